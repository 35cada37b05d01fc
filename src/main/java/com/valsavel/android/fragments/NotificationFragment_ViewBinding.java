/*
 * Connects NotificationFragment's view fields to the views in its inflated layout.
 * ButterKnife.bind in the fragment's onCreateView creates an instance of this class, whose
 * constructor looks up each view by id in the source view and assigns it, with type checking, to
 * the matching package-visible field of the fragment. The instance is returned to the fragment as
 * its Unbinder, and onDestroyView calls unbind, which sets every one of those fields back to null.
 */
package com.valsavel.android.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class NotificationFragment_ViewBinding implements Unbinder {
    /**
     * Keeps the fragment so unbind knows which fields to clear; setting it to null marks the
     * binding as released.
     */
    private NotificationFragment target;

    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from the
        // layout or the view has a different type. The quoted field description appears in that
        // message. Each line here must match a @BindView field in the fragment, using the same id
        // and type.
        target.dailyNotificationIcon = Utils.findRequiredViewAsType(source, R.id.daily_notification_icon, "field 'dailyNotificationIcon'", ImageView.class);
        target.dailyNotificationTitle = Utils.findRequiredViewAsType(source, R.id.daily_notification_title, "field 'dailyNotificationTitle'", AppCompatTextView.class);
        target.dailyNotificationDescription = Utils.findRequiredViewAsType(source, R.id.daily_notification_description, "field 'dailyNotificationDescription'", AppCompatTextView.class);
        target.dailyNotificationButton = Utils.findRequiredViewAsType(source, R.id.daily_notification_button, "field 'dailyNotificationButton'", SwitchCompat.class);
        target.alarmClockButtonArea = Utils.findRequiredViewAsType(source, R.id.alarm_clock_button_area, "field 'alarmClockButtonArea'", ConstraintLayout.class);
        target.alarmClockNotificationDescription = Utils.findRequiredViewAsType(source, R.id.alarm_clock_notification_description, "field 'alarmClockNotificationDescription'", AppCompatTextView.class);
        target.alarmClockNotificationButton = Utils.findRequiredViewAsType(source, R.id.alarm_clock_notification_button, "field 'alarmClockNotificationButton'", SwitchCompat.class);
        target.alarmClockNotificationIcon = Utils.findRequiredViewAsType(source, R.id.alarm_clock_notification_icon, "field 'alarmClockNotificationIcon'", ImageView.class);
        target.videoNotificationIcon = Utils.findRequiredViewAsType(source, R.id.video_notification_icon, "field 'videoNotificationIcon'", ImageView.class);
        target.videoNotificationTitle = Utils.findRequiredViewAsType(source, R.id.video_notification_title, "field 'videoNotificationTitle'", AppCompatTextView.class);
        target.videoNotificationDescription = Utils.findRequiredViewAsType(source, R.id.video_notification_description, "field 'videoNotificationDescription'", AppCompatTextView.class);
        target.videoNotificationButton = Utils.findRequiredViewAsType(source, R.id.video_notification_button, "field 'videoNotificationButton'", SwitchCompat.class);
        target.reminderNotificationIcon = Utils.findRequiredViewAsType(source, R.id.reminder_notification_icon, "field 'reminderNotificationIcon'", ImageView.class);
        target.reminderNotificationTitle = Utils.findRequiredViewAsType(source, R.id.reminder_notification_title, "field 'reminderNotificationTitle'", AppCompatTextView.class);
        target.reminderNotificationDescription = Utils.findRequiredViewAsType(source, R.id.reminder_notification_description, "field 'reminderNotificationDescription'", AppCompatTextView.class);
        target.reminderNotificationButton = Utils.findRequiredViewAsType(source, R.id.reminder_notification_button, "field 'reminderNotificationButton'", SwitchCompat.class);
        target.noficationProblemButtonArea = Utils.findRequiredViewAsType(source, R.id.nofication_problem_button_area, "field 'noficationProblemButtonArea'", ConstraintLayout.class);
        target.noficationDetailsButtonArea = Utils.findRequiredViewAsType(source, R.id.nofication_details_button_area, "field 'noficationDetailsButtonArea'", ConstraintLayout.class);
        // The field name and the id spelling differ on this line; the id, not the field name,
        // decides which view is found.
        target.notificationHelpButtonArea = Utils.findRequiredViewAsType(source, R.id.nofication_help_button_area, "field 'notificationHelpButtonArea'", ConstraintLayout.class);
        target.noficationDetailsTitle = Utils.findRequiredViewAsType(source, R.id.nofication_details_title, "field 'noficationDetailsTitle'", AppCompatTextView.class);
        target.noficationDetailsDescription = Utils.findRequiredViewAsType(source, R.id.nofication_details_description, "field 'noficationDetailsDescription'", AppCompatTextView.class);
    }

    @Override
    public void unbind() {
        NotificationFragment target = this.target;
        // A second call throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so the binding counts as released before its fields are
        // nulled.
        this.target = null;

        // After this point, the fragment code that reads these fields must cope with null;
        // saveNotificationTime, for example, checks its label first and otherwise saves nothing.
        target.dailyNotificationIcon = null;
        target.dailyNotificationTitle = null;
        target.dailyNotificationDescription = null;
        target.dailyNotificationButton = null;
        target.alarmClockButtonArea = null;
        target.alarmClockNotificationDescription = null;
        target.alarmClockNotificationButton = null;
        target.alarmClockNotificationIcon = null;
        target.videoNotificationIcon = null;
        target.videoNotificationTitle = null;
        target.videoNotificationDescription = null;
        target.videoNotificationButton = null;
        target.reminderNotificationIcon = null;
        target.reminderNotificationTitle = null;
        target.reminderNotificationDescription = null;
        target.reminderNotificationButton = null;
        target.noficationProblemButtonArea = null;
        target.noficationDetailsButtonArea = null;
        target.notificationHelpButtonArea = null;
        target.noficationDetailsTitle = null;
        target.noficationDetailsDescription = null;
    }
}
