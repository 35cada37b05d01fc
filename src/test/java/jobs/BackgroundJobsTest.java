/*
 * Runs the app's background jobs end to end under Robolectric against a local test backend: push
 * handling in FirebaseService, the anonymous user and preference upload jobs, the daily reminder
 * and the inactivity check. setUp starts the backend and a WorkManager bound to the current
 * application, and tearDown cancels all work. Tests move device time forward with passTime so
 * delayed work runs, and they read server state over HTTP with backend(). Notifications are looked
 * up by id on the shadow NotificationManager, and the id equals the notification type.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.activities.SplashScreenActivity;
import com.valsavel.android.dto.user.UserPreference;
import com.valsavel.android.notification.FirebaseService;
import com.valsavel.android.notification.RegistrationIntentService;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.core.AppConfig;
import app.core.AppDisplayHelper;
import app.core.ContentHelper;
import app.core.UserPreferenceSync;
import app.workers.NotificationScheduler;
import app.workers.UserManagerScheduler;
import app.workers.UserPreferencesSynchronizationScheduler;
import dailybless.android.valsavel.com.templatefatos.R;
import support.AppTestSupport;

/** Push, anonymous user and preference sync, daily notification, inactivity notification. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work") // WorkManager's clock is the looper's: a delay passes with idleFor
public class BackgroundJobsTest {
    private Application app;
    /**
     * This manager is bound to this test's application by startWorkManager; every state query and
     * the cancelAllWork call in tearDown go through it.
     */
    private WorkManager workManager;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        app = AppTestSupport.app();
        workManager = startWorkManager(app);
        notifications = app.getSystemService(NotificationManager.class);
    }

    @After
    public void tearDown() throws Exception {
        // Without this, work left queued by one test could run during the next one and post
        // notifications or uploads there.
        stopWork(workManager);
    }

    /** Cancels what a test left queued and lets the running work end within the test (it reports on the main looper). */
    static void stopWork(WorkManager workManager) throws Exception {
        // Waiting on the cancel operation's future makes sure the cancellation is recorded before
        // the pause starts.
        workManager.cancelAllWork().getResult().get();
        // The condition is never true, so waitFor runs for its full timeout of 300 as a plain
        // pause while running workers finish reporting.
        AppTestSupport.waitFor(() -> false, 300);
    }

    /** As on a device: the default process is named after the package, the startup provider sets WorkManager up, the charger is in, Wi-Fi is online. */
    static WorkManager startWorkManager(Application app) throws Exception {
        // The process name is set equal to the package name, so the application counts as its
        // default process when WorkManager sets up.
        app.getApplicationInfo().processName = app.getPackageName();
        WorkManagerImpl earlier = WorkManagerImpl.getInstance();
        // Robolectric gives each test a new Application, while WorkManagerImpl keeps a static
        // instance; an instance built on an earlier application would hold the wrong context.
        if (earlier != null && earlier.getApplicationContext() != app) { // set up on an earlier test's application
            // The static default instance has no public reset, so reflection clears it and
            // setDelegate(null) drops any delegate, which lets the initializer below build a fresh
            // one.
            Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            WorkManagerImpl.setDelegate(null);
            earlier = null;
        }
        if (earlier == null) {
            new WorkManagerInitializer().create(app); // what the manifest's startup provider runs
        }
        // The device starts plugged in and on a validated Wi-Fi network, so work with charging or
        // network constraints is not held back; a test can unplug afterwards with setCharging(app,
        // false).
        setCharging(app, true);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are attached to the active network, the one that connectivity checks
        // read.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        return WorkManager.getInstance(app);
    }

    static void setCharging(Application app, boolean charging) {
        // The sticky ACTION_BATTERY_CHANGED broadcast hands its state to receivers that register
        // later. The status, the plug type and a level of 80 out of 100 describe a charger that is
        // in and a battery that is not low.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, charging ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The ACTION_CHARGING or ACTION_DISCHARGING broadcast tells receivers that are already
        // registered about the change.
        app.sendBroadcast(new Intent(charging ? BatteryManager.ACTION_CHARGING : BatteryManager.ACTION_DISCHARGING));
    }

    /** Lets device time pass in steps (background threads get real time too) until the condition holds. */
    static boolean passTime(BooleanSupplier condition, Duration step, int steps) throws InterruptedException {
        // The loop stops early once the condition holds. Otherwise each step moves the main
        // looper's clock forward by one step and then sleeps 30 ms of real time, so background
        // threads can run the work that was released. For example, passTime(c, 30 s, 12) covers up
        // to six minutes of device time.
        for (int i = 0; i < steps && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(30);
        }
        // A last idle runs anything posted during the final sleep; the condition is then read once
        // more, and that reading is the return value.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Returns null for an unknown id. A failed lookup becomes an AssertionError, which is
     * unchecked, so the method can be called inside a BooleanSupplier lambda.
     */
    static WorkInfo.State state(WorkManager workManager, UUID id) {
        try {
            WorkInfo info = workManager.getWorkInfoById(id).get();
            return info == null ? null : info.getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns true if at least one entry is ENQUEUED; an empty list gives false.
     */
    static boolean anyEnqueued(List<WorkInfo> infos) {
        for (WorkInfo info : infos) if (info.getState() == WorkInfo.State.ENQUEUED) return true;
        return false;
    }

    /**
     * With a body, setDoOutput turns the request into a JSON POST; without a body it stays a GET.
     * The whole response is read as UTF-8, and a non-2xx status makes getInputStream throw.
     */
    static String backend(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/" + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String knownHash(String hash) throws Exception {
        // Posts the hash to the server's user check and returns the hash field of the reply; the
        // tests read an empty value as an unknown user.
        return JsonParser.parseString(backend("api/users/check", "{\"hash\":\"" + hash + "\"}")).getAsJsonObject().get("hash").getAsString();
    }

    private int remoteFontSize(String hash) throws Exception {
        JsonObject stored = JsonParser.parseString(backend("api/preferences/" + hash, null)).getAsJsonObject();
        // Returns -1 when the server holds no AppConfiguration for the hash, so a missing upload
        // is told apart from any real font size.
        return stored.has("AppConfiguration") ? stored.getAsJsonObject("AppConfiguration").get("selectedFontSize").getAsInt() : -1;
    }

    private boolean syncStatus() {
        return UserPreferenceSync.getInstance().getSyncStatus(app);
    }

    @Test
    public void dailyNotificationWaitsForTheTimeUnpluggedThenOpensTheSplash() throws Exception {
        // The charger is unplugged first, so the daily notification has to arrive without
        // charging.
        setCharging(app, false);
        UserPreference preference = UserPreferenceSync.getInstance().getLocalUserPreference(app);
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 2);
        preference.getAppConfiguration().setNotificationEnabled(true);
        // The time is written as hour:minute without zero padding, two minutes ahead of now; 09:05
        // becomes "9:5".
        preference.getAppConfiguration().setNotificationTime(at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        UserPreferenceSync.getInstance().saveLocalUserPreference(preference, app);

        // REPLACE drops any queued work of the same unique name before enqueuing.
        new NotificationScheduler().schedule(app, ExistingWorkPolicy.REPLACE);
        assertTrue(anyEnqueued(workManager.getWorkInfosByTag("NotificationWorkerTag").get()));
        // Checking that id 3 is absent before time passes shows that the notification found later
        // comes from the scheduled run.
        assertNull(shadowOf(notifications).getNotification(3));

        assertTrue(passTime(() -> shadowOf(notifications).getNotification(3) != null, Duration.ofSeconds(30), 12)); // six minutes, unplugged
        Notification shown = shadowOf(notifications).getNotification(3);
        assertEquals(app.getString(R.string.notificacao_texto_tipo_padrao), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries the type as notificationType, the same 3 that serves as the
        // notification id.
        assertEquals(3, tap.getIntExtra("notificationType", 0));
    }

    @Test
    public void splashStartsTheInactivityCheckThatMissesTheUserAfterTwoHours() throws Exception {
        // The name is a fixed prefix plus the id_app integer resource.
        String name = "CheckLastTimeUserUsedAppWorkerUnique" + app.getResources().getInteger(R.integer.id_app);
        // setup() takes the splash through create, start and resume; the poll below checks that
        // this queues the inactivity check.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        try {
            // The work may not be queued yet when setup returns, so it is polled up to 100 times
            // at 100 ms.
            assertTrue(passTime(() -> {
                try {
                    return anyEnqueued(workManager.getWorkInfosForUniqueWork(name).get());
                } catch (Exception e) {
                    return false;
                }
            }, Duration.ofMillis(100), 100));
            passTime(() -> false, Duration.ofSeconds(10), 9); // first run, a minute after the start: the user was just here
            // No notification 1 has appeared yet, because the last use time is recent.
            assertNull(shadowOf(notifications).getNotification(1));

            // Moving the last use three hours back puts it past the two-hour limit, so the next
            // run has to notify.
            AppDisplayHelper.getInstance().saveLastUseTime(System.currentTimeMillis() - Duration.ofHours(3).toMillis(), app);
            // Forty steps of two minutes give the check up to 80 minutes of device time to run
            // again.
            assertTrue(passTime(() -> shadowOf(notifications).getNotification(1) != null, Duration.ofMinutes(2), 40));
            assertEquals("Estamos com saudades de você!",
                    shadowOf(notifications).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            // After notifying, the last use time is expected to be reset to within 60 s of now.
            assertTrue(passTime(() -> System.currentTimeMillis() - AppDisplayHelper.getInstance().getLastUseTime(app) < 60000,
                    Duration.ofMillis(100), 50));
        } finally {
            // Closing the activity in finally keeps it from outliving a failed assertion.
            splash.pause().stop().destroy();
        }
    }

    @Test
    public void anonymousUserIsCreatedItsPreferencesGoUpWhenSettingsCloseAndComeBack() throws Exception {
        // A random ANDROID_ID is set for each run, and the next lines confirm that the server does
        // not know the resulting hash.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "t6-" + UUID.randomUUID());
        String hash = AppConfig.getInstance().generateUserId(app);
        assertEquals("", knownHash(hash));

        // A1 pre-fetch, A17 (unknown) -> A18 create
        UUID run = new UserManagerScheduler().enqueue(app, ExistingWorkPolicy.REPLACE);
        // The job is polled up to 150 times at 200 ms until it succeeds; after that, both the
        // local store and the server hold the hash.
        assertTrue(passTime(() -> state(workManager, run) == WorkInfo.State.SUCCEEDED, Duration.ofMillis(200), 150));
        assertEquals(hash, UserPreferenceSync.getInstance().getSavedAppHash(app));
        assertEquals(hash, knownHash(hash));
        // The job also stored the first content page locally, as a JSON array of objects.
        assertTrue(ContentHelper.getInstance().loadInitialContent(app).startsWith("[{"));

        // A20: a font size chosen in the settings goes up when the screen closes (FragmentClosedEvent)
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            NavigationView drawer = main.get().findViewById(R.id.nav_view);
            // Opens the settings screen from the drawer, as a tap on the menu would.
            drawer.getMenu().performIdentifierAction(R.id.nav_configuracoes, 0);
            assertTrue(AppTestSupport.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("ConfiguracoesFragment") != null, 5000));
            Fragment settings = main.get().getSupportFragmentManager().findFragmentByTag("ConfiguracoesFragment");
            settings.getView().findViewById(R.id.areaClickTamanhoFonte).performClick();
            ListView sizes = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Picks the fourth entry, index 3, of the font size list; performItemClick needs the
            // row view, its position and its id.
            sizes.performItemClick(sizes.getAdapter().getView(3, null, sizes), 3, 3);
            assertTrue(AppTestSupport.waitFor(() ->
                    UserPreferenceSync.getInstance().getLocalUserPreference(app).getAppConfiguration().getSelectedFontSize() == 3, 5000));
            // Switching to the start screen closes settings. The server copy is then polled once a
            // second, up to 150 times, until it holds size 3.
            drawer.getMenu().performIdentifierAction(R.id.nav_inicio, 0);
            assertTrue(passTime(() -> {
                try {
                    return remoteFontSize(hash) == 3;
                } catch (Exception e) {
                    return false;
                }
            }, Duration.ofSeconds(1), 150));
            // After the upload, the local preference also holds a server user id above zero.
            assertTrue(AppTestSupport.waitFor(() -> syncStatus()
                    && UserPreferenceSync.getInstance().getLocalUserPreference(app).getUserId() > 0, 5000));
        } finally {
            main.pause().stop().destroy();
        }

        // A17 (known) -> A19: a fresh local preference takes the server's once
        app.getSharedPreferences("userPreference", 0).edit().clear().commit();
        // The store was just cleared, so this run takes the server's copy with font size 3, and
        // the sync flag then reads false.
        UUID again = new UserManagerScheduler().enqueue(app, ExistingWorkPolicy.REPLACE);
        assertTrue(passTime(() -> state(workManager, again) == WorkInfo.State.SUCCEEDED, Duration.ofMillis(200), 150));
        assertEquals(3, UserPreferenceSync.getInstance().getLocalUserPreference(app).getAppConfiguration().getSelectedFontSize());
        assertFalse(syncStatus());
    }

    @Test
    public void uploadForAUserTheServerDoesNotKnowIsMarkedUnsynced() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "t6-" + UUID.randomUUID());
        assertTrue(syncStatus());
        // The upload runs for a hash the server never created, so the flag turns false and the
        // server still has no configuration, which reads as -1.
        new UserPreferencesSynchronizationScheduler().schedule(app);
        assertTrue(passTime(() -> !syncStatus(), Duration.ofSeconds(1), 100));
        assertEquals(-1, remoteFontSize(AppConfig.getInstance().generateUserId(app)));
    }

    private static RemoteMessage push(int type, long contentId, String imageUrl) {
        // Builds the JSON that PushNotification reads: type, contentId, a Portuguese title and
        // body, and an image URL only when one is given.
        String json = "{\"type\":" + type + ",\"contentId\":" + contentId + ",\"titlePortuguese\":\"Novo vídeo\","
                + "\"bodyPortuguese\":\"Veja agora\"" + (imageUrl == null ? "" : ",\"imageUrlPortuguese\":\"" + imageUrl + "\"") + "}";
        // The JSON is the message's only data value, under the key notification.
        return new RemoteMessage.Builder("push@fcm.googleapis.com").addData("notification", json).build();
    }

    @Test
    public void pushIsShownWhenItsKindIsOnAndItsTapOpensTheSplashOnTheContent() throws Exception {
        FirebaseService service = Robolectric.setupService(FirebaseService.class);
        // Type 2 for content 7, with an image that the test backend serves.
        service.onMessageReceived(push(2, 7, "http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/images/push-3366ff.png"));
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(notifications).getNotification(2) != null, 10000));
        Notification shown = shadowOf(notifications).getNotification(2);
        String title = shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        assertTrue(title, title.endsWith(" Novo vídeo") && !title.startsWith("[")); // a video's title gets a bell
        assertEquals("Veja agora", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(7L, tap.getLongExtra("contentId", 0));
        assertEquals(2, tap.getIntExtra("notificationType", 0));

        // a push without a picture is shown all the same
        Robolectric.setupService(FirebaseService.class).onMessageReceived(push(3, 8, null));
        // Type 3 for content 8, with no image URL.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(notifications).getNotification(3) != null, 10000));

        // a reminder is dropped while reminders are off
        UserPreference preference = UserPreferenceSync.getInstance().getLocalUserPreference(app);
        preference.getAppConfiguration().setNotificationReminderEnabled(false);
        UserPreferenceSync.getInstance().saveLocalUserPreference(preference, app);
        Robolectric.setupService(FirebaseService.class).onMessageReceived(push(1, 0, "http://127.0.0.1:" + AppTestSupport.BACKEND_PORT + "/images/r-ff0000.png"));
        // Waits up to 1500 for notification 1, then checks that the reminder never appeared.
        AppTestSupport.waitFor(() -> shadowOf(notifications).getNotification(1) != null, 1500);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void withoutPlayServicesTheHubRegistrationStoresNothing() throws Exception {
        // Runs the registration service's work on the test thread; since the test environment has
        // no Play Services, no registrationID is stored in the default preferences.
        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        AppTestSupport.waitFor(() -> false, 1500);
        assertNull(android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("registrationID", null));
    }
}
