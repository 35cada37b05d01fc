package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.nio.channels.FileChannel;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared set-up of the job tests: the backend replacement on the port of @string/base_url, Firebase, waiting. */
public final class AppTestSupport {
    public static final int BACKEND_PORT = 8089;
    private static final String SERVER = "appTestSupport.backendServer";
    private static final String LOCK = "appTestSupport.backendPortLock";

    private AppTestSupport() {
    }

    /**
     * Starts the backend replacement on the port once per JVM. Test JVMs of one machine take turns: the first holds a
     * file lock for its life, the others wait for it (the port is the app's setting, so only one can serve it).
     * Robolectric loads this class once per sandbox, so the server and the lock are kept in the JVM's properties.
     */
    public static synchronized void startBackend() throws IOException {
        Properties jvm = System.getProperties();
        if (jvm.get(SERVER) != null) return;
        if (jvm.get(LOCK) == null) {
            jvm.put(LOCK, FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "backend-" + BACKEND_PORT + ".lock"),
                    StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock());
        }
        for (int attempt = 0; ; attempt++) {
            try {
                jvm.put(SERVER, BackendServer.start(BACKEND_PORT));
                return;
            } catch (BindException closingJvmStillHoldsIt) {
                if (attempt == 50) throw closingJvmStillHoldsIt;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw closingJvmStillHoldsIt;
                }
            }
        }
    }

    /** Takes the backend down (the backend-unreachable paths); startBackend() then starts a clean one. */
    public static synchronized void stopBackend() {
        Object server = System.getProperties().remove(SERVER);
        if (server == null) return;
        try {
            server.getClass().getMethod("stop").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a device does before the first activity: Firebase's init provider runs. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app);
        return app;
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
