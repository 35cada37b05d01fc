/*
 * Tests the start path from the launcher through InitActivity and SplashScreenActivity to
 * MainActivity. It also covers push-notification routing, offline start, the forced-update screen,
 * remote-config flags, analytics and crash reporting. Three Robolectric shadows replace Firebase
 * methods: RemoteConfigServer answers getBoolean from a per-test map and otherwise calls the real
 * method, while AnalyticsSpy and CrashlyticsSpy record calls in static lists before forwarding
 * them. The @Before method clears all three static stores, so a test sees only its own values.
 * start builds an activity from a recorded intent and keeps its controller for @After, and next
 * advances the main looper until the app records a started activity, so the test itself runs each
 * hop of a route.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.android.material.navigation.NavigationView;
import com.valsavel.android.activities.InitActivity;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.activities.SplashScreenActivity;
import com.valsavel.android.activities.UpdateAppActivity;
import com.valsavel.android.activities.VideoDetailActivity;
import com.valsavel.android.adapters.CustomImageAdapter;
import com.valsavel.android.dto.video.YoutubeVideo;

import dailybless.android.valsavel.com.templatefatos.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import support.AppTestSupport;

/** Start and splash routing, forced update, analytics, crash reporting and remote-config flags. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.google.firebase.remoteconfig", "com.google.firebase.analytics", "com.google.firebase.crashlytics"},
        shadows = {StartJobsTest.RemoteConfigServer.class, StartJobsTest.AnalyticsSpy.class, StartJobsTest.CrashlyticsSpy.class})
public class StartJobsTest {
    // JUnit creates a new instance for each test, so this list holds only the controllers that
    // start built in the current test.
    private final List<ActivityController<? extends Activity>> built = new ArrayList<>();
    private Application app;

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any test; the backend is not restarted between tests.
        AppTestSupport.startBackend();
    }

    @Before
    public void device() throws Exception {
        app = AppTestSupport.app();
        // These stores are static and outlive a test instance, so they are emptied before each
        // test.
        RemoteConfigServer.published.clear();
        AnalyticsSpy.logged.clear();
        CrashlyticsSpy.logged.clear();
    }

    @After
    public void close() {
        // An activity the app has already finished may throw during teardown. That exception is
        // ignored, so the rest are still closed.
        for (ActivityController<? extends Activity> c : built) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the app
            }
        }
    }

    @Test
    public void launcherStartsSplashWhichOpensMainWithTheFeedsFirstPage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that resolves the launcher intent for this package must be
        // InitActivity.
        ActivityInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo;
        assertEquals(InitActivity.class.getName(), launcher.name);
        // An explicit component is set, so start can load the activity class from the intent.
        start(launch.setClassName(app, launcher.name));

        Intent splash = next(5000);
        assertEquals(SplashScreenActivity.class.getName(), splash.getComponent().getClassName());
        // The splash must be started with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue("started from the application context", (splash.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        start(splash);
        Intent main = next(30000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The unique work name is the literal prefix followed by the decimal id_app value. By the
        // time the main intent is recorded, its first work entry must have succeeded.
        List<WorkInfo> user = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UserManagerWorkerUnique"
                + app.getResources().getInteger(R.integer.id_app)).get();
        assertEquals(WorkInfo.State.SUCCEEDED, user.get(0).getState());

        MainActivity activity = start(main);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The expected first item is read straight from the backend, so the test needs no fixed
        // content.
        JSONObject first = new org.json.JSONArray(get("api/contents/1/6/140/0")).getJSONObject(0);
        String text = first.getString("textoPortugues");
        // The pager must show the first item's text on a visible page within 20 s, stay on page 0,
        // and list the same id first.
        assertTrue("first page shown", AppTestSupport.waitFor(() -> pager.getAdapter() != null && shows(pager, text), 20000));
        assertEquals(0, pager.getCurrentItem());
        assertEquals(first.getLong("idConteudo"), (long) ((CustomImageAdapter) pager.getAdapter()).itemIds.get(0));
        // one title: the toolbar_title view that the code sets; the action bar's own beside it draws nothing
        assertEquals(app.getString(R.string.titulo_tela_principal), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // Each other TextView in the toolbar must have a text size of 0.
            if (child instanceof TextView && child.getId() != R.id.toolbar_title) assertEquals(0f, ((TextView) child).getTextSize(), 0f);
        }
    }

    @Test
    public void pushWithAVideoIdOpensItsDetail_unknownVideoFallsBackToMain() throws Exception {
        // Content id 503 with notification type 2 must route to the video detail screen. That
        // screen gets a video with the same id and is told to go to the main screen afterwards.
        start(push(503, 2));
        Intent detail = next(30000);
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(503, ((YoutubeVideo) detail.getSerializableExtra("video")).getContentId());
        assertTrue(detail.getBooleanExtra("redirectToMainActivity", false));
        // The spy writes each event as "name key=value", so this checks both the video event and
        // its action parameter.
        assertTrue("push click logged", AnalyticsSpy.logged.contains(app.getString(R.string.ga_evento_notificacao_video) + " "
                + app.getString(R.string.ga_parametro_customizado_acao) + "=" + app.getString(R.string.ga_valor_parametro_acao_clicou_notificacao_video)));

        // An id that matches no video, with type 0, must end on the main screen.
        start(push(999999, 0));
        assertEquals(MainActivity.class.getName(), next(30000).getComponent().getClassName());
    }

    @Test
    public void offlineStartSkipsRemoteConfigAndOpensMain() throws Exception {
        RemoteConfigServer.published.put("update_app_enabled", "true");
        // A null active network means the device is offline. The update flag is published, yet the
        // main screen opens.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start(new Intent(app, SplashScreenActivity.class));
        assertEquals(MainActivity.class.getName(), next(30000).getComponent().getClassName());
    }

    @Test
    public void updateFlagOpensUpdateScreen_updateOpensStoreAppElseWeb_exitCloses() throws Exception {
        // With update_app_enabled published as true, the splash must open UpdateAppActivity
        // instead of the main screen.
        RemoteConfigServer.published.put("update_app_enabled", "true");
        start(new Intent(app, SplashScreenActivity.class));
        Intent update = next(30000);
        assertEquals(UpdateAppActivity.class.getName(), update.getComponent().getClassName());
        UpdateAppActivity screen = start(update);

        screen.findViewById(R.id.btnUpdateApp).performClick();
        // The first click opens the direct store link with ACTION_VIEW.
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(app.getString(R.string.link_atualizacao_app_nova_versao_direto)), store.getData());

        // no store app on the device: the web page of the store opens instead
        String web = app.getString(R.string.link_atualizacao_app_nova_versao);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // for an intent nothing resolves. The direct link then fails, and only the web link, which
        // resolves to the fake browser, can start.
        shadowOf(app).checkActivities(true);
        screen.findViewById(R.id.btnUpdateApp).performClick();
        assertEquals(Uri.parse(web), shadowOf(app).getNextStartedActivity().getData());

        screen.findViewById(R.id.btnExitApp).performClick();
        assertTrue(screen.isFinishing());
        assertTrue("nothing of the start is left to come back to", startScreensKeepNoHistory(app));
    }

    /** InitActivity and SplashScreenActivity are declared without history, so an exit leaves the app (a device keeps no blank splash). */
    static boolean startScreensKeepNoHistory(Context context) throws Exception {
        // Both start screens must carry FLAG_NO_HISTORY. The first one without it makes the result
        // false.
        for (Class<?> screen : new Class<?>[]{InitActivity.class, SplashScreenActivity.class}) {
            ActivityInfo info = context.getPackageManager().getActivityInfo(new ComponentName(context, screen), 0);
            if ((info.flags & ActivityInfo.FLAG_NO_HISTORY) == 0) return false;
        }
        return true;
    }

    @Test
    public void remoteFlagsStoredAndApplied_screensLogged_crashesReported() throws Exception {
        // One menu flag is published off and one on. All other flags come from the in-app
        // defaults.
        RemoteConfigServer.published.put("social_media_menu_enabled", "false");
        RemoteConfigServer.published.put("shop_menu_enabled", "true");
        start(new Intent(app, SplashScreenActivity.class));
        MainActivity main = start(next(30000));
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The hidden social-media item is how the stored flags show up in the drawer, within 5 s.
        assertTrue(AppTestSupport.waitFor(() -> !drawer.getMenu().findItem(R.id.nav_redes_sociais).isVisible(), 5000));

        SharedPreferences flags = app.getSharedPreferences("firebaseRemoteConfig", Context.MODE_PRIVATE);
        assertTrue(flags.getBoolean("shopMenuEnabled", false));
        assertFalse(flags.getBoolean("socialMediaMenuEnabled", true));
        assertTrue("xml default", flags.getBoolean("privacyPolicyEnabled", false));
        // Video menu and Unity Ads were not published, so these two check the default values.
        assertTrue(flags.getBoolean("videoMenuEnabled", false));
        assertFalse(flags.getBoolean("unityAdsEnabled", true));

        String homeScreen = app.getString(R.string.ga_evento_tela_inicial);
        // An event line that starts with the home-screen name and a space has at least one
        // parameter, because the spy adds a space only before a key.
        assertTrue(AppTestSupport.waitFor(() -> AnalyticsSpy.logged.stream().anyMatch(e -> e.startsWith(homeScreen + " ")), 5000));

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertNotNull(handler);
        try {
            // Calls the installed default handler directly, so nothing is actually thrown on the
            // test thread.
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (NullPointerException noPlatformHandler) {
            // handed on to Crashlytics' handler, which on a device hands it to the platform's (that ends the process)
        }
        // Crashlytics must receive a message that starts with the MainActivity class name, then
        // the exception's class and message.
        assertTrue(CrashlyticsSpy.logged.stream().anyMatch(m -> m.startsWith(MainActivity.class.getName() + ": java.lang.IllegalStateException: boom")));
    }

    private Intent push(long contentId, int notificationType) {
        // CLEAR_TOP and SINGLE_TOP are set as for a notification tap, with contentId as a long and
        // notificationType as an int.
        return new Intent(app, SplashScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("contentId", contentId).putExtra("notificationType", notificationType);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        // The class is loaded from the intent's component name. An intent without a component
        // throws NullPointerException here.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        built.add(c);
        return c.get();
    }

    /** The device's time runs (main looper, clock, background threads) until the app starts an activity. */
    private Intent next(long timeoutMillis) throws InterruptedException {
        // The deadline is wall-clock time. Each round advances the looper's fake clock by 50 ms
        // and runs the tasks that come due, then sleeps 20 ms of real time so background threads
        // can move on.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) return started;
            Thread.sleep(20);
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("no activity started");
        return null;
    }

    private static boolean shows(android.view.View view, String text) {
        // Only a visible txtTextoImagem text view counts. Children with alpha 0 are skipped during
        // the walk, so pages faded out by the pager do not match.
        if (view instanceof TextView && view.getId() == R.id.txtTextoImagem && view.getAlpha() > 0) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getAlpha() > 0 && shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String get(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/" + path).openStream()) {
            // Reads the whole response body and decodes it as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The Remote Config server: the values published for this test; the rest come from the app's in-app defaults. */
    @Implements(FirebaseRemoteConfig.class)
    public static class RemoteConfigServer {
        /**
         * Static, because Robolectric creates shadow instances itself. device() empties it before
         * each test.
         */
        static final Map<String, String> published = new HashMap<>();
        @RealObject private FirebaseRemoteConfig real;

        @Implementation
        protected boolean getBoolean(String key) {
            // A published value goes through Boolean.parseBoolean, so anything other than a
            // case-insensitive "true" reads as false. Other keys call the real getBoolean through
            // a @Direct reflector, which skips this shadow and avoids recursion.
            return published.containsKey(key) ? Boolean.parseBoolean(published.get(key)) : reflector(Config_.class, real).getBoolean(key);
        }

        @ForType(FirebaseRemoteConfig.class)
        interface Config_ {
            @Direct
            boolean getBoolean(String key);
        }
    }

    /** Records what reaches Firebase Analytics ("event key=value ..."), then hands it on. */
    @Implements(FirebaseAnalytics.class)
    public static class AnalyticsSpy {
        /**
         * A CopyOnWriteArrayList lets the test iterate over a snapshot while events are added from
         * other threads.
         */
        static final List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        @RealObject private FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            StringBuilder line = new StringBuilder(name);
            // Keys follow the Bundle's key-set order, and values are appended as text. For
            // example, event "e" with key "a" set to 1 becomes "e a=1".
            if (params != null) for (String key : params.keySet()) line.append(' ').append(key).append('=').append(params.get(key));
            logged.add(line.toString());
            // Forwards to the real logEvent through the @Direct reflector, so the app's call still
            // takes effect.
            reflector(Analytics_.class, real).logEvent(name, params);
        }

        @ForType(FirebaseAnalytics.class)
        interface Analytics_ {
            @Direct
            void logEvent(String name, Bundle params);
        }
    }

    /** Records the messages that reach Crashlytics, then hands them on. */
    @Implements(FirebaseCrashlytics.class)
    public static class CrashlyticsSpy {
        static final List<String> logged = new java.util.concurrent.CopyOnWriteArrayList<>();
        @RealObject private FirebaseCrashlytics real;

        @Implementation
        protected void log(String message) {
            // The message is recorded before it is forwarded, so the test sees it even if the real
            // log call throws.
            logged.add(message);
            reflector(Crashlytics_.class, real).log(message);
        }

        @ForType(FirebaseCrashlytics.class)
        interface Crashlytics_ {
            @Direct
            void log(String message);
        }
    }
}
