/*
 * Groups notification plumbing: a Google Play services availability check, creation of the
 * notification channel with id "1", a badge counter kept in SharedPreferences, and a shortcut to
 * the system notification settings. The channel can carry a custom sound taken from the locally
 * stored UserPreference. On API 26 and later, openNotificationSettings opens the settings of that
 * same channel id, so the two literals must stay equal. Most failures are logged to CrashReporter
 * rather than thrown.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valsavel.android.dto.user.UserPreference;

import dailybless.android.valsavel.com.templatefatos.R;

public class NotificationHelper {
    private static NotificationHelper instance = new NotificationHelper();

    public static synchronized NotificationHelper getInstance() {
        if(instance == null)
            instance =  new NotificationHelper();

        return instance;
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it returns false after either
     * showing Google's resolution dialog, when the user can fix the problem, or logging and
     * posting an analytics message that the device is not supported.
     */
    public boolean checkPlayServices(FragmentActivity activity) {
        // Request code handed to the error dialog; the activity gets it back in its result
        // callback.
        int RESOLUTION_REQUEST=9000;
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode))
                apiAvailability.getErrorDialog(activity, resultCode, RESOLUTION_REQUEST).show();
            else {
                Log.v("ICTL_LOG","This device is not supported by Google Play Services.");
                RemoteConfigManager.getInstance().postTitledMessage(activity.getApplicationContext(), R.string.ga_evento_notificacao,
                        0, R.string.ga_valor_parametro_dispositivo_nao_suporta_google_play_services);
            }
            return false;
        }
        return true;
    }

    /**
     * Any failure while reading the configured sound path or parsing it is logged and gives null,
     * and the channel then keeps the system default sound.
     */
    private Uri parseSoundUri(UserPreference userPreference) {
        Uri defaultSoundUri = null;
        try {
            defaultSoundUri = Uri.parse(userPreference.getAppConfiguration().getFullPathNotificationSound());
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);

        }
        return defaultSoundUri;
    }

    public void createNotificationChannel(Context context) {
        try {
            UserPreference userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(context);
            Uri defaultSoundUri = parseSoundUri(userPreference);
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = context.getString(R.string.titulo_notificacao);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // The id "1" is also passed to the channel settings screen in
                // openNotificationSettings.
                NotificationChannel channel = new NotificationChannel("1", name, importance);
                channel.setShowBadge(true);
                // Alternates wait and vibrate times in milliseconds: start at once, vibrate 250,
                // pause 250, vibrate 250.
                channel.setVibrationPattern(new long[]{0, 250, 250, 250});
                channel.enableLights(true);
                // The custom sound is tagged with alarm usage and sonification content type.
                if (defaultSoundUri != null)
                    channel.setSound(defaultSoundUri, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .build());

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                if(notificationManager !=null)
                    notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
    }

    /**
     * Returns the stored count plus one without saving it, so setBadgeCount must be called for the
     * increment to stick. Example: a stored 4 gives 5, and calling again before setBadgeCount
     * still gives 5; with nothing stored it gives 1.
     */
    public int nextBadgeCount(Context context) {
        String appResourceId = Integer.toString(context.getResources().getInteger(R.integer.id_app));
        int result;
        // The file name and the key are the same string: "badge" followed by the id_app integer
        // resource, e.g. "badge7" for id 7.
        String count = "badge" + appResourceId;

        SharedPreferences sharedPref = context.getSharedPreferences(
                count, Context.MODE_PRIVATE);

        result = sharedPref.getInt(count, 0);
        result++;
        return result;
    }

    /**
     * Overwrites the value that nextBadgeCount reads, using the same file and key.
     */
    public void setBadgeCount(Context context, int badge) {
        String appResourceId = Integer.toString(context.getResources().getInteger(R.integer.id_app));
        String count = "badge" + appResourceId;

        SharedPreferences sharedPref = context.getSharedPreferences(
                count, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(count, badge);
        editor.apply();
    }

    public void openNotificationSettings(Context context) {
        //redireciona ao menu de configura´´aoes de Push Notification
        Intent intent;
        try {
            // From API 26 the per-channel screen can be opened directly; older versions get the
            // app details screen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, "1");
                context.startActivity(intent);
            } else {
                String appPackageName = "package:" + context.getPackageName();
                intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.parse(appPackageName));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK lets the screen start even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception ex) {
            // If no activity handles the intent or anything else fails, the user sees a long toast
            // with the erro_na_conexao_com_o_servidor text and the error is logged.
            Toast toast = Toast.makeText(context, context.getString(R.string.erro_na_conexao_com_o_servidor), Toast.LENGTH_LONG);
            toast.show();
            CrashReporter.getInstance().logException(ex);
        }
    }
}
