/*
 * Drives MainActivity under Robolectric against a local HTTP backend that is started once for the
 * class, and checks the daily feed's paging, its menu actions, promo cards, problem screens and
 * the popups shown on back. Each test but the offline one calls openFeed first, because it sets
 * the activity, pager and adapter fields that showPage, menu and promoButton read. The static get
 * helper reads backend JSON directly, so assertions can compare server state with what the app
 * sent. The close hook destroys whatever activity the test left in controller.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.adapters.CustomImageAdapter;
import com.valsavel.android.dto.AcaoPromocionalDTO;

import app.content.ContentRecordRepository;
import app.content.FavoriteRepository;
import app.content.PromotionalActionManager;
import app.core.ContentHelper;
import app.core.UserPreferenceSync;
import com.valsavel.android.dto.user.ExitPopupPreference;
import com.valsavel.android.dto.user.UserPreference;
import dailybless.android.valsavel.com.templatefatos.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import support.AppTestSupport;

/** Feed paging, favourites, copy, save/wallpaper, report, promo cards and the exit popup: the daily feed of MainActivity/MainFragment against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    /**
     * Root URL of the local backend; get appends relative API paths such as api/points/126 to it,
     * so the trailing slash is needed.
     */
    private static final String BASE = "http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/";
    /**
     * Assigned by openFeed or by a test; it stays null when a test fails before building an
     * activity, which is why close checks it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Reassigned inside waitFeed's polling condition; after switching to favourites the view with
     * this id can be another pager, so that test looks it up locally instead.
     */
    private ViewPager pager;
    private CustomImageAdapter adapter;

    /**
     * Runs once per class; the offline test stops the backend and restarts it in a finally block
     * so later tests still reach it.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.startBackend();
    }

    @After
    public void close() {
        // Finishes the lifecycle of the test's activity so it does not linger into the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Reads the whole response body as UTF-8 and parses it as JSON; the stream is closed by
     * try-with-resources, and HTTP or parse failures propagate, which the favourite test's polling
     * lambda turns into false.
     */
    static JsonElement get(String path) throws Exception {
        try (InputStream in = new URL(BASE + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Starts the main screen and waits until MainFragment has filled the pager from the backend. */
    private void openFeed() {
        AppTestSupport.app();
        // setup() creates, starts, resumes and shows the activity, but the feed arrives
        // asynchronously, hence waitFeed.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFeed();
    }

    private void waitFeed() {
        // The assignment in the condition re-reads the pager on every poll because the view may
        // not exist yet; the test fails if no non-empty adapter appears within 15 seconds.
        assertTrue("feed loaded", AppTestSupport.waitFor(() -> (pager = activity.findViewById(R.id.view_pager)) != null
                && pager.getAdapter() != null && pager.getAdapter().getCount() > 0, 15000));
        // The cast fails with ClassCastException if the feed pager holds any other adapter type.
        adapter = (CustomImageAdapter) pager.getAdapter();
    }

    /** Swipes to the page of a content and waits until the activity has it as the selected content. */
    private void showPage(long id) {
        // indexOf gives -1 for an id missing from the feed; ViewPager clamps that to the first
        // page, so the wait below fails instead of this line.
        pager.setCurrentItem(adapter.itemIds.indexOf(id));
        // Waits on the activity's selected content id rather than the pager, since that id is what
        // the menu actions are then checked against.
        assertTrue("page " + id + " selected", AppTestSupport.waitFor(() -> activity.getSelectedContentId() == id, 5000));
    }

    /** Picks an options-menu item (or one of its submenu items, matched by title as the app matches them). */
    private void menu(int id, int titleRes) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        MenuItem item = menu.findItem(id);
        // titleRes 0 means the top-level item itself; otherwise the last submenu item whose title
        // equals the string is used, and the parent stays selected if none matches.
        if (titleRes != 0) {
            Menu sub = item.getSubMenu();
            for (int i = 0; i < sub.size(); i++) {
                if (sub.getItem(i).getTitle().equals(activity.getString(titleRes))) item = sub.getItem(i);
            }
        }
        // Calls the handler directly without opening the menu; the idle then runs work the handler
        // posted to the main looper before any assertion.
        activity.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean toast(int res) {
        // Only the latest toast counts, so a matching toast replaced by a later one reads as
        // false.
        return activity.getString(res).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedShowsFirstPageThenAppendsTheNextAtTheThreshold() throws Exception {
        Application app = AppTestSupport.app();
        // a short first page (10 contents), stored as UserManagerWorker pre-fetches it
        ContentHelper.getInstance().saveInitialContent(get("api/contents/1/6/10/0").toString(), app);
        openFeed();
        // Null after opening is what the test takes as proof that the stored first page was
        // consumed.
        assertNull("pre-fetched page used once", ContentHelper.getInstance().loadInitialContent(app));
        int first = adapter.getCount();
        // The first page ends at id 121; the later assertions show the next request continues
        // after that id.
        assertEquals(121L, (long) adapter.itemIds.get(first - 1));
        // swipe page by page until the feed grows (at itemIds.size()/2)
        for (int i = 1; i < first && adapter.getCount() == first; i++) {
            // The loop stops as soon as the count changes or the pages run out; each short wait
            // gives the append a chance after a swipe and its result is ignored.
            pager.setCurrentItem(i);
            AppTestSupport.waitFor(() -> adapter.getCount() > first, 300);
        }
        // Covers an append still in flight when the loop ended; if none arrives, the size
        // assertion below fails.
        AppTestSupport.waitFor(() -> adapter.getCount() > first, 5000);
        List<Long> ids = adapter.itemIds;
        // The appended block starts at index first with 120 and ends with 101, twenty ids counting
        // down by one.
        assertEquals("the 20 contents after the cursor 121 appended", first + 20, ids.size());
        assertEquals(120L, (long) ids.get(first));
        assertEquals(101L, (long) ids.get(ids.size() - 1));
        // A set of the ids has the same size only if no id occurs twice, which would happen if a
        // page were appended twice.
        assertEquals("no page repeated", ids.size(), new HashSet<>(ids).size());
    }

    @Test
    public void offlineThenBackendDownShowTheProblemScreenAndTryAgainLoadsTheFeed() throws Exception {
        ConnectivityManager network = (ConnectivityManager) AppTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored after the offline phase.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the first load must end on the check-your-connection problem
        // screen.
        shadowOf(network).setActiveNetworkInfo(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(problemScreen(R.string.por_favor_verifique_conexao_internet));

        shadowOf(network).setActiveNetworkInfo(online);
        // With the network back but the server down, retrying must show the server-error message;
        // the finally restarts the backend even if that assertion fails.
        AppTestSupport.stopBackend();
        try {
            activity.findViewById(R.id.btnTentarNovamente).performClick();
            assertTrue(problemScreen(R.string.erro_na_conexao_com_o_servidor));
        } finally {
            AppTestSupport.startBackend();
        }
        // Retrying with both network and backend up must load the feed; waitFeed also fills the
        // pager and adapter fields.
        activity.findViewById(R.id.btnTentarNovamente).performClick();
        waitFeed();
    }

    /**
     * Polls up to 10 seconds for the problem text to equal the given string; a missing view counts
     * as not shown yet.
     */
    private boolean problemScreen(int message) {
        return AppTestSupport.waitFor(() -> {
            TextView text = activity.findViewById(R.id.txtMensagemProblemaSolicitacao);
            return text != null && activity.getString(message).equals(text.getText().toString());
        }, 10000);
    }

    @Test
    public void favouriteFromTheMenuAppearsInFavouritesAndIsUnmarked() throws Exception {
        openFeed();
        long id = 126;
        showPage(id);
        // Server-side favourite counter before the action, so the later check is relative.
        int pointsBefore = get("api/points/" + id).getAsJsonObject().get("pontosFavoritar").getAsInt();
        // The expected rise is zero when a local record for this content exists, otherwise the
        // configured points; with pontos_por_favoritar 5 and no record, the counter must go from
        // pointsBefore to pointsBefore + 5.
        int expected = ContentRecordRepository.getInstance().existsByContentId(id) ? 0 : activity.getResources().getInteger(R.integer.pontos_por_favoritar);
        menu(R.id.btnAdicionarFavoritos, 0);
        assertTrue("stored as favourite", AppTestSupport.waitFor(() -> FavoriteRepository.getInstance().isFavorite(id), 5000));
        // An exception from get counts as not yet; the poll ends once the counter equals the
        // earlier value plus expected.
        assertTrue("favourite points sent (A10)", AppTestSupport.waitFor(() -> {
            try {
                return get("api/points/" + id).getAsJsonObject().get("pontosFavoritar").getAsInt() == pointsBefore + expected;
            } catch (Exception e) {
                return false;
            }
        }, 5000));

        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_favoritos, 0);
        // The favourites screen replaces the fragment, so the pager is looked up on every poll;
        // the fragment tag and adapter type must both match before the ids are checked.
        assertTrue("favourites screen lists it", AppTestSupport.waitFor(() -> {
            ViewPager favourites = activity.findViewById(R.id.view_pager);
            return activity.getSupportFragmentManager().findFragmentByTag("FavoritosFragment") != null && favourites != null
                    && favourites.getAdapter() instanceof CustomImageAdapter
                    && ((CustomImageAdapter) favourites.getAdapter()).itemIds.contains(id);
        }, 10000));

        // Pressing the same menu item a second time must clear the favourite.
        menu(R.id.btnAdicionarFavoritos, 0);
        assertTrue("unmarked", AppTestSupport.waitFor(() -> !FavoriteRepository.getInstance().isFavorite(id), 5000));
    }

    @Test
    public void copyPutsThePageTextsOnTheClipboard() {
        openFeed();
        showPage(119);
        // The copy entry sits in the action_settings submenu and is matched by title.
        menu(R.id.action_settings, R.string.submenu_copiar);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expected clipboard text for content 119: its texts separated by a blank line.
        assertEquals("Que este dia seja abençoado do começo ao fim.\n\nCompartilhe esta bênção com quem você ama.",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toast(R.string.mensagem_texto_copiado));
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setWallpaperAfterThePermissionThenDownloadTheImage() {
        openFeed();
        showPage(125);
        // Both public directories are created before the app writes into them.
        for (String dir : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            Environment.getExternalStoragePublicDirectory(dir).mkdirs();
        }
        // Content id, underscore, app name and .jpeg; the wallpaper and download steps both
        // produce this name.
        String name = "125_" + activity.getString(R.string.app_name) + ".jpeg";

        menu(R.id.action_settings, R.string.submenu_definir_plano_de_fundo);
        // The request must carry code 4, the same code passed back to onRequestPermissionsResult
        // below.
        assertEquals("storage permission asked for the wallpaper", 4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Granting in the shadow and calling onRequestPermissionsResult by hand takes the place of
        // the system dialog; the idle then runs the wallpaper work.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(4, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast(R.string.texto_plano_de_fundo_definido_com_sucesso));
        assertNotNull(WallpaperShadow.wallpaper);
        // A non-empty file in Pictures shows the image was saved as well as set.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name).length() > 0);

        // Download is a top-level item, so titleRes is 0, and it relies on the permission granted
        // above.
        menu(R.id.btnDownloadConteudo, 0);
        assertTrue(toast(R.string.download_efetuado_com_sucesso));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name).length() > 0);
    }

    @Test
    public void reportNeedsATextThenReachesTheBackend() throws Exception {
        openFeed();
        showPage(124);
        menu(R.id.action_settings, R.string.submenu_denunciar_conteudo);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Advances the main looper two seconds so posted and delayed work runs before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // An empty field must produce the fill-in toast and keep the dialog open.
        assertTrue("empty text refused", toast(R.string.por_favor_preencha_o_campo) && dialog.isShowing());

        // nanoTime makes the text unique, so the lookup below finds this run's report among
        // earlier ones.
        String message = "Texto impróprio " + System.nanoTime();
        ((EditText) dialog.findViewById(R.id.edtMensagemDenunciaConteudo)).setText(message);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue("success shown", AppTestSupport.waitFor(() -> toast(R.string.texto_denuncia_enviada_com_sucesso), 5000));
        JsonObject stored = null;
        // Scans every report stored for app 1; if several match, the last one wins.
        for (JsonElement report : (JsonArray) get("api/reports/1")) {
            if (message.equals(report.getAsJsonObject().get("mensagem").getAsString())) stored = report.getAsJsonObject();
        }
        assertNotNull("report stored (A11)", stored);
        assertEquals(124L, stored.get("idConteudo").getAsLong());
        assertEquals(1, stored.get("idApp").getAsInt());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow names an SDK 36 class and cannot load on SDK 35; this one keeps the bitmap. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * Last bitmap passed to setBitmap; the wallpaper test only checks that one arrived.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
            wallpaper = bitmap;
            // Returns 1 as the wallpaper id without doing any system work.
            return 1;
        }
    }

    /** The button of a promo card's page, once its image has loaded and the card is wired. */
    private View promoButton(long promoId, int buttonId) {
        // Moving to the card's page lets the pager build it; the view tree is then searched until
        // a wired button shows up.
        pager.setCurrentItem(adapter.itemIds.indexOf(promoId));
        // A one-element array lets the lambda hand the found view out.
        View[] found = new View[1];
        AppTestSupport.waitFor(() -> (found[0] = find(pager, promoId, buttonId)) != null, 10000);
        assertNotNull("card " + promoId + " wired", found[0]);
        return found[0];
    }

    private static View find(View view, long promoId, int buttonId) {
        // Several cards share button ids, so the tag's content id must equal promoId, and a button
        // without a click listener yet is skipped.
        if (view.getId() == buttonId && view.getTag() instanceof AcaoPromocionalDTO
                && ((AcaoPromocionalDTO) view.getTag()).getIdConteudo() == promoId && view.hasOnClickListeners()) return view;
        // Depth-first search returning the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), promoId, buttonId);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    @Test
    public void promoCardAcceptRunsItsActionAndDeclineOnlyRemovesIt() {
        openFeed();
        // 9002 "share the app": accept opens the share chooser, the card goes and is stored as seen
        View accept = promoButton(9002, R.id.btnPrincipalAcaoPromocional);
        // The tag's principal and link ids are needed to query the seen state below.
        AcaoPromocionalDTO shareApp = (AcaoPromocionalDTO) accept.getTag();
        assertTrue(((TextView) accept).getText().length() > 0);
        accept.performClick();
        // The application shadow records the started activity; it must be a chooser wrapping a
        // share intent whose text names the app.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));
        assertTrue("card removed", AppTestSupport.waitFor(() -> !adapter.itemIds.contains(9002L), 5000));
        assertTrue("accepted stored", AppTestSupport.waitFor(() -> PromotionalActionManager.getInstance().isVisualized(9002,
                shareApp.getIdAcaoPromocionalPrincipal(), shareApp.getIdAcaoPromocionalVinculo()), 5000));

        // 9003 "notifications": decline opens nothing (no Settings screen) and removes the card
        View decline = promoButton(9003, R.id.btnSecundarioAcaoPromocional);
        AcaoPromocionalDTO notifications = (AcaoPromocionalDTO) decline.getTag();
        decline.performClick();
        assertTrue("card removed", AppTestSupport.waitFor(() -> !adapter.itemIds.contains(9003L), 5000));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("com.valsavel.android.fragments.SettingsFragment"));
        // Declining must not mark the card seen, which is why 9003 comes back in the next feed.
        assertFalse(PromotionalActionManager.getInstance().isVisualized(9003,
                notifications.getIdAcaoPromocionalPrincipal(), notifications.getIdAcaoPromocionalVinculo()));

        // the next feed leaves out the accepted card, and the rating card once the rating popup was shown
        UserPreference rated = UserPreferenceSync.getInstance().getLocalUserPreference(activity);
        // Marking the rating popup as shown before reopening is what must drop card 9001.
        rated.getExitPopup().getUserRatingExitPopUp().setShown(true);
        UserPreferenceSync.getInstance().saveLocalUserPreference(rated, activity);
        // Destroyed by hand because openFeed overwrites controller, after which close destroys
        // only the new activity.
        controller.pause().stop().destroy();
        openFeed();
        assertFalse(adapter.itemIds.contains(9002L));
        assertFalse(adapter.itemIds.contains(9001L));
        assertTrue(adapter.itemIds.contains(9003L));
    }

    private Dialog back() {
        // Compared with the dialog shown after back, so a stale dialog is not taken for a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Null when back opened no new visible dialog.
        return shown != before && shown != null && shown.isShowing() ? shown : null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private boolean exitPopup(boolean instagram) {
        ExitPopupPreference p = UserPreferenceSync.getInstance().getLocalUserPreference(activity).getExitPopup();
        // The Instagram flag when instagram is true, otherwise the Facebook one.
        return instagram ? p.isShownInstagram() : p.isShownFacebook();
    }

    @Test
    public void backOnTheRootScreenOffersRatingThenSurpriseThenInstagramThenFacebookThenExits() throws Exception {
        openFeed();
        // The first back on the root screen must open the rating dialog.
        assertNotNull("1: rating", back().findViewById(R.id.simpleRatingBar));
        ShadowDialog.getLatestDialog().dismiss();
        UserPreference rated = UserPreferenceSync.getInstance().getLocalUserPreference(activity);
        rated.getExitPopup().getUserRatingExitPopUp().setShown(true); // as a rating leaves it
        UserPreferenceSync.getInstance().saveLocalUserPreference(rated, activity);

        Dialog surprise = back();
        assertEquals("2: surprise", activity.getString(R.string.titulo_saida_aplicativo_conteudo_supresa), text(surprise, R.id.txtTitulo));
        surprise.findViewById(R.id.imgFechar).performClick();
        ContentHelper.getInstance().saveSurpriseViewed(activity.getSessionKey(), activity); // as the surprise screen does

        Dialog instagram = back();
        assertEquals("3: Instagram", activity.getString(R.string.texto_convite_instagram), text(instagram, R.id.txtMensagem));
        instagram.findViewById(R.id.btnPrincipal).performClick();
        // The main button must start a view of the configured link; the shown flag is saved
        // asynchronously, hence the wait.
        assertEquals(activity.getString(R.string.link_instagram), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppTestSupport.waitFor(() -> exitPopup(true), 5000));

        Dialog facebook = back();
        assertEquals("4: Facebook", activity.getString(R.string.texto_convite_facebook), text(facebook, R.id.txtMensagem));
        facebook.findViewById(R.id.btnPrincipal).performClick();
        assertEquals(activity.getString(R.string.link_facebook), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(AppTestSupport.waitFor(() -> exitPopup(false), 5000));

        // With all four popups done, back opens nothing new and finishes the activity.
        assertNull("5: no popup left", back());
        assertTrue("app exits", activity.isFinishing());
        // Helper from the start-screen tests checks that no start screen remains.
        assertTrue("and leaves no start screen behind", StartJobsTest.startScreensKeepNoHistory(activity));
    }
}
