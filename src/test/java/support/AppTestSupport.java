package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared set-up of the job tests: the backend replacement on the port of @string/base_url, the app's process start, waiting. */
public final class AppTestSupport {
    public static final int BACKEND_PORT = 8089;
    private static final String SERVER = "appTestSupport.backendServer";
    private static final String LOCK = "appTestSupport.backendPortLock";
    private static Application started;

    private AppTestSupport() {
    }

    /**
     * Starts the backend replacement on the port once per JVM. Test JVMs of one machine take turns: the first holds a
     * file lock for its life, the others wait for it (the port is the app's setting, so only one can serve it).
     * Robolectric loads this class once per sandbox, so the server and the lock are kept in the JVM's properties.
     */
    public static synchronized void startBackend() throws IOException {
        Properties jvm = System.getProperties();
        // The server may have been started by another sandbox of this JVM, so a stored server
        // counts whatever class loader made it.
        if (jvm.get(SERVER) != null) return;
        // The lock is taken once and never released; FileChannel.lock() blocks until another JVM's
        // lock ends, and keeping the lock in the properties keeps the channel open for the JVM's
        // life.
        if (jvm.get(LOCK) == null) {
            jvm.put(LOCK, FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "backend-" + BACKEND_PORT + ".lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock());
        }
        // Binding is tried up to 51 times, 100 ms apart (about 5 s), for a JVM that has let go of
        // the lock but has not yet freed the port.
        for (int attempt = 0; ; attempt++) {
            try {
                jvm.put(SERVER, BackendServer.start(BACKEND_PORT));
                return;
            } catch (BindException closingJvmStillHoldsIt) {
                if (attempt == 50) throw closingJvmStillHoldsIt;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again before giving up, so the caller still sees
                    // the interrupt.
                    Thread.currentThread().interrupt();
                    throw closingJvmStillHoldsIt;
                }
            }
        }
    }

    /** Takes the backend down (the backend-unreachable paths); startBackend() then starts a clean one. */
    public static synchronized void stopBackend() {
        // The server is removed before it is stopped, so startBackend() starts a new one even if
        // stopping fails.
        Object server = System.getProperties().remove(SERVER);
        if (server == null) return;
        try {
            // This uses reflection because the server may come from another sandbox's class
            // loader, where a cast to BackendServer would fail.
            server.getClass().getMethod("stop").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a device does when the app's process starts, before the first activity: the system's state (below) and the
     * manifest's providers (WorkManager, Firebase). Robolectric gives each test a new application (its own files and
     * preferences) and resets the system services, so once per test's application this starts a new "process": the
     * process singletons set up on an earlier test's application are dropped (an earlier WorkManager would keep that
     * application's files and a network callback that the reset removed, i.e. a stale network state for its constraints).
     */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // The check is by identity, so the process start runs once for each new application
        // object.
        if (started != app) {
            started = app;
            try {
                newProcess(app);
                deviceState(app);
                startProviders(app);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // This is checked on every call, not only on a new application, so a FirebaseApp that is
        // gone is set up again within the same test.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        return app;
    }

    /**
     * Forgets what the process kept of an earlier test's application: FileProvider's roots (its files directory), the
     * singletons of androidx.startup and WorkManager (whose work it stops first).
     */
    private static void newProcess(Application app) throws Exception {
        // FileProvider caches each authority's roots with the files directory of the application
        // that first asked. The map is cleared under its own lock, the one FileProvider takes.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        Map<?, ?> cache = (Map<?, ?>) roots.get(null);
        synchronized (cache) {
            cache.clear();
        }
        WorkManagerImpl earlier = WorkManagerImpl.getInstance();
        // Returning here also keeps AppInitializer's instance, which belongs to this test's
        // application.
        if (earlier != null && earlier.getApplicationContext() == app) return; // this test has set it up itself
        if (earlier != null) {
            // Blocks until cancelling has finished before waiting for the work to end.
            earlier.cancelAllWork().getResult().get();
            // Stopped work reports its end on the main looper, where the earlier scheduler lets go of its constraint
            // receivers; they were registered with the earlier application, which this test's instrumentation never knew.
            for (int i = 0; i < 200 && earlier.getProcessor().hasWork(); i++) {
                try {
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (IllegalArgumentException receiverOfTheEarlierApplication) {
                    // already unregistered along with that application
                }
                Thread.sleep(10);
            }
            // Both the delegate and the default instance are cleared, so the next getInstance
            // builds WorkManager for this test's application.
            WorkManagerImpl.setDelegate(null);
            forget(WorkManagerImpl.class, "sDefaultInstance");
        }
        // Without this, the startup provider would find the earlier initializers done and skip
        // them.
        forget(AppInitializer.class, "sInstance");
    }

    private static void forget(Class<?> type, String staticField) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(staticField);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * What a device's system gives every app and Robolectric leaves out: the process name of its ApplicationInfo (the package
     * name when the manifest names none; WorkManager schedules only in that process) and the sticky battery broadcast (a
     * charged battery on its charger), and a Wi-Fi network with a working internet connection (validated, as a device's
     * connectivity check marks it).
     */
    private static void deviceState(Application app) {
        app.getApplicationInfo().processName = app.getPackageName();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (int capability : new int[] {NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED, NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING}) {
            shadowOf(wifi).addCapability(capability);
        }
        // Replaces the capabilities of the active network, which is the network the app's
        // connectivity checks ask about.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
    }

    /**
     * What a device does when the app's process starts: it creates the manifest's providers, highest initOrder first
     * (the startup provider only when this test has not set WorkManager up itself).
     */
    private static void startProviders(Application app) throws Exception {
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // Sorts in descending initOrder; subtraction is safe for the small values manifests use.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            // A second WorkManager would be initialised over the one this test set up itself.
            if (provider.name.equals(InitializationProvider.class.getName()) && WorkManagerImpl.getInstance() != null) continue;
            ContentProviderController.of((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).create(provider);
        }
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Results that background threads post to the main looper only arrive while it is
            // idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // Restores the interrupt flag and reports the condition as not met.
                return false;
            }
        }
        // Checks once more after the deadline, so a condition that came true during the last sleep
        // still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
