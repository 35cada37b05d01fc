/*
 * Receives push messages, parses the payload into a PushNotification, and drops it when the user's
 * stored settings disable that type. Reminder and video pushes may also be filtered, and a video
 * push is dropped when the viewed-video marker equals today's date. buildNotification picks the
 * texts and image URL for the resource language, builds the notification and, if there is an
 * image, loads it with Glide. It then calls showNotification from whichever load path finishes,
 * which sets icons, posts with the push type as notification id, logs analytics and updates the
 * badge. Because the id is the type, a new push of the same type replaces the one already shown.
 */
package com.valsavel.android.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import analytics.AnalyticsEvent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valsavel.android.activities.SplashScreenActivity;
import com.valsavel.android.dto.user.AppConfigurationPreference;
import com.valsavel.android.dto.user.UserPreference;

import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.NotificationHelper;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;
import app.core.UserPreferenceSync;

import dailybless.android.valsavel.com.templatefatos.R;

import app.options.Language;
import app.options.NotificationType;

import com.google.gson.Gson;

import java.util.Collection;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import push.PushNotification;

import com.bumptech.glide.request.target.Target;

/**
 * Classe responsavel por receber notificacoes push
 */
public class FirebaseService extends FirebaseMessagingService {
    private String logTag = "ICTL_LOG";
    /**
     * Assigned in buildNotification before any showNotification call; showNotification relies on
     * that order, since it posts through this field.
     */
    private NotificationManager notificationManager;
    /**
     * Last payload parsed by onMessageReceived; it is overwritten only when a message carries at
     * least one data value, and showNotification reads it to pick icon and action.
     */
    private PushNotification pushData = null;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Any exception from parsing, the preference checks or building the notification is caught
        // here, so that message ends logged with no notification.
        try {
            // Prepara os dados recebidos
            if (message.getData() != null) {
                // Only the first value returned by the data map's iterator is parsed as JSON; any
                // other keys in the message are ignored.
                Collection<String> collection = message.getData().values();
                if (collection != null && collection.size() > 0) {
                    String json = collection.iterator().next().toString();
                    pushData = new Gson().fromJson(json, PushNotification.class);
                }
            }

            // Constroi e envia a notificacao para o dispositivo
            if (pushData != null) {
                // Starts as true, so a notification is shown when there is no local preference or
                // no app configuration.
                boolean processarNotificacao = true;

                // Verifica se o aplicativo aceita exibir esse tipo de aviso
                UserPreference userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this);
                if (userPreference != null) {

                    AppConfigurationPreference configuracoes = userPreference.getAppConfiguration();
                    if (configuracoes != null) {

                        // Valida
                        if (pushData.getType() == NotificationType.NOTIFICATION_REMINDER.getCode()) {
                            // Reminder pushes are dropped only when reminders are switched off in
                            // the stored configuration.
                            if (!configuracoes.isNotificationReminderEnabled()) {
                                processarNotificacao = false;
                            }
                        } else if (pushData.getType() == NotificationType.VIDEO_NOTIFICATION.getCode()) {
                            // The session's current date is compared with the stored viewed-video
                            // value. For example, if both hold the same date string, the video
                            // push is dropped even with video notifications enabled.
                            String codigoVideo = AppSession.getInstance().getCurrentDate();
                            String codigoVideoNotificado = ContentHelper.getInstance().getVideoViewed(this);
                            if (codigoVideo.equals(codigoVideoNotificado) || !configuracoes.isVideoNotificationEnabled()) {
                                processarNotificacao = false;
                            }
                        }
                    }
                }

                // Types other than reminder and video pass through with no filtering.
                if (processarNotificacao) {
                    buildNotification(pushData);
                }
            }
        } catch (Exception excecao) {
            // Log
            CrashReporter.getInstance().logException(excecao);
            Log.v(logTag, "Erro no recebimento da notificacao");
        }
    }

    @Override
    public void onNewToken(String s) {
        // Token refresh adds nothing beyond the base implementation here.
        super.onNewToken(s);
    }

    /**
     * Obtem a url da imagem da notificacao no idioma correto
     *
     * @param languageKey Chave do idioma
     *
     * @return Url da imagem
     */
    private String localizedTitle(int languageKey, PushNotification pushData) {
        // Returns null when the language code matches none of the four languages or the matching
        // URL is null, with no fallback to another language; buildNotification then posts without
        // a picture.
        String textToReturn = null;

        if (languageKey == Language.PORTUGUES.getCode() && pushData.getImageUrlPortuguese() != null) {
            textToReturn = pushData.getImageUrlPortuguese();
        } else if (languageKey == Language.INGLES.getCode() && pushData.getImageUrlEnglish() != null) {
            textToReturn = pushData.getImageUrlEnglish();
        } else if (languageKey == Language.ESPANHOL.getCode() && pushData.getImageUrlSpanish() != null) {
            textToReturn = pushData.getImageUrlSpanish();
        } else if (languageKey == Language.ALEMAO.getCode() && pushData.getImageUrlGerman() != null) {
            textToReturn = pushData.getImageUrlGerman();
        }

        return textToReturn;
    }

    /**
     * Obtem o texto da notificacao no idioma correto
     *
     * @param languageKey Chave do idioma
     *
     * @return Texto traduzido
     */
    private String localizedBody(int languageKey, PushNotification pushData) {
        // Same rule as the image URL: an unknown language code or a null field for that language
        // gives null, never another language's text.
        String textToReturn = null;

        if (languageKey == Language.PORTUGUES.getCode() && pushData.getBodyPortuguese() != null) {
            textToReturn = pushData.getBodyPortuguese();
        } else if (languageKey == Language.INGLES.getCode() && pushData.getBodyEnglish() != null) {
            textToReturn = pushData.getBodyEnglish();
        } else if (languageKey == Language.ESPANHOL.getCode() && pushData.getBodySpanish() != null) {
            textToReturn = pushData.getBodySpanish();
        } else if (languageKey == Language.ALEMAO.getCode() && pushData.getBodyGerman() != null) {
            textToReturn = pushData.getBodyGerman();
        }

        return textToReturn;
    }

    /**
     * Obtem o titulo da notificacao no idioma correto
     *
     * @param languageKey Chave do idioma
     *
     * @return Texto traduzido
     */
    private String localizedMessage(int languageKey, PushNotification pushData) {
        // Reads the per-language title fields; the result becomes the notification's content title
        // in buildNotification.
        String textToReturn = null;

        if (languageKey == Language.PORTUGUES.getCode() && pushData.getTitlePortuguese() != null) {
            textToReturn = pushData.getTitlePortuguese();
        } else if (languageKey == Language.INGLES.getCode() && pushData.getTitleEnglish() != null) {
            textToReturn = pushData.getTitleEnglish();
        } else if (languageKey == Language.ESPANHOL.getCode() && pushData.getTitleSpanish() != null) {
            textToReturn = pushData.getTitleSpanish();
        } else if (languageKey == Language.ALEMAO.getCode() && pushData.getTitleGerman() != null) {
            textToReturn = pushData.getTitleGerman();
        }

        // Ajusta o valor de exibicao
        if (pushData.getType() == NotificationType.VIDEO_NOTIFICATION.getCode()) {
            // The prefix is concatenated even when no title was found, giving a non-null string. A
            // video push therefore never uses the app-name fallback, and the prefix is later
            // passed through replaceIconCodes.
            textToReturn = "[0x1F514] " + textToReturn;
        }

        return textToReturn;
    }

    /**
     * Registra um evento de analytics
     */
    private void trackEvent(AnalyticsEvent event) {
        // A null event is ignored. The type selects which custom parameter key carries the value,
        // and any type outside 0 to 3 logs nothing.
        if (event != null) {
            switch (event.getType()) {
                case 0:
                    Bundle bundle0 = new Bundle();
                    bundle0.putString(getString(R.string.ga_parametro_customizado_acao), event.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, event.getName(), bundle0);
                    break;
                case 1:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(getString(R.string.ga_parametro_customizado_origem), event.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, event.getName(), bundle1);
                    break;
                case 2:
                    Bundle bundle2 = new Bundle();
                    bundle2.putString(getString(R.string.ga_parametro_customizado_visualizacao), event.getValue());
                    RemoteConfigManager.getInstance().logEvent(this, event.getName(), bundle2);
                    break;
                case 3:
                    Bundle bundle3 = new Bundle();
                    // Type 3 uses the parameter key's own text as the value and ignores
                    // event.getValue().
                    bundle3.putString(getString(R.string.ga_parametro_customizado_acesso), getString(R.string.ga_parametro_customizado_acesso));
                    RemoteConfigManager.getInstance().logEvent(this, event.getName(), bundle3);
                    break;
            }
        }
    }

    /**
     * Exibe a notificação
     */
    private void showNotification(Context contexto, PendingIntent intencao, boolean usarBadge, NotificationCompat.Builder builder, int badgeCount, PushNotification pushData) {
        // Ajustes de cor por tipo de notificação (conforme a ultima notificacao recebida)
        if (this.pushData.getType() == NotificationType.NOTIFICATION_REMINDER.getCode()) {
            // Icon and action depend on the field set by onMessageReceived, not on the parameter;
            // in the flow from onMessageReceived both hold the same object.
            builder.setSmallIcon(R.drawable.ic_icone_notificacao_lembrete);

            // The view action is added only for reminders on Android O and later, and it reuses
            // the same intent as a tap on the notification.
            if (usarBadge) {
                // Adiciona o botao ver
                builder.addAction(R.drawable.icone_notificacao_botao_ver, contexto.getString(R.string.notificacao_texto_botao_ver), intencao);
            }
        } else if (this.pushData.getType() == NotificationType.VIDEO_NOTIFICATION.getCode()) {
            // This colour replaces both the base colour and the colorPrimary set for badges, so
            // video notifications always end with their own colour.
            builder.setColor(ContextCompat.getColor(contexto, R.color.notification_video_icon_background));
            builder.setSmallIcon(R.drawable.ic_icone_notificacao_video);
        }

        // Envio
        notificationManager.notify(pushData.getType(), builder.build());

        // Eventos
        if (pushData.getType() == NotificationType.NOTIFICATION_REMINDER.getCode()) {
            // Analytics is logged only after posting and only for the two known types, so other
            // types post silently.
            trackEvent(new AnalyticsEvent(getString(R.string.ga_evento_notificacao_lembrete)));
        } else if (pushData.getType() == NotificationType.VIDEO_NOTIFICATION.getCode()) {
            trackEvent(new AnalyticsEvent(getString(R.string.ga_evento_notificacao_video)));
        }

        // Atualiza o contador de numeros
        if (usarBadge) {
            // The badge count is stored only on O and later, after the notification has been
            // posted.
            NotificationHelper.getInstance().setBadgeCount(contexto, badgeCount);
        }
    }

    /**
     * Constroi e exibe a notificacao push recebida
     *
     * @param pushData Dados da notificacao
     */
    private void buildNotification(PushNotification pushData) {
        // Controle
        boolean usarBadge = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // Requested before the SDK check, so it is fetched on every build even when usarBadge is
        // false and the number is not applied.
        int badgeCount = NotificationHelper.getInstance().nextBadgeCount(this);

        // Conteudo
        int languageKey = getResources().getInteger(R.integer.idioma);
        // The body fields feed the notification's content text and the big-picture summary. The
        // title fields from localizedMessage feed the content title.
        String title = localizedBody(languageKey, pushData);
        String message = localizedMessage(languageKey, pushData);
        // Used as the content title only when localizedMessage returns null.
        String errorMessage = getString(R.string.app_name);

        // Processamento
        Intent intent = new Intent(this, SplashScreenActivity.class);
        // The tap reuses an existing SplashScreenActivity on top of the task and clears activities
        // above it; contentId and notificationType are the extras it receives.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("contentId", pushData.getContentId());
        intent.putExtra("notificationType", pushData.getType());

        // Notificacao base
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // With request code 0 and FLAG_UPDATE_CURRENT, each new notification updates the extras of
        // the same PendingIntent instead of creating a separate one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final String formattedTitle = TextFormatter.getInstance().replaceIconCodes(title, this);
        String contentText = message != null ? TextFormatter.getInstance().replaceIconCodes(message, this) : errorMessage;
        // Posted on channel id "1" with the default notification colour as the base.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "1")
                .setContentTitle(contentText)
                .setContentText(formattedTitle)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setColor(ContextCompat.getColor(this, R.color.notification_icon_background))
                .setBadgeIconType(1);
        if (usarBadge) {
            // On O and later the badge number is set and colorPrimary replaces the base colour.
            builder.setNumber(badgeCount).setColorized(true)
                    .setColor(getResources().getColor(R.color.colorPrimary));
        }
        builder.setContentIntent(pendingIntent);

        // Notificacao com imagem
        String url = localizedTitle(languageKey, pushData);
        // Copies captured by the listener below, which needs effectively final values.
        boolean finalUsarBadge = usarBadge;
        // With no image URL the notification is sent without a picture; otherwise showNotification
        // is reached through the image load paths.
        if (url != null) {
            // A failure while setting up the request falls back to posting the notification
            // without a picture.
            try {
                final FirebaseService service = this;
                final PushNotification finalPushData = pushData;
                // DiskCacheStrategy.ALL caches both the downloaded data and the decoded result.
                // submit() loads in the background, so posting happens later in a callback.
                RequestBuilder<Bitmap> request = Glide.with(this)
                        .asBitmap()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                // Both callbacks end in showNotification, so each load outcome posts exactly once.
                // Returning false lets Glide carry on its normal handling of the target.
                request.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed download still posts the notification, just without a picture.
                        CrashReporter.getInstance().logException(e);
                        showNotification(service, pendingIntent, finalUsarBadge, builder, badgeCount, finalPushData);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        try {
                            // The big-picture style shows the loaded bitmap with the body text as
                            // its summary.
                            builder.setStyle(new NotificationCompat.BigPictureStyle()
                                    .setSummaryText(formattedTitle)
                                    .bigPicture(resource));
                            showNotification(service, pendingIntent, finalUsarBadge, builder, badgeCount, finalPushData);
                        } catch (Exception e) {
                            // If applying the style throws, the notification is still posted with
                            // whatever the builder already holds.
                            CrashReporter.getInstance().logException(e);
                            showNotification(service, pendingIntent, finalUsarBadge, builder, badgeCount, finalPushData);
                        }

                        return false;
                    }
                })
                        .submit();
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
                showNotification(this, pendingIntent, usarBadge, builder, badgeCount, pushData);
            }
        } else {
            // Posts immediately when there is no image URL for the language.
            showNotification(this, pendingIntent, usarBadge, builder, badgeCount, pushData);
        }
    }
}
