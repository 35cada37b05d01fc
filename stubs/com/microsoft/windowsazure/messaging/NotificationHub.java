// Stand-in for the legacy Azure Notification Hubs API com.microsoft.windowsazure.messaging.NotificationHub
// (notification-hubs-android-sdk is not served). No push server is rebuilt: the hub path and the
// connection string are checked as the SDK does (Endpoint=...;SharedAccessKeyName=...;SharedAccessKey=...),
// and register() keeps one registration per hub on the device: it reuses the stored registration id
// (SharedPreferences) or creates one, and stores the handle and tags with it.
package com.microsoft.windowsazure.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

public class NotificationHub {

    private final SharedPreferences preferences;

    public NotificationHub(String notificationHubPath, String connectionString, Context context) {
        if (notificationHubPath == null || notificationHubPath.trim().isEmpty()) {
            throw new IllegalArgumentException("notificationHubPath");
        }
        if (connectionString == null || !connectionString.contains("Endpoint=")
                || !connectionString.contains("SharedAccessKeyName=") || !connectionString.contains("SharedAccessKey=")) {
            throw new IllegalArgumentException("connectionString");
        }
        if (context == null) {
            throw new IllegalArgumentException("context");
        }
        this.preferences = context.getSharedPreferences("__NH_" + notificationHubPath, Context.MODE_PRIVATE);
    }

    public Registration register(String pnsHandle, String... tags) throws Exception {
        if (pnsHandle == null || pnsHandle.trim().isEmpty()) {
            throw new IllegalArgumentException("pnsHandle");
        }
        String registrationId = preferences.getString("registrationId", null);
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString();
        }
        // Stored on the device only; the real SDK sends the registration to the hub over the
        // network.
        preferences.edit()
                .putString("registrationId", registrationId)
                .putString("pnsHandle", pnsHandle)
                .putStringSet("tags", new HashSet<>(Arrays.asList(tags)))
                .apply();
        return new Registration(registrationId);
    }
}
