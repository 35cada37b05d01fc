package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import events.PermissionRequestEvent;

/**
 * Runtime permission checks. A request is posted on the bus; the running activity shows the
 * rationale or the system prompt and gets the result back under the request code.
 */
public class NotificationPermissions {

    /**
     * Created eagerly; getInstance only rebuilds it if the field were null.
     */
    private static NotificationPermissions instance = new NotificationPermissions();

    public static synchronized NotificationPermissions getInstance() {
        if (instance == null) {
            instance = new NotificationPermissions();
        }
        return instance;
    }

    public boolean hasPermission(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; a denied permission returns false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void postEvent(String permission, String rationale, int requestCode) {
        // This only posts the request. The outcome reaches the activity later, matched by
        // requestCode, and never returns here.
        EventBus.getDefault().post(new PermissionRequestEvent(permission, rationale, requestCode));
    }
}
