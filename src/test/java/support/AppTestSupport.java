package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Shared set-up of the job tests: the backend replacement on the port of @string/base_url, Firebase, waiting. */
public final class AppTestSupport {
    public static final int BACKEND_PORT = 8089;
    private static BackendServer backend;

    private AppTestSupport() {
    }

    /** Starts the backend replacement once per JVM (a server already listening on the port is used as it is). */
    public static synchronized void startBackend() throws IOException {
        if (backend != null) return;
        try {
            backend = BackendServer.start(BACKEND_PORT);
        } catch (BindException alreadyRunning) {
            // another test JVM of this machine serves the port
        }
    }

    /** Takes the backend down (the backend-unreachable paths); startBackend() then starts a clean one. */
    public static synchronized void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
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
