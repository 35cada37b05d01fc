/*
 * Posts the reminder notification when WorkManager runs this job. The constructor loads the local
 * user preference and its app configuration, and every path reads them. doWork picks the Oreo or
 * pre-Oreo builder by SDK level. Both paths return early unless notifications or the alarm clock
 * are enabled, fill the title, text and picture through applyNotificationContent, post under the
 * alarm notification code, log an analytics event and update the stored badge count. The pre-Oreo
 * path also sets sound and vibration and pushes the badge through ShortcutBadger.
 */
package com.valsavel.android.Workers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import analytics.AnalyticsEvent;

import com.valsavel.android.activities.SplashScreenActivity;
import com.valsavel.android.dto.user.AppConfigurationPreference;
import com.valsavel.android.dto.user.UserPreference;

import app.core.AppSession;
import app.core.CrashReporter;
import app.core.NotificationHelper;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;
import app.core.UserPreferenceSync;

import dailybless.android.valsavel.com.templatefatos.R;

import me.leolin.shortcutbadger.ShortcutBadger;

import app.options.NotificationType;

public class NotificationWorker extends Worker {

    private Context context;
    private AppConfigurationPreference appConfiguration;
    private UserPreference userPreference;

    public NotificationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
        // WorkManager builds a new worker for each run, so each run sees the preference as stored
        // when that run starts.
        userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this.context);
        appConfiguration = userPreference.getAppConfiguration();
    }

    /**
     * Any exception, such as a missing configuration, is logged and turned into null.
     */
    private String getLastUpdateTime() {
        try {
            return userPreference.getAppConfiguration().getLastTimeUserUpdateNotificationTime();
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return null;
        }
    }

    /**
     * Launchers that ShortcutBadger reports as supporting badge counters get the count directly.
     * Other launchers get it attached to a blank notification.
     */
    private void showLegacyNotification(Context context) {
        if (context != null) {
            try {
                boolean oldLauncher = ShortcutBadger.isBadgeCounterSupported(context);
                // The same count is applied and then stored at the end of the try.
                int badgeCount = NotificationHelper.getInstance().nextBadgeCount(context);

                if (oldLauncher) {
                    ShortcutBadger.applyCount(context, badgeCount);
                } else {
                    Notification nt = new Notification.Builder(context).setContentTitle("").setContentText("").setSmallIcon(R.drawable.ic_notification).build();
                    ShortcutBadger.applyNotification(context, nt, badgeCount);
                }
                NotificationHelper.getInstance().setBadgeCount(context, badgeCount);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Any exception, such as a null configuration, reads as standard mode rather than alarm clock
     * mode.
     */
    private boolean isAlarmClockMode() {

        try {
            boolean isAlarmClockEnabled = appConfiguration.isAlarmClockEnabled();
            return isAlarmClockEnabled;
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
            return false;
        }

    }

    private void logAnalyticsEvent(AnalyticsEvent event) {
        if (event != null) {
            try {
                int eventType = event.getType();
                // The type picks which ga_parametro_customizado string keys the event value. Type
                // 3 sends that key as its own value, and any other type logs nothing.
                switch (eventType) {
                    case 0: {
                        Bundle eventExtras = new Bundle();
                        eventExtras.putString(context.getString(R.string.ga_parametro_customizado_acao), event.getValue());
                        RemoteConfigManager.getInstance().logEvent(context,event.getName(),eventExtras);
                        break;
                    }
                    case 1: {
                        Bundle eventExtras = new Bundle();
                        eventExtras.putString(context.getString(R.string.ga_parametro_customizado_origem), event.getValue());
                        RemoteConfigManager.getInstance().logEvent(context,event.getName(),eventExtras);
                        break;
                    }
                    case 2: {
                        Bundle eventExtras = new Bundle();
                        eventExtras.putString(context.getString(R.string.ga_parametro_customizado_visualizacao), event.getValue());
                        RemoteConfigManager.getInstance().logEvent(context,event.getName(),eventExtras);
                        break;
                    }
                    case 3: {
                        Bundle extras = new Bundle();
                        extras.putString(context.getString(R.string.ga_parametro_customizado_acesso), context.getString(R.string.ga_parametro_customizado_acesso));
                        RemoteConfigManager.getInstance().logEvent(context, event.getName(), extras);
                        break;
                    }
                }
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }
    }

    private void showPreOreoNotification() {

        // Nothing is posted when the configuration is missing or when both notifications and the
        // alarm clock are off; either one enabled is enough.
        if (appConfiguration == null || (!appConfiguration.isNotificationEnabled() && !appConfiguration.isAlarmClockEnabled())) {
            return;
        }

        if (this.context != null) {
            NotificationManagerCompat mgr = NotificationManagerCompat.from(this.context);

            Intent intent = new Intent(this.context, SplashScreenActivity.class);
            intent.putExtra("notificationType", NotificationType.ALARM_NOTIFICATION.getCode());
            // The pending intent opens the splash screen with the notification type extra. It uses
            // request code 0, and FLAG_ONE_SHOT lets it be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            // The builder takes channel id "1" here too, but versions before Oreo ignore it.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "1")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setPriority(0)
                    .setContentIntent(pendingIntent)
                    .setColor(ContextCompat.getColor(context, R.color.notification_icon_background));

            builder = this.applyNotificationContent(this.context, builder);

            // The custom sound URI is parsed up front but used only when the notification is
            // neither silent nor has sound disabled.
            Uri customSoundUri = Uri.parse(userPreference.getAppConfiguration().getFullPathNotificationSound());

            if (userPreference.getAppConfiguration().isSilentNotification() || !userPreference.getAppConfiguration().isSoundEnabled()) {
                builder.setNotificationSilent();
            } else {
                builder.setSound(customSoundUri);
            }

            if (userPreference.getAppConfiguration().isVibrationEnabled()) {
                // The pattern is in ms: wait 0, vibrate 250, pause 250, vibrate 250.
                builder.setVibrate(new long[]{0, 250, 250, 250});
            } else {
                builder.setVibrate(new long[]{0, 0, 0, 0});
            }
            if (mgr != null) {
                // The notification id is the alarm notification code, so each new post replaces
                // the previous one instead of stacking.
                mgr.notify(NotificationType.ALARM_NOTIFICATION.getCode(), builder.build());

                if (this.context != null) {
                    String eventName = this.context.getString(R.string.ga_evento_notificacao);
                    AnalyticsEvent reviewSheetEvent = new AnalyticsEvent(eventName);
                    this.logAnalyticsEvent(reviewSheetEvent);
                }

            }

            showLegacyNotification(context);
        }

    }

    private void showOreoNotification() {
        // This is the same guard as on the pre-Oreo path.
        if (appConfiguration == null || (!appConfiguration.isNotificationEnabled() && !appConfiguration.isAlarmClockEnabled())) {
            return;
        }

        // The count is read before building so that setNumber shows it, and it is stored after
        // posting.
        int badgeCount = NotificationHelper.getInstance().nextBadgeCount(context);

        NotificationManagerCompat mgr = NotificationManagerCompat.from(this.context);
        Intent intent = new Intent(this.context, SplashScreenActivity.class);
        intent.putExtra("notificationType", NotificationType.ALARM_NOTIFICATION.getCode());
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Unlike the pre-Oreo path, no sound or vibration is set here; on Oreo and later these
        // come from the channel. The action button reuses the content intent, so both open the
        // splash screen.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context, "1")
                .setNumber(badgeCount)
                .setColorized(true)
                .setColor(ContextCompat.getColor(context, R.color.notification_icon_background))
                .setSmallIcon(R.drawable.ic_notification)
                .setPriority(0)
                .setContentIntent(pendingIntent)
                .addAction(R.drawable.ic_audio, context.getString(R.string.notificacao_texto_botao_ver), pendingIntent);

        builder = this.applyNotificationContent(this.context, builder);

        if (mgr != null) {
            mgr.notify(NotificationType.ALARM_NOTIFICATION.getCode(), builder.build());

            if (this.context != null) {
                String eventName = this.context.getString(R.string.ga_evento_notificacao);
                AnalyticsEvent reviewSheetEvent = new AnalyticsEvent(eventName);
                this.logAnalyticsEvent(reviewSheetEvent);
            }

        }

        NotificationHelper.getInstance().setBadgeCount(context, badgeCount);

    }

    /**
     * Fills the title, text and a big-picture style on the given builder and returns it. Alarm
     * clock mode picks the alarm title, text and picture, otherwise the standard ones.
     */
    private NotificationCompat.Builder applyNotificationContent(Context context, NotificationCompat.Builder builder) {

        String lastTimeUserUpdate = getLastUpdateTime();
        String sessionId = AppSession.getInstance().getCurrentDate();

        boolean isNextAlarm = false;

        if (lastTimeUserUpdate != null && sessionId != null && !lastTimeUserUpdate.equals(sessionId)) {
            isNextAlarm = true;
        }

        String title;
        String text;
        int resourceId;

        if (!isAlarmClockMode()) {
            title = context.getString(R.string.notificacao_titulo_tipo_padrao);
            text = context.getString(R.string.notificacao_texto_tipo_padrao);
            resourceId = R.drawable.img_notificacao_padrao;
        } else {
            title = context.getString(R.string.notificacao_titulo_tipo_despertador);
            text = context.getString(R.string.notificacao_texto_tipo_despertador);
            resourceId = R.drawable.img_notificacao_despertador;
        }

        // Icon codes are replaced in the title only. A failure while formatting, decoding or
        // styling is logged, and the builder comes back with whatever was set before the failure.
        try {
            title = TextFormatter.getInstance().replaceIconCodes(title, context);
            builder.setContentTitle(title);
            builder.setContentText(text);

            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), resourceId);

            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .setSummaryText(text)
                    .bigPicture(largeIcon));

        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }

        return builder;

    }

    @Override
    public Result doWork() {
        try {
            // Android 8.0 (API 26) and later take the channel-based path with an action button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showOreoNotification();
            } else {
                showPreOreoNotification();
            }
        } catch (Exception e) {
            // An exception escaping either path asks WorkManager to run the job again later.
            return Result.retry();
        }

        return Result.success();

    }

}
