/*
 * Attaches the loading progress wheel from the inflated layout to a PopularContentFragment and
 * clears it again on unbind. The lookup fails at bind time when the loading view is missing or is
 * not a ProgressWheel, and a second call to unbind throws.
 */
package com.valsavel.android.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class PopularContentFragment_ViewBinding implements Unbinder {
  private PopularContentFragment target;

  @UiThread
  public PopularContentFragment_ViewBinding(PopularContentFragment target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
  }
}
