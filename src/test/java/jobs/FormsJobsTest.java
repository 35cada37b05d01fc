/*
 * Robolectric tests for the main screen's forms and outward links. They cover the contact and
 * problem forms, the rating dialog flow, more-apps and social rows, the legal web pages, and the
 * storage permission around the download menu item. Each test starts the backend and a fresh
 * MainActivity and empties the queue of started intents. opened() then only sees intents the test
 * itself caused. Helpers act as a user would: drawer picks menu items, send fills a field and
 * waits for a toast, firstRow lays out a list to reach its first row. Results are checked through
 * intents, toasts, shared preferences and the backend's stored data read with get.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.adapters.CustomRedesSociaisAdapter;
import com.valsavel.android.dto.RedeSocialDTO;
import com.valsavel.android.fragments.InternetProblemFragment;
import com.valsavel.android.fragments.WebViewFragment;
import com.willy.ratingbar.BaseRatingBar;

import dailybless.android.valsavel.com.templatefatos.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import app.core.AppIdProvider;
import app.core.UserPreferenceSync;
import support.AppTestSupport;

/** Rating, more apps, social networks, contact/problem, legal pages, storage permission. */
@RunWith(RobolectricTestRunner.class)
public class FormsJobsTest {
    private ActivityController<MainActivity> controller;
    /**
     * The activity under test, built fresh for each test by start.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        AppTestSupport.startBackend();
        AppTestSupport.app();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // A condition that never holds is used only to let the startup period pass. The following
        // loop then pops every intent started meanwhile, so a later opened() gets the intent of
        // the test's own click.
        AppTestSupport.waitFor(() -> false, 1500);
        while (shadowOf(activity).getNextStartedActivity() != null) ;
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    @Test
    public void contactAndProblemAreSentAndStored() throws Exception {
        // nanoTime keeps each message unique, so the substring checks match this run's rows and
        // not older stored feedback.
        String contact = "contato " + System.nanoTime(), problem = "problema " + System.nanoTime();
        drawer(R.id.nav_entre_contato);
        send(R.id.edtSugestaoUsuario, R.id.btnEnviarSugestao, contact, R.string.sucesso_envio_sugestao);
        drawer(R.id.nav_informe_problema);
        send(R.id.edtProblemaUsuario, R.id.btnEnviarProblema, problem, R.string.sucesso_envio_problema);
        // The stored feedback for this app id is raw JSON text. The contact and the problem must
        // appear under mensagemContato and mensagemErro.
        String stored = get("api/feedback/" + appId());
        assertTrue(stored, stored.contains("\"mensagemContato\":\"" + contact + "\""));
        assertTrue(stored, stored.contains("\"mensagemErro\":\"" + problem + "\""));
    }

    @Test
    public void emptyFieldIsRefusedAndUnreachableBackendShowsError() throws Exception {
        drawer(R.id.nav_entre_contato);
        String before = get("api/feedback/" + appId());
        send(R.id.edtSugestaoUsuario, R.id.btnEnviarSugestao, "", R.string.por_favor_preencha_o_campo);
        // An empty field only shows the fill-in toast, and the stored feedback text stays
        // identical.
        assertEquals(before, get("api/feedback/" + appId()));

        drawer(R.id.nav_informe_problema);
        // With the backend stopped, sending must show the error toast and leave the button enabled
        // for another try. The finally block restarts the backend for later tests.
        AppTestSupport.stopBackend();
        try {
            send(R.id.edtProblemaUsuario, R.id.btnEnviarProblema, "sem servidor", R.string.erro_ao_enviar_problema);
            assertTrue(activity.findViewById(R.id.btnEnviarProblema).isEnabled());
        } finally {
            AppTestSupport.startBackend();
        }
    }

    @Test
    public void lowRatingSendsFeedbackWithFreeText() throws Exception {
        String text = "texto livre " + System.nanoTime();
        // The second star (child index 1) is clicked next, which is why the stored notaAvaliacao
        // is expected to be 2.
        Dialog rating = openRatingDialog();
        ((BaseRatingBar) rating.findViewById(R.id.simpleRatingBar)).getChildAt(1).performClick();
        rating.findViewById(R.id.btnPrincipal).performClick();
        MaterialDialog options = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = find(options.getWindow().getDecorView(), ListView.class);
        int last = list.getAdapter().getCount() - 1;
        // The first and last report options are ticked before confirming, so the stored message
        // must contain option 0's text.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, last, last);
        options.getActionButton(DialogAction.POSITIVE).performClick();

        MaterialDialog form = (MaterialDialog) ShadowDialog.getLatestDialog();
        form.getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the empty free-text form must keep it open and show the fill-in toast. It is
        // then filled and confirmed again.
        assertTrue(form.isShowing());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.por_favor_preencha_o_campo)));
        ((EditText) form.getCustomView().findViewById(R.id.complete_complaint_editText)).setText(text);
        form.getActionButton(DialogAction.POSITIVE).performClick();

        assertTrue(AppTestSupport.waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.sucesso_envio_sugestao)), 10000));
        JsonObject mine = null;
        // The last stored rating whose message contains this run's text is taken.
        for (JsonElement e : JsonParser.parseString(get("api/ratings/" + appId())).getAsJsonArray()) {
            if (e.getAsJsonObject().get("mensagemAvaliacao").getAsString().contains(text)) mine = e.getAsJsonObject();
        }
        assertNotNull(mine);
        assertEquals(2, mine.get("notaAvaliacao").getAsInt());
        String report = activity.getResources().getStringArray(R.array.fluxo_avaliacao_alternativo_opcoes_para_relatorio)[0];
        assertTrue(mine.toString(), mine.get("mensagemAvaliacao").getAsString().contains(report));
    }

    @Test
    public void highRatingOpensTheStore() {
        Dialog rating = openRatingDialog();
        View send = rating.findViewById(R.id.btnPrincipal);
        // The send button stays disabled until a star is picked. The fifth star (index 4) is
        // expected to give a stored rate of 5.
        assertFalse("no star yet: \"Enviar\" waits", send.isEnabled());
        ((BaseRatingBar) rating.findViewById(R.id.simpleRatingBar)).getChildAt(4).performClick();
        assertTrue(send.isEnabled());
        send.performClick();
        AppTestSupport.waitFor(() -> false, 300);
        // Sending opens the direct store link. It also records acceptance in the
        // avaliarAppExitPopup preferences and, within 5 s, in the synced user preference.
        assertEquals(activity.getString(R.string.link_aplicativo_direto), opened());
        assertTrue(activity.getSharedPreferences("avaliarAppExitPopup", 0).getBoolean("avaliarAppFoiAceita", false));
        assertTrue(AppTestSupport.waitFor(() -> UserPreferenceSync.getInstance().getLocalUserPreference(activity)
                .getExitPopup().getUserRatingExitPopUp().getRate() == 5f, 5000));
    }

    @Test
    public void moreAppsRowOpensItsStorePage() {
        drawer(R.id.nav_mais_aplicativos);
        View row = firstRow(R.id.lsvMaisApps, R.id.areaClickMaisApp);
        row.performClick();
        String link = opened();
        // The row's link must be the store link without a package, followed by a package beginning
        // with "app.example.".
        assertTrue(link, link.startsWith(activity.getString(R.string.link_aplicativo_sem_pacote) + "app.example."));
    }

    @Test
    public void socialNetworkRowOpensItsLink() {
        drawer(R.id.nav_redes_sociais);
        View row = firstRow(R.id.rvRedesSociais, R.id.areaClickRedeSocial);
        row.performClick();
        assertEquals("https://www.facebook.com/", opened());
        // a row whose icon does not load still shows its name and opens its link
        RedeSocialDTO offline = new RedeSocialDTO();
        offline.setNome("Offline");
        offline.setLink("https://example.org/");
        // Port 1 on loopback gives an icon URL that fails to load. The replacement adapter's only
        // row must still open its link.
        offline.setIcone("http://127.0.0.1:1/icon.png");
        ((RecyclerView) activity.findViewById(R.id.rvRedesSociais)).setAdapter(new CustomRedesSociaisAdapter(activity, Collections.singletonList(offline)));
        firstRow(R.id.rvRedesSociais, R.id.areaClickRedeSocial).performClick();
        assertEquals("https://example.org/", opened());
    }

    @Test
    public void legalPagesLoadTheirLinksAndRetryAfterAnError() {
        // The two arrays are read pairwise: each drawer item must load the URL of the string at
        // the same index.
        int[] items = {R.id.nav_termos_de_uso, R.id.nav_politica_privacidade, R.id.nav_politica_copyright, R.id.nav_licencas, R.id.nav_sobre_nos};
        int[] links = {R.string.link_termos_uso, R.string.link_politica_privacidade, R.string.link_propriedade_intelectual, R.string.link_creditos, R.string.link_sobre_nos};
        for (int i = 0; i < items.length; i++) {
            drawer(items[i]);
            assertEquals(activity.getString(links[i]), shadowOf(webView()).getLastLoadedUrl());
        }
        // The WebView client gets an error for the about-us page. The container must switch to
        // InternetProblemFragment, and its retry button must load the same URL again after 3 s of
        // looper time.
        shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "offline", activity.getString(R.string.link_sobre_nos));
        AppTestSupport.waitFor(() -> false, 200);
        assertTrue(top() instanceof InternetProblemFragment);
        activity.findViewById(R.id.btnTentarNovamente).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(activity.getString(R.string.link_sobre_nos), shadowOf(webView()).getLastLoadedUrl());
    }

    @Test
    public void storagePermissionGrantedRunsTheDownload() {
        shadowOf(activity).clickMenuItem(R.id.btnDownloadConteudo);
        AppTestSupport.waitFor(() -> false, 200);
        // The download asks for the storage permission with request code 5, and nothing is
        // downloaded before an answer.
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.download_efetuado_com_sucesso)));
        // The permission is granted in the shadow application before the callback, so any check
        // made in the callback sees it.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppTestSupport.waitFor(() -> false, 200);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_efetuado_com_sucesso)));
    }

    @Test
    public void storagePermissionDeniedOffersTheAppSettings() {
        shadowOf(activity).clickMenuItem(R.id.btnDownloadConteudo);
        AppTestSupport.waitFor(() -> false, 200);
        // A denial must show a snackbar whose action text is texto_permitir. The action must start
        // the app-details settings screen.
        activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AppTestSupport.waitFor(() -> false, 300);
        TextView action = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(action);
        assertEquals(activity.getString(R.string.texto_permitir), action.getText().toString());
        action.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The settings screen returns RESULT_CANCELED, yet the download runs because the
        // permission is now granted.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        AppTestSupport.waitFor(() -> false, 200);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.download_efetuado_com_sucesso)));
    }

    // ---- helpers ----

    private void drawer(int item) {
        // The item must be visible in the menu. It is triggered with flags 0, followed by a 300 ms
        // wait for the fragment change.
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(item).isVisible());
        nav.getMenu().performIdentifierAction(item, 0);
        AppTestSupport.waitFor(() -> false, 300);
    }

    private void send(int field, int button, String text, int toast) {
        ((EditText) activity.findViewById(field)).setText(text);
        activity.findViewById(button).performClick();
        // On timeout the message shows the expected toast and the latest one actually shown.
        assertTrue(activity.getString(toast) + " / " + ShadowToast.getTextOfLatestToast(), AppTestSupport.waitFor(() -> ShadowToast.showedToast(activity.getString(toast)), 20000));
    }

    private Dialog openRatingDialog() {
        drawer(R.id.nav_avalie_aplicativo);
        // The rating screen's promo button opens the dialog, and the latest dialog must be
        // showing.
        activity.findViewById(R.id.btnPrincipalAcaoPromocional).performClick();
        AppTestSupport.waitFor(() -> false, 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private View firstRow(int list, int area) {
        View[] row = new View[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            RecyclerView rv = activity.findViewById(list);
            if (rv == null) return false;
            // Measure and layout are forced at 1080x1920 on every poll so the RecyclerView creates
            // its child views. The row counts only once its clickable area has a listener.
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            row[0] = rv.getChildCount() > 0 ? rv.getChildAt(0).findViewById(area) : null;
            return row[0] != null && row[0].hasOnClickListeners();
        }, 15000));
        return row[0];
    }

    private String opened() {
        // Pops the next started intent, which must exist and be ACTION_VIEW, and returns its data
        // URI as text.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private WebView webView() {
        assertTrue(top() instanceof WebViewFragment);
        // Reads the public webView field after asserting the container holds a WebViewFragment.
        return ((WebViewFragment) top()).webView;
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private int appId() {
        return AppIdProvider.getInstance().getAppId(activity);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, the root included, returning the first view of the type or null.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/" + path).openConnection();
        // Returns the raw body as UTF-8 text. HttpURLConnection throws on an error status, which
        // fails the calling test.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }
    }
}
