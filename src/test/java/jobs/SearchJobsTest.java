/*
 * Tests SearchActivity against the local backend: one test reaches search from the main screen's
 * overflow menu, searches a word with matches and then one without, and reopens the screen to see
 * the earlier results again; the other checks the offline and server-down messages. Each test
 * starts the backend in the @Before hook and calls ShareJobsTest.closeAll afterwards. searchView
 * finds the widget by walking the decor view, and shownIds reads result ids from the list's
 * adapter.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.activities.SearchActivity;
import com.valsavel.android.adapters.CustomListPesquisaAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import dailybless.android.valsavel.com.templatefatos.R;
import support.AppTestSupport;

/** Search content (A9) and keep the last results. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * Started before every test, because the offline test stops the backend and leaves it stopped.
     */
    @Before
    public void backend() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void closeLeftOvers() {
        ShareJobsTest.closeAll();
    }

    /**
     * Depth-first search returning the first SearchView found.
     */
    private static SearchView searchView(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Set<Long> shownIds(SearchActivity search) {
        CustomListPesquisaAdapter adapter = (CustomListPesquisaAdapter) ((ListView) search.findViewById(R.id.lstPesquisa)).getAdapter();
        // No adapter yet counts as an empty result; the copy keeps later adapter changes out of
        // the returned set.
        return adapter == null ? new HashSet<>() : new HashSet<>(adapter.ids);
    }

    /** The search screen as the main screen's context menu opens it. */
    private static Intent searchFromMainMenu() {
        ActivityController<MainActivity> mainController = ShareJobsTest.mainScreen(false);
        MainActivity main = mainController.get();
        SubMenu more = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings).getSubMenu();
        for (int i = 0; i < more.size(); i++) {
            MenuItem item = more.getItem(i);
            // Every submenu item titled as the search entry is selected; the started intent is
            // read afterwards.
            if (item.getTitle().equals(main.getString(R.string.submenu_pesquisar))) main.onOptionsItemSelected(item);
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The main screen is destroyed here; only its intent is kept and later used to open search
        // twice.
        mainController.pause().stop().destroy();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<SearchActivity> open(Intent intent) {
        ActivityController<SearchActivity> controller = ShareJobsTest.open(SearchActivity.class, intent);
        // The wait's result is ignored; a missing SearchView makes the next setQuery call throw.
        waitFor(() -> searchView(controller.get().getWindow().getDecorView()) != null, 2000);
        return controller;
    }

    @Test
    public void searchShowsMatches_noMatchShowsPlaceholder_lastResultsComeBack() {
        Intent intent = searchFromMainMenu();
        ActivityController<SearchActivity> controller = open(intent);
        SearchActivity search = controller.get();
        Set<Long> expected = new HashSet<>(Arrays.asList(101L, 114L));

        // Passing true submits the query as if the user pressed search.
        searchView(search.getWindow().getDecorView()).setQuery("Luz", true);
        assertTrue("A9 results listed", waitFor(() -> shownIds(search).equals(expected), 10000));

        // no match: placeholder and message; the last results are not replaced
        searchView(search.getWindow().getDecorView()).setQuery("xyzzy", true);
        assertTrue(waitFor(() -> search.getString(R.string.mensagem_pesquisa_sem_resultado).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The no-results placeholder image must be visible.
        assertEquals(View.VISIBLE, search.findViewById(R.id.imgSemPesquisa).getVisibility());
        controller.pause().stop().destroy();

        // Reopened with the same intent, the screen must show the earlier matches, not the empty
        // no-match result.
        ActivityController<SearchActivity> again = open(intent);
        assertEquals("last results shown again", expected, shownIds(again.get()));
        again.pause().stop().destroy();
    }

    @Test
    public void offlineOrBackendDown_tellsTheUserAndListsNothing() {
        Context app = AppTestSupport.app();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity search = open(new Intent(app, SearchActivity.class)).get();

        searchView(search.getWindow().getDecorView()).setQuery("Luz", true);
        // A condition that never holds just waits 300 ms before the toast is read.
        waitFor(() -> false, 300);
        assertEquals(search.getString(R.string.por_favor_verifique_conexao_internet), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The backend stays stopped; the next test's @Before starts it again.
        AppTestSupport.stopBackend();
        searchView(search.getWindow().getDecorView()).setQuery("Luz", true);
        assertTrue(waitFor(() -> search.getString(R.string.nao_foi_possivel_realizar_a_pesquisa).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The failed search must leave the list empty.
        assertTrue(shownIds(search).isEmpty());
    }
}
