/*
 * Turns the app configuration held in the local user preference into display values and pickers:
 * text size in sp, the font asset name, and single-choice dialogs for size, font and notification
 * sound. A picker only reports the choice, through a FontSelectionListener or, for sounds, an
 * EventBus event, so saving it is up to the receiver. Also keeps a last-use timestamp in its own
 * SharedPreferences file, posts the app notification once its channel is ensured, and opens this
 * app's system settings page.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valsavel.android.activities.SplashScreenActivity;
import com.valsavel.android.dto.SomNotificacaoDTO;
import com.valsavel.android.dto.user.AppConfigurationPreference;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import dailybless.android.valsavel.com.templatefatos.R;
import listeners.FontSelectionListener;
import sound.NotificationSoundSelectedEvent;

/**
 * Display and sound settings read from the local user preference: text size and font, sound
 * effects, the notification sound, the last-use time and the app's own notification.
 */
public class AppDisplayHelper {

    /**
     * Created eagerly; the class keeps no other fields, so each method reads the current
     * preferences when it is called.
     */
    private static AppDisplayHelper instance = new AppDisplayHelper();

    public static synchronized AppDisplayHelper getInstance() {
        if (instance == null) {
            instance = new AppDisplayHelper();
        }
        return instance;
    }

    /**
     * Every configuration read below goes through this call; the configuration object is never
     * stored here.
     */
    private AppConfigurationPreference getConfiguration(Context context) {
        return UserPreferenceSync.getInstance().getLocalUserPreference(context).getAppConfiguration();
    }

    /**
     * Text size in sp for the selected size index: 14 for the first entry, 2 more for each next one.
     */
    public float getFontSize(Context context) {
        // Example: index 0 gives 14sp and index 3 gives 14 + 2*3 = 20sp. The same index is the
        // pre-checked row in showFontSizeDialog.
        return 14f + 2f * getConfiguration(context).getSelectedFontSize();
    }

    /**
     * The asset file name (under "fonts/") of the selected font family.
     */
    public String getSelectedFontName(Context context) {
        String[] fonts = context.getResources().getStringArray(R.array.fontes_disponiveis);
        // The stored family index goes straight into the resource array, so it must lie within the
        // array's bounds or this throws ArrayIndexOutOfBoundsException.
        return fonts[getConfiguration(context).getSelectedFontFamily()];
    }

    public String getDefaultFontName(Context context) {
        String[] fonts = context.getResources().getStringArray(R.array.fontes_disponiveis);
        // The default position comes from an integer resource, not from the user preference.
        return fonts[context.getResources().getInteger(R.integer.posicao_fonte_padrao_sistema)];
    }

    public void showFontSizeDialog(Context context, final FontSelectionListener listener) {
        final String[] sizes = context.getResources().getStringArray(R.array.vetor_tamanho_fonte_texto);

        // The current size index is pre-checked. The listener gets both the label and the index,
        // and this dialog does not save either.
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(sizes, getConfiguration(context).getSelectedFontSize(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onFontSizeSelected(sizes[which], which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Lists the font families by name (the file name without ".ttf").
     */
    public void showFontStyleDialog(final Context context, final FontSelectionListener listener) {
        final String[] fonts = context.getResources().getStringArray(R.array.fontes_disponiveis);
        // titles is for display only; fonts keeps the file names so the tap handler can still load
        // the asset. Example: "Roboto.ttf" is listed as "Roboto".
        final String[] titles = new String[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            titles[i] = fonts[i].replace(".ttf", "");
        }

        new AlertDialog.Builder(context)
                .setSingleChoiceItems(titles, getConfiguration(context).getSelectedFontFamily(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typeface is loaded at tap time, so a name in the array with no
                        // matching file under fonts/ fails here, not when the dialog opens.
                        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[which]);
                        listener.onFontFamilySelected(titles[which], typeface, which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public boolean isSoundEnabled(Context context) {
        return getConfiguration(context).isSoundEnabled();
    }

    public boolean isNotificationEnabled(Context context) {
        return getConfiguration(context).isNotificationEnabled();
    }

    public String getDefaultSoundUriString(Context context) {
        return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
    }

    public String getNotificationTitle(Context context) {
        return context.getString(R.string.titulo_notificacao_padrao);
    }

    /**
     * Single-choice list of the sounds; the choice is posted as NotificationSoundSelectedEvent.
     */
    public void showNotificationSoundPicker(String selectedSound, Context context, final List<SomNotificacaoDTO> sounds,
                                            DialogInterface.OnDismissListener onDismissListener) {
        String[] names = new String[sounds.size()];
        // Stays -1 when no name equals selectedSound, including when selectedSound is null, and
        // then no row is checked. With duplicate names the last match is checked.
        int checked = -1;
        for (int i = 0; i < sounds.size(); i++) {
            names[i] = sounds.get(i).getNome();
            if (names[i] != null && names[i].equals(selectedSound)) {
                checked = i;
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.titulo_notificacao)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event carries the name and full path read from the list at tap time.
                        // Nothing is saved here.
                        EventBus.getDefault().post(new NotificationSoundSelectedEvent(sounds.get(which).getNome(),
                                sounds.get(which).getCaminhoCompleto()));
                        dialog.dismiss();
                    }
                })
                .create();
        // The click handler dismisses the dialog, so this listener also runs after every
        // selection, not only on cancel.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        dialog.show();
    }

    public long getLastUseTime(Context context) {
        // Gives 0 when nothing has been saved yet.
        return context.getSharedPreferences("ultimoUsoApp", Context.MODE_PRIVATE).getLong("ultimoUso", 0);
    }

    public void saveLastUseTime(long lastUseTime, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("ultimoUsoApp", Context.MODE_PRIVATE).edit();
        editor.putLong("ultimoUso", lastUseTime);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // getLastUseTime sees the new value straight away.
        editor.apply();
    }

    /**
     * Posts the app's notification on channel "1"; a tap opens the app.
     */
    public void sendNotification(String message, int notificationId, Context context, boolean silent) {
        // On Android 8 and later a notification posted to a channel that does not exist is not
        // shown, so the channel is ensured on every send.
        NotificationHelper.getInstance().createNotificationChannel(context);

        Intent intent = new Intent(context, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // notificationId is also the PendingIntent request code, so notifications with different
        // ids get separate intents. FLAG_ONE_SHOT lets each intent fire once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "1")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setSilent(silent)
                .setContentIntent(pendingIntent);

        // Posting with an id that is already shown replaces that notification.
        NotificationManagerCompat.from(context).notify(notificationId, builder.build());
    }

    public void openAppSettings(Context context) {
        // NEW_TASK lets a non-activity context open this app's details page in system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes the running version name as "versaoApp" in the activity's preferences.
     */
    public void storeAppVersion(Activity activity) {
        // getPreferences is scoped to this activity class, so only the same activity's preferences
        // can read the value back.
        SharedPreferences.Editor editor = activity.getPreferences(Context.MODE_PRIVATE).edit();
        editor.putString("versaoApp", AppSession.getInstance().getVersionName(activity));
        editor.apply();
    }

    public String emojiToString(Integer codePoint) {
        // codePoint must not be null, since it is unboxed. Code points above U+FFFF become a
        // surrogate pair, giving a String of length 2.
        return new String(Character.toChars(codePoint));
    }
}
