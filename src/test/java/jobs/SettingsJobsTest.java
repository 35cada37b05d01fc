/*
 * Drives the main screen's drawer under Robolectric to check the settings screen and the
 * notification screen. Before each test, setUp starts the backend, gets the application, starts a
 * WorkManager through BackgroundJobsTest, grants storage permission and builds MainActivity.
 * tearDown destroys that activity and then stops the same WorkManager. The helpers open a drawer
 * item and wait for its tagged fragment, poll the locally stored user preference until a condition
 * holds, pick a row in the newest AlertDialog, and check whether any work tagged
 * NotificationWorkerTag is enqueued. Each test clicks a view, then checks both the stored
 * preference and the label, dialog, intent or scheduled work that follows.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;
import com.valsavel.android.activities.MainActivity;
import com.valsavel.android.dto.user.AppConfigurationPreference;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.UserPreferenceSync;
import dailybless.android.valsavel.com.templatefatos.R;
import support.AppTestSupport;

/** Notification settings and settings (font size and family, version), from the drawer of the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.work") // the sandbox of BackgroundJobsTest, whose WorkManager set-up is used
public class SettingsJobsTest {
    private Application app;
    /**
     * Kept as a field so tearDown stops the same instance that setUp started and that
     * notificationWorkQueued queries.
     */
    private WorkManager workManager;
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
        app = AppTestSupport.app();
        workManager = BackgroundJobsTest.startWorkManager(app);
        // The grant comes before the activity is built, so MainActivity already has the permission
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // The controller walks pause, stop and destroy in order, so the activity goes through its
        // normal teardown callbacks before the work is stopped.
        main.pause().stop().destroy();
        BackgroundJobsTest.stopWork(workManager);
    }

    /**
     * performIdentifierAction runs the drawer menu's handler as a tap would. The helper then waits
     * up to 5 s for a fragment with the given tag and returns that fragment's root view.
     */
    private View open(int drawerItem, String tag) {
        ((NavigationView) main.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(drawerItem, 0);
        assertTrue(AppTestSupport.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag(tag) != null, 5000));
        return main.get().getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * The preference is read again on every poll, so a write that lands after the click has
     * returned is still seen. On timeout it returns false rather than throwing, and every caller
     * wraps it in assertTrue.
     */
    private boolean stored(Predicate<AppConfigurationPreference> condition) {
        return AppTestSupport.waitFor(() -> condition.test(UserPreferenceSync.getInstance().getLocalUserPreference(app).getAppConfiguration()), 5000);
    }

    /**
     * This expects the newest dialog to be an androidx AlertDialog with a list; any other dialog
     * type throws ClassCastException. Position and id are both set to item, so choose(3) reports
     * the fourth row to the dialog's listener.
     */
    private static void choose(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
    }

    private boolean notificationWorkQueued() throws Exception {
        // get() blocks until WorkManager answers the query. The answer is true while any work with
        // that tag is still enqueued.
        return BackgroundJobsTest.anyEnqueued(workManager.getWorkInfosByTag("NotificationWorkerTag").get());
    }

    @Test
    public void fontSizeAndFamilyAreStoredAndTheVersionIsShown() throws Exception {
        View settings = open(R.id.nav_configuracoes, "ConfiguracoesFragment");
        TextView version = settings.findViewById(R.id.txtVersaoAtual);
        assertEquals("1.0 (1)", version.getText().toString()); // the manifest's versionName (versionCode)
        version.performClick();
        // Clicking the version label shows a toast that contains the device model.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Build.MODEL));

        settings.findViewById(R.id.areaClickTamanhoFonte).performClick();
        // Index 3 is the fourth font size. The label must then show element 3 of the same array
        // the dialog lists.
        choose(3);
        assertTrue(stored(c -> c.getSelectedFontSize() == 3));
        assertEquals(app.getResources().getStringArray(R.array.vetor_tamanho_fonte_texto)[3],
                ((TextView) settings.findViewById(R.id.txtValorTextoTamanhoFonte)).getText().toString());

        settings.findViewById(R.id.areaClickEstiloFonte).performClick();
        // Index 2 is the third font family, which the label shows as "Mono".
        choose(2);
        assertTrue(stored(c -> c.getSelectedFontFamily() == 2));
        assertEquals("Mono", ((TextView) settings.findViewById(R.id.txtValorTextoEstiloFonte)).getText().toString());

        settings.findViewById(R.id.icone).performClick();
        // The icon starts an activity whose data is the app's direct link string.
        assertEquals(app.getString(R.string.link_aplicativo_direto), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchesScheduleOrCancelTheDailyNotificationAndEveryChoiceIsStored() throws Exception {
        View screen = open(R.id.nav_notifications, "NotificationFragment");
        View daily = screen.findViewById(R.id.daily_notification_button);
        View alarm = screen.findViewById(R.id.alarm_clock_notification_button);
        // The two switches start in opposite states, so the clicks below test one toggle on and
        // one toggle off.
        assertTrue(((android.widget.Checkable) daily).isChecked()); // R.bool.notificacao_ativa
        assertFalse(((android.widget.Checkable) alarm).isChecked());

        // The order matters. The alarm goes on first, so turning daily off afterwards still leaves
        // one switch that keeps the notification work queued.
        alarm.performClick();
        assertTrue(stored(AppConfigurationPreference::isAlarmClockEnabled));
        assertTrue(notificationWorkQueued());
        daily.performClick();
        assertTrue(stored(c -> !c.isNotificationEnabled()));
        assertTrue(notificationWorkQueued()); // the alarm clock still wants it
        alarm.performClick(); // both off: the pending run is cancelled by its tag
        assertTrue(stored(c -> !c.isAlarmClockEnabled()));
        assertFalse(notificationWorkQueued());

        screen.findViewById(R.id.alarm_clock_button_area).performClick();
        // The alarm area is expected to open a TimePickerDialog as the newest dialog.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Hour and minute are stored as "hour:minute" with no zero padding, so 7 and 5 give "7:5".
        // Saving a time also sets the last-update stamp.
        assertTrue(stored(c -> "7:5".equals(c.getNotificationTime()) && c.getLastTimeUserUpdateNotificationTime() != null));
        assertFalse(notificationWorkQueued()); // nothing to schedule while both are off
        // Turning daily back on, with the new time stored, queues the notification work again.
        daily.performClick();
        assertTrue(notificationWorkQueued());

        screen.findViewById(R.id.video_notification_button).performClick();
        screen.findViewById(R.id.reminder_notification_button).performClick();
        // Each button is clicked once and both flags end disabled, so both started enabled.
        assertTrue(stored(c -> !c.isVideoNotificationEnabled() && !c.isNotificationReminderEnabled()));

        screen.findViewById(R.id.nofication_details_button_area).performClick(); // the sound is the channel's
        Intent sound = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, sound.getAction());
        // The intent opens the system's settings page for channel id "1" of this app.
        assertEquals("1", sound.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        screen.findViewById(R.id.nofication_help_button_area).performClick();
        // The help area replaces the screen with the fragment tagged NotificationProblemFragment
        // within 5 s.
        assertTrue(AppTestSupport.waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("NotificationProblemFragment") != null, 5000));
    }
}
