/*
 * Connects a NotificationProblemFragment to its inflated layout. The constructor looks up each of
 * the six areas by id in the given view and assigns it to the matching field of the fragment, and
 * unbind clears those fields again. findRequiredViewAsType fails when a view is missing or is not
 * a ConstraintLayout, so a mismatch between layout and fields shows up at bind time rather than at
 * the first click. The binding can be released only once.
 */
package com.valsavel.android.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class NotificationProblemFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the binding as already released.
   */
  private NotificationProblemFragment target;

  @UiThread
  public NotificationProblemFragment_ViewBinding(NotificationProblemFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is absent or belongs to a
    // view of another type.
    target.notification_go_to_settings_button_area = Utils.findRequiredViewAsType(source, R.id.notification_go_to_settings_button_area, "field 'notification_go_to_settings_button_area'", ConstraintLayout.class);
    target.notification_check_alarm_volume_button_area = Utils.findRequiredViewAsType(source, R.id.notification_check_alarm_volume_button_area, "field 'notification_check_alarm_volume_button_area'", ConstraintLayout.class);
    target.notification_check_update_button_area = Utils.findRequiredViewAsType(source, R.id.notification_check_update_button_area, "field 'notification_check_update_button_area'", ConstraintLayout.class);
    target.notification_clear_cache_button_area = Utils.findRequiredViewAsType(source, R.id.notification_clear_cache_button_area, "field 'notification_clear_cache_button_area'", ConstraintLayout.class);
    target.notification_background_data_button_area = Utils.findRequiredViewAsType(source, R.id.notification_background_data_button_area, "field 'notification_background_data_button_area'", ConstraintLayout.class);
    target.notification_get_online_help_button_area = Utils.findRequiredViewAsType(source, R.id.notification_get_online_help_button_area, "field 'notification_get_online_help_button_area'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationProblemFragment target = this.target;
    // A second call to unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so this binding stops referring to the fragment.
    this.target = null;

    // Resetting the fields lets the old view hierarchy be collected while the fragment instance
    // lives on.
    target.notification_go_to_settings_button_area = null;
    target.notification_check_alarm_volume_button_area = null;
    target.notification_check_update_button_area = null;
    target.notification_clear_cache_button_area = null;
    target.notification_background_data_button_area = null;
    target.notification_get_online_help_button_area = null;
  }
}
