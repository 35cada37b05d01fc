/*
 * Tests the sharing flows. These cover the path from the main screen's toolbar to the
 * ContentSharingActivity editor, the system chooser with a rendered image and text, share points
 * read from the local backend over HTTP, the sharing history list with its delete action, and the
 * drawer's recommend-app chooser. Every activity is built through open, which adds its controller
 * to the static OPENED list, so closeAll in @After can destroy whatever a failed test left
 * running. mainScreen optionally grants storage permission, then waits until the main screen has a
 * selected content item. Robolectric records started intents instead of launching them, so tests
 * take them with getNextStartedActivity and build the editor themselves from the recorded intent.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.waitFor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;
import com.valsavel.android.activities.ContentSharingActivity;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.adapters.CustomHistoricoCompartilhamentoAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.book.ContentItem;
import app.content.SharedContentRepository;
import dailybless.android.valsavel.com.templatefatos.R;
import support.AppTestSupport;
import uz.shift.colorpicker.LineColorPicker;

/** Share a content item through the editor and chooser, sharing history, recommend the app. */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Static, so it outlives a test instance. closeAll clears it after every test, so each test
     * starts with an empty list.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void backend() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void closeLeftOvers() {
        closeAll();
    }

    /** Activities a failed test left open would keep their bus subscriptions for the next test. */
    static void closeAll() {
        // A controller whose activity is already destroyed is skipped. A RuntimeException from one
        // controller is swallowed, so the remaining controllers are still closed.
        for (ActivityController<?> controller : OPENED) {
            try {
                if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already half closed
            }
        }
        // Cleared so the next test does not try to close the same controllers again.
        OPENED.clear();
    }

    static <T extends android.app.Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so it still reaches closeAll even if setup
        // throws partway.
        OPENED.add(controller);
        return controller.setup();
    }

    /** The main screen once A1 has filled it and its first item is the selected one. */
    static ActivityController<MainActivity> mainScreen(boolean storageGranted) {
        // Both branches call AppTestSupport.app(); only the first also grants
        // WRITE_EXTERNAL_STORAGE.
        if (storageGranted) shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        else AppTestSupport.app();
        ActivityController<MainActivity> controller = open(MainActivity.class, null);
        // A selected content id above zero is taken as the sign that content has loaded. Loading
        // can take up to 15 s.
        assertTrue("A1 content shown", waitFor(() -> controller.get().getSelectedContentId() > 0, 15000));
        return controller;
    }

    private static void shareFromToolbar(MainActivity main) {
        // Calls the options handler directly with the toolbar's share item, without a touch event.
        main.onOptionsItemSelected(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.btnCompartilharConteudo));
        // A condition that is never true turns waitFor into a fixed 200 ms wait. This gives the
        // share handler time to start its activity.
        waitFor(() -> false, 200);
    }

    /** The editor the main screen started, past the permission dialog Robolectric records as an activity. */
    private static Intent startedEditor(MainActivity main) {
        // Drains the recorded intents in order and discards every one that is not the editor.
        // Discarded intents are gone for later reads, and the result is null when no editor was
        // started.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ContentSharingActivity.class.getName())) return next;
        }
        return null;
    }

    /** Opens a drawer item and returns a view of the screen it shows. */
    private static <V extends View> V drawer(MainActivity main, int itemId, int viewId) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // The result is cast to the caller's type V. A view of another type fails with
        // ClassCastException at the call site.
        assertTrue("screen of the drawer item shown", waitFor(() -> main.findViewById(viewId) != null, 5000));
        return main.findViewById(viewId);
    }

    private static int sharePoints(long id) {
        // Makes a GET request to /api/points/{id} on the local backend and reads the
        // pontosCompartilhar field as an int. Any I/O or parse error becomes an AssertionError, so
        // it counts as a test failure.
        try (InputStream in = new URL("http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/api/points/" + id).openStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, "UTF-8")).getAsJsonObject().get("pontosCompartilhar").getAsInt();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static CustomHistoricoCompartilhamentoAdapter historyList(MainActivity main, long id) {
        ListView list = drawer(main, R.id.nav_historico_compartilhamento, R.id.lstHistorico);
        // Waits up to 5 s until the history list has an adapter whose itemIds include the id.
        assertTrue("item in the sharing history", waitFor(() -> list.getAdapter() != null
                && ((CustomHistoricoCompartilhamentoAdapter) list.getAdapter()).itemIds.contains(id), 5000));
        return (CustomHistoricoCompartilhamentoAdapter) list.getAdapter();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void shareItemThroughEditorAndChooser_earnsPointsAndLandsInHistory() throws Exception {
        ActivityController<MainActivity> mainController = mainScreen(true);
        MainActivity main = mainController.get();
        long id = main.getSelectedContentId();
        int pointsBefore = sharePoints(id);
        // The backend count is compared against this per-share amount from the app's resources.
        int pointsPerShare = main.getResources().getInteger(R.integer.pontos_por_compartilhar);

        shareFromToolbar(main);
        Intent editorIntent = startedEditor(main);
        assertNotNull("editor started", editorIntent);
        // The editor receives the content as a serialized list whose first element must be the
        // selected item.
        List<ContentItem> rows = (List<ContentItem>) editorIntent.getSerializableExtra("paramContent");
        assertEquals(id, rows.get(0).getId());

        // The editor is built from the recorded intent, so it gets exactly the extras the main
        // screen sent.
        ActivityController<ContentSharingActivity> editorController = open(ContentSharingActivity.class, editorIntent);
        ContentSharingActivity editor = editorController.get();
        TextView cardText = editor.findViewById(R.id.txtTextoImagem);
        String text = cardText.getText().toString();
        assertFalse("item text on the card", text.trim().isEmpty());

        // colours, font size and font type from the controls show on the card
        int[] colors = editor.getResources().getIntArray(R.array.cores_compartilhamento);
        ((LineColorPicker) editor.findViewById(R.id.colorPicker)).setSelectedColor(colors[2]);
        ((LineColorPicker) editor.findViewById(R.id.colorPickerTexto)).setSelectedColor(colors[3]);
        // The background picker's colour goes to the card, and the text picker's colour goes to
        // the card text.
        assertEquals(colors[2], ((CardView) editor.findViewById(R.id.card_view_compartilhamento_conteudo)).getCardBackgroundColor().getDefaultColor());
        assertEquals(colors[3], cardText.getCurrentTextColor());
        ((SeekBar) editor.findViewById(R.id.seekBarTamanhoFonte)).setProgress(30);
        // Progress 30 is read as 30 sp and converted to pixels with the editor's display metrics,
        // within 0.01 px.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, editor.getResources().getDisplayMetrics()), cardText.getTextSize(), 0.01);
        Typeface fontBefore = cardText.getTypeface();
        SeekBar fontType = editor.findViewById(R.id.seekBarTipoFonte);
        // Moves the font type to the next value and wraps around. With max 4, progress 4 becomes
        // (4 + 1) % 5 = 0 and progress 1 becomes 2, so the value always changes when max is above
        // zero.
        fontType.setProgress((fontType.getProgress() + 1) % (fontType.getMax() + 1));
        // Compares by identity, so the card must hold a different Typeface object after the
        // change.
        assertNotSame(fontBefore, cardText.getTypeface());
        // The label shows the font's file name from the array with ".ttf" removed.
        assertEquals(editor.getResources().getStringArray(R.array.fontes_disponiveis)[fontType.getProgress()].replace(".ttf", ""),
                ((TextView) editor.findViewById(R.id.txtTipoFonteEscolhida)).getText().toString());

        // share: the chooser wraps ACTION_SEND with the card image (FileProvider) and the text
        editor.findViewById(R.id.btnCompartilharConteudo).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(editor.getPackageName() + ".fileprovider", image.getAuthority());
        // The path comes from the editor's activity-private preferences. If the key is missing,
        // the empty default gives a File whose length is 0, so the size check below fails.
        File rendered = new File(editor.getPreferences(Context.MODE_PRIVATE).getString("ultimoArquivoCompartilhado", ""));
        assertEquals(rendered.getName(), image.getLastPathSegment());
        assertTrue("rendered card image", rendered.length() > 0);

        // A10 from the main screen's share and from the editor's share
        assertTrue("share points on the backend", waitFor(() -> sharePoints(id) == pointsBefore + 2 * pointsPerShare, 10000));
        // The editor is closed before the history is opened on the main screen.
        editorController.pause().stop().destroy();

        historyList(main, id);
        mainController.pause().stop().destroy();
    }

    @Test
    public void withoutStoragePermission_asksFirstAndOpensEditorOnGrant() {
        ActivityController<MainActivity> mainController = mainScreen(false);
        MainActivity main = mainController.get();

        shareFromToolbar(main);
        // Without the grant, the share only requests permission, so no editor intent is recorded.
        assertNull("no editor before the grant", startedEditor(main));
        // The permission request was made with request code 2, and the callback below must use the
        // same code.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);

        shadowOf(AppTestSupport.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is made on the shadow first, then the callback is invoked by hand with a
        // granted result, as if the user had accepted.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> false, 200);
        assertNotNull("editor after the grant", startedEditor(main));
        mainController.pause().stop().destroy();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sharingHistoryListsAndDeletesAfterConfirm() {
        ActivityController<MainActivity> mainController = mainScreen(true);
        MainActivity main = mainController.get();
        long id = main.getSelectedContentId();
        // what the editor saves when the item is shared
        shareFromToolbar(main);
        // Saving straight into the repository skips building the editor. The list saved is the
        // same one the editor intent carries.
        SharedContentRepository.getInstance().save((List<ContentItem>) startedEditor(main).getSerializableExtra("paramContent"));

        CustomHistoricoCompartilhamentoAdapter adapter = historyList(main, id);
        ListView list = main.findViewById(R.id.lstHistorico);
        // Builds the row view for the item's position so its action tabs can be used.
        TabLayout tabs = adapter.getView(adapter.itemIds.indexOf(id), null, list).findViewById(R.id.tabBotoesAcao);
        // The fifth tab is the one this test expects to ask for confirmation before deleting the
        // row.
        tabs.getTabAt(4).select();
        waitFor(() -> false, 200);
        // The newest dialog must be a MaterialDialog, and it must be showing.
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();

        // After confirmation, the row must leave the adapter. The loop then checks that no stored
        // item keeps the id.
        assertTrue("row removed", waitFor(() -> !adapter.itemIds.contains(id), 5000));
        for (ContentItem item : SharedContentRepository.getInstance().loadAll()) assertNotEquals(id, item.getId());
        mainController.pause().stop().destroy();
    }

    @Test
    public void recommendAppFromDrawerOpensChooserWithAppLink() {
        ActivityController<MainActivity> mainController = mainScreen(false);
        MainActivity main = mainController.get();
        // The drawer item's screen shows the promotional button, which is clicked at once.
        drawer(main, R.id.nav_compartilhar_app, R.id.btnPrincipalAcaoPromocional).performClick();

        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity can still
        // read it on the next line.
        assertTrue("chooser started", waitFor(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the promo text and the link, joined by one newline.
        assertEquals(main.getString(R.string.compartilhar_app_texto) + "\n" + main.getString(R.string.compartilhar_app_link),
                send.getStringExtra(Intent.EXTRA_TEXT));
        mainController.pause().stop().destroy();
    }
}
