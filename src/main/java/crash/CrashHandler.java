package crash;

import android.app.Activity;
import android.util.Log;

import app.core.CrashReporter;

/**
 * Uncaught exception handler installed by the activities: reports the crash with the name of the
 * activity, then hands it to the handler the platform had installed, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // Read when the class is first used, before any CrashHandler has been installed.
    private static final Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();

    private final Activity activity;

    public CrashHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The message is the activity's class name, a colon, then the full stack trace. The
        // handler keeps the activity for as long as it is installed.
        CrashReporter.getInstance().logMessage(activity.getClass().getName() + ": " + Log.getStackTraceString(throwable));
        // When the platform had no handler, the crash is only reported and nothing here ends the
        // process.
        if (platformHandler != null) {
            platformHandler.uncaughtException(thread, throwable);
        }
    }
}
