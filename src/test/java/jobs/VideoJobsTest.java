/*
 * Robolectric tests that drive the video screens of the app against a local backend, which is
 * started before each test. Each test reaches the video list through MainActivity and opens a
 * detail by clicking a thumbnail. It then taps menu icons or dialog buttons and checks the outcome
 * in toasts, started intents, the locally stored user preference, or the backend's report list
 * fetched over HTTP. Every activity is started through start(), which keeps the controllers in
 * order, so each new activity pauses and stops the one below it and tearDown destroys them all.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppTestSupport.app;
import static support.AppTestSupport.startBackend;
import static support.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.activities.VideoActivity;
import com.valsavel.android.activities.VideoDetailActivity;
import com.valsavel.android.dto.AcaoPromocionalDTO;
import com.valsavel.android.dto.user.UserPreference;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.core.PromoActionManager;
import app.core.UserPreferenceSync;
import dailybless.android.valsavel.com.templatefatos.R;

/** Watch videos (list, detail, related, video menu) and report a video. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {
    /**
     * Timeout in milliseconds (30 s) for waits that depend on the backend answering; local saves
     * use shorter waits.
     */
    private static final long NET = 30000;
    /**
     * Controllers in start order; the last one is the activity on top, which start() pauses and
     * stops before stacking another.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The backend must be up before any activity loads its feed; the counts asserted below (8
        // videos, 7 related, content 508) come from the data it serves.
        startBackend();
        app();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : controllers) {
            // Only an activity still resumed, which is the top one since start() stops the others,
            // is paused and stopped first, so every controller reaches destroy through a lifecycle
            // order a device would follow.
            if (((AppCompatActivity) c.get()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) c.pause().stop();
            c.destroy();
        }
    }

    /** Starts an activity over the current one, which is paused and stopped as on a device. */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Without this, two activities would be resumed at once, which never happens on a device.
        if (!controllers.isEmpty()) controllers.get(controllers.size() - 1).pause().stop();
        // setup() runs create, start, post-create, resume and visible, so the returned activity is
        // resumed and attached to a window.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The list opened as the app opens it (promo action VIDEO posts an IntentHolder), its videos shown. */
    private VideoActivity openVideoList() {
        MainActivity main = start(MainActivity.class, null);
        AcaoPromocionalDTO video = new AcaoPromocionalDTO();
        // The DTO is otherwise empty; the assertions below check that accepting a type 24 action
        // makes MainActivity start VideoActivity.
        video.setIdTipoAcaoPromocional(24);
        PromoActionManager.getInstance().acceptPromoAction(main, video);
        // getNextStartedActivity removes the recorded intent from the queue, so it is read once
        // and that same intent builds the list activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(VideoActivity.class.getName(), started.getComponent().getClassName());
        VideoActivity list = start(VideoActivity.class, started);
        RecyclerView feed = list.findViewById(R.id.recyclerViewFeed);
        // The feed fills asynchronously from the backend and the adapter stays null until then, so
        // the null check must come before the item count.
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0, NET));
        return list;
    }

    /**
     * Clicks the first feed item's thumbnail and starts the detail from the intent the list
     * recorded; the menu and report tests rely on that first item being content 508.
     */
    private VideoDetailActivity openFirstVideo(VideoActivity list) {
        RecyclerView feed = list.findViewById(R.id.recyclerViewFeed);
        holderView(feed, 0).findViewById(R.id.area_click_thumbnail).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        return start(VideoDetailActivity.class, detail);
    }

    /**
     * Measuring and laying out at an exact 4000×4000 px makes the RecyclerView create and bind
     * holders for every item that fits. A position outside that area, or one not yet loaded, has
     * no holder, and reading itemView then throws NullPointerException.
     */
    private static View holderView(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tapMenu(VideoDetailActivity detail, int icon) {
        // The icon argument is the adapter position in the video menu; the tests use 0 like, 1
        // dislike, 2 share, 3 favourite, 4 report and 5 channel reminder.
        holderView(detail.findViewById(R.id.video_menu_recycler_view), icon).findViewById(R.id.video_menu_icon).performClick();
        // The condition is never true, so this just lets 300 ms pass for the work the click
        // started; the false result is ignored.
        waitFor(() -> false, 300);
    }

    private static FavoriteVideo stored(Context ctx, long contentId) {
        // Reads the preference as stored on the device, not a cached copy in the test, and returns
        // the entry whose id equals contentId, or null when none matches.
        UserPreference pref = UserPreferenceSync.getInstance().getLocalUserPreference(ctx);
        for (FavoriteVideo v : pref.getFavoriteVideo().getVideos()) {
            if (v.getVideoId() == contentId) return v;
        }
        return null;
    }

    private static JsonArray reports() throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:8089/api/reports/1").openStream()) {
            // The "\\A" delimiter makes Scanner return the whole response as one token, which is
            // then parsed as a JSON array.
            return JsonParser.parseString(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()).getAsJsonArray();
        }
    }

    /**
     * Counts reports with exactly this content id and message; the tests compare against a count
     * taken beforehand, so earlier reports with the same reason do not break the check.
     */
    private static int reportsOf(long contentId, String message) throws Exception {
        int n = 0;
        for (JsonElement r : reports()) {
            if (r.getAsJsonObject().get("idConteudo").getAsLong() == contentId
                    && r.getAsJsonObject().get("mensagem").getAsString().equals(message)) n++;
        }
        return n;
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the given
     * type, or null; it reaches the dialog's ListView, which the tests do not look up by id.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    // list from the promo action, the failed interstitial loads A14, a thumbnail opens the detail with A15
    @Test
    public void videoListThenDetailWithMostPopularVideos() {
        VideoActivity list = openVideoList();
        RecyclerView feed = list.findViewById(R.id.recyclerViewFeed);
        // The same count of 8 is expected when the offline test finally loads.
        assertEquals(8, feed.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.splashscreen_video_area).getVisibility());
        // Opening the list must leave something recorded under "conteudoVideoVisualizado"; only
        // non-emptiness is checked.
        assertFalse(list.getSharedPreferences("conteudoVideo", Context.MODE_PRIVATE)
                .getString("conteudoVideoVisualizado", "").isEmpty());

        // list menu: share the app
        shadowOf(list).clickMenuItem(R.id.btnCompartilharAppTelaVideo);
        // Sharing goes through a chooser: the started intent carries the real send intent in
        // EXTRA_INTENT, and its text is the share text and link joined by a newline. It is read
        // from the application's shadow rather than the activity's.
        assertEquals(list.getString(R.string.compartilhar_app_texto) + "\n" + list.getString(R.string.compartilhar_app_link),
                shadowOf(app()).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        VideoDetailActivity detail = openFirstVideo(list);
        RecyclerView related = detail.findViewById(R.id.most_popular_videos_recycler_view);
        assertTrue(waitFor(() -> related.getAdapter() != null && related.getAdapter().getItemCount() > 0, NET));
        assertEquals(7, related.getAdapter().getItemCount());
        assertEquals("Canal Luz Diária", ((TextView) detail.findViewById(R.id.nome_canal_detail)).getText().toString());
        // most viewed first: video 505
        assertEquals("1:00", ((TextView) holderView(related, 0).findViewById(R.id.video_duration)).getText().toString());

        // a related video opens a detail that counts as "most popular viewed"
        holderView(related, 0).findViewById(R.id.area_click_most_popular_video).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        // The related-video click flags its intent with isMostPopular; the second detail then
        // records 505 under mostPopularVideo.
        assertTrue(next.getBooleanExtra("isMostPopular", false));
        VideoDetailActivity second = start(VideoDetailActivity.class, next);
        // The stored ids are compared with 505L because an int literal would box to Integer and
        // contains() would never match a Long.
        assertTrue(waitFor(() -> UserPreferenceSync.getInstance().getLocalUserPreference(second)
                .getMostPopularVideo().getVideos().contains(505L), 5000));
    }

    // video menu: like, dislike, favourite, share, channel reminder, saved into prefs userPreference
    @Test
    public void videoMenuActionsAreSaved() {
        VideoDetailActivity detail = openFirstVideo(openVideoList());
        // Content id of the first feed video as the backend serves it.
        long id = 508;
        tapMenu(detail, 0);
        // The save is not immediate, so each step polls for up to 5 s. stored() returns null until
        // the first save, hence the null check before isLiked.
        assertTrue(waitFor(() -> stored(detail, id) != null && stored(detail, id).isLiked(), 5000));
        tapMenu(detail, 1);
        // Disliking must also clear the like on the same entry. No null check is needed here
        // because the like step already created the entry.
        assertTrue(waitFor(() -> stored(detail, id).isDisliked() && !stored(detail, id).isLiked(), 5000));
        tapMenu(detail, 3);
        assertTrue(waitFor(() -> stored(detail, id).isFavorite(), 5000));
        tapMenu(detail, 2);
        Intent share = shadowOf(detail).getNextStartedActivity();
        // Only the prefix is checked: the video's watch link followed by a newline.
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("https://www.youtube.com/watch?v=vid00000508\n"));
        assertTrue(waitFor(() -> stored(detail, id).isShared(), 5000));
        // Icon 5 toggles the reminder: the first tap must leave exactly one channel and the second
        // none, which assumes no channel was stored before.
        tapMenu(detail, 5);
        assertTrue(waitFor(() -> UserPreferenceSync.getInstance().getLocalUserPreference(detail)
                .getFavoriteVideoChannels().getChannels().size() == 1, 5000));
        tapMenu(detail, 5);
        assertTrue(waitFor(() -> UserPreferenceSync.getInstance().getLocalUserPreference(detail)
                .getFavoriteVideoChannels().getChannels().isEmpty(), 5000));
    }

    // report: menu icon 4, confirm, a listed reason, "Denunciar" -> A11 with the video's contentId
    @Test
    public void reportVideoWithListedReason() throws Exception {
        VideoDetailActivity detail = openFirstVideo(openVideoList());
        String reason = detail.getResources().getStringArray(R.array.denuncia_video_alternativo_opcoes)[0];
        // The count is taken before reporting so the assertion below can expect exactly one more.
        int before = reportsOf(508, reason);
        tapMenu(detail, 4);
        // The first dialog only asks for confirmation; its main button opens the MaterialDialog of
        // reasons, which then becomes the latest dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnPrincipal).performClick();
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Confirming with no reason selected is refused with a toast, and the same dialog is used
        // again below, so it must still be usable.
        reasons.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(detail.getString(R.string.denuncia_video_campos_obrigatorios), ShadowToast.getTextOfLatestToast());
        ListView list = find(reasons.getWindow().getDecorView(), ListView.class);
        // With a null view, performItemClick still reaches the list's item click listener and
        // selects position 0.
        list.performItemClick(null, 0, 0);
        reasons.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(waitFor(() -> detail.getString(R.string.denuncia_video_sucesso).equals(ShadowToast.getTextOfLatestToast()), NET));
        assertEquals(before + 1, reportsOf(508, reason));
        // the menu now knows the video is reported: icon 4 only tells so
        tapMenu(detail, 4);
        assertEquals(detail.getString(R.string.denuncia_video_mensagem_denuncia_ja_realizada), ShadowToast.getTextOfLatestToast());
    }

    // report, other branch: the last reason opens the free-text form; an empty text is refused, a text is sent
    @Test
    public void reportVideoWithOwnTextNeedsText() throws Exception {
        VideoDetailActivity detail = openFirstVideo(openVideoList());
        tapMenu(detail, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrincipal).performClick();
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = find(reasons.getWindow().getDecorView(), ListView.class);
        // The last reason leads to the free-text branch: confirming it shows a second
        // MaterialDialog whose custom view holds the text field.
        list.performItemClick(null, list.getCount() - 1, 0);
        reasons.getActionButton(DialogAction.POSITIVE).performClick();
        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(form != reasons && form.isShowing());
        // With the field empty, the form must stay open and show the fill-in toast.
        form.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(detail.getString(R.string.por_favor_preencha_o_campo), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        // nanoTime makes the text unique, so exactly one report with it can exist on the backend
        // even after earlier runs.
        String text = "video " + System.nanoTime();
        ((EditText) form.getCustomView().findViewById(R.id.complete_complaint_editText)).setText(text);
        form.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(form.isShowing());
        assertTrue(waitFor(() -> detail.getString(R.string.denuncia_video_sucesso).equals(ShadowToast.getTextOfLatestToast()), NET));
        assertEquals(1, reportsOf(508, text));
    }

    // offline: the list requests nothing and its retry button shows the internet error, then loads once back online;
    // a report made offline is not sent
    @Test
    public void offlineListRetriesAndReportIsNotSent() throws Exception {
        // The current network info is kept so it can be put back; setting null makes the app see
        // no active connection.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        MainActivity main = start(MainActivity.class, null);
        // The connection goes away after MainActivity starts and before VideoActivity, so the
        // list's first load and the first retry both find no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        VideoActivity list = start(VideoActivity.class, new Intent(main, VideoActivity.class));
        RecyclerView feed = list.findViewById(R.id.recyclerViewFeed);
        list.findViewById(R.id.btnTentarNovamente).performClick();
        // A false result after 1 s shows the adapter was never set while offline.
        assertFalse(waitFor(() -> feed.getAdapter() != null, 1000));
        assertEquals(View.VISIBLE, list.findViewById(R.id.area_mensagem_problema_internet).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        list.findViewById(R.id.btnTentarNovamente).performClick();
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 8, NET));
        assertEquals(View.GONE, list.findViewById(R.id.area_mensagem_problema_internet).getVisibility());

        VideoDetailActivity detail = openFirstVideo(list);
        // The connection goes away only after the detail is open, so the failure comes from the
        // report itself.
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = reports().size();
        tapMenu(detail, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPrincipal).performClick();
        MaterialDialog reasons = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Picks the second listed reason (position 1), so the report follows the listed-reason
        // branch, not the free-text one.
        find(reasons.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        reasons.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(detail.getString(R.string.por_favor_verifique_conexao_internet), ShadowToast.getTextOfLatestToast());
        // Gives 500 ms for any request to reach the backend before the count is compared.
        waitFor(() -> false, 500);
        assertEquals(before, reports().size());
        // Puts the connection back so the shadow ends in the state it started in.
        shadowOf(cm).setActiveNetworkInfo(online);
    }
}
