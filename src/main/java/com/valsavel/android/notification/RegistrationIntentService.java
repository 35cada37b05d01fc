/*
 * Registers the device with an Azure Notification Hub using the current FCM token. onHandleIntent
 * requests the token asynchronously and hands registration to a single-thread executor.
 * registerWithHub tags the registration with the app id, the user id when present and a fixed tag.
 * It stores registrationID and FCMtoken in default shared preferences, so later runs re-register
 * only if no registration id is stored or the token has changed.
 */
package com.valsavel.android.notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.microsoft.windowsazure.messaging.NotificationHub;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppConfig;
import app.core.CrashReporter;
import app.core.UserPreferenceSync;

import java.util.concurrent.Executors;

/**
 * IntentService utilizado para realizar o registro
 * do aplicativo no Azure (Azure Notification Hub)
 */
public class RegistrationIntentService extends IntentService {
    /**
     * Construtor
     */
    public RegistrationIntentService() {
        // The name is used for the IntentService worker thread.
        super("ICTL_LOG");
    }

    /**
     * Realiza o registro do dispositivo no Microsoft Azure
     *
     * @param fcmToken Token obtido do FCM
     */
    private void registerWithHub(String fcmToken) {
        try {
            // Prepara os dados enviados ao hub
            String idApp = Integer.toString(getResources().getInteger(R.integer.id_app));
            // The saved app hash is preferred; a new user id is generated only when none is saved.
            String userId = UserPreferenceSync.getInstance().getSavedAppHash(this);
            if (userId == null) {
                userId = AppConfig.getInstance().generateUserId(this);
            }

            // Verifica o registrationID antes de registrar
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Whether a registrationID is stored decides between a first registration and a
            // token-change check.
            String id = prefs.getString("registrationID", null);
            if (id == null) {
                NotificationHub hub = new NotificationHub(
                        "defaultnotificationhub",
                        AppConfig.getInstance().getNotificationHubConnectionString(),
                        this);
                Log.v("ICTL_LOG", "Attempting a new registration with NH using FCM token");

                String regID = null;
                if (userId != null) {
                    // register() blocks until the hub replies, which is why this runs off the main
                    // thread; the tag list adds the user id when present.
                    regID = hub.register(fcmToken, idApp, userId, "ValsaVel").getRegistrationId();
                } else {
                    regID = hub.register(fcmToken, idApp, "ValsaVel").getRegistrationId();
                }

                Log.v("ICTL_LOG", "New NH Registration Successfully - RegId : " + regID);
                // Both values are written only after register returns, so a failed call leaves
                // preferences unchanged and the next run tries again.
                prefs.edit().putString("registrationID", regID).apply();
                prefs.edit().putString("FCMtoken", fcmToken).apply();
            } else {
                // Testa se o token atual é diferente do anterior
                String tokenFCM = prefs.getString("FCMtoken", "");
                // A stored token equal to the current one means no hub call at all.
                if (!tokenFCM.equals(fcmToken)) {
                    NotificationHub hub = new NotificationHub(
                            "defaultnotificationhub",
                            AppConfig.getInstance().getNotificationHubConnectionString(),
                            this);
                    Log.v("ICTL_LOG", "NH Registration refreshing with new token");


                    String regID = null;
                    if (userId != null) {
                        regID = hub.register(fcmToken, idApp, userId, "ValsaVel").getRegistrationId();
                    } else {
                        regID = hub.register(fcmToken, idApp, "ValsaVel").getRegistrationId();
                    }

                    Log.v("ICTL_LOG", "New NH Registration Successfully - RegId : " + regID);
                    prefs.edit().putString("registrationID", regID).apply();
                    prefs.edit().putString("FCMtoken", fcmToken).apply();
                }
            }
        } catch (Exception excecao) {
            // Any failure, including a network error from register, is only logged.
            CrashReporter.getInstance().logException(excecao);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // getInstanceId completes asynchronously, so onHandleIntent returns right after
            // attaching the listener.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                private void register(String fcmToken) {
                    registerWithHub(fcmToken);
                }

                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    try {
                        final String FCMtoken = instanceIdResult.getToken();
                        Log.v("ICTL_LOG", "FCM Registration Token received");

                        // Task success listeners added without an executor run on the main thread,
                        // so the blocking hub call is submitted to a one-thread pool.
                        Executors.newFixedThreadPool(1).submit(() -> {
                            register(FCMtoken);
                        });
                    } catch (Exception excecao) {
                        // Log
                        CrashReporter.getInstance().logException(excecao);
                    }
                }
            });
        } catch (Exception e) {
            // Log
            CrashReporter.getInstance().logException(e);
            // Only failures raised while requesting the instance id reach this log; later errors
            // are caught inside the listener or registerWithHub.
            Log.v("ICTL_LOG", "Failed to complete registration" + e.getMessage());
        }
    }
}
