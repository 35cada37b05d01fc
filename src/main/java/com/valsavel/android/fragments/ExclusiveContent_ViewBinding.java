package com.valsavel.android.fragments;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

/**
 * Binds the pager container and the progress wheel of ExclusiveContent; the pager itself is looked
 * up by hand when it is set up.
 */
public class ExclusiveContent_ViewBinding implements Unbinder {
  private ExclusiveContent target;

  @UiThread
  public ExclusiveContent_ViewBinding(ExclusiveContent target, View source) {
    this.target = target;

    // Both views are required: a missing id or a view of another type throws while binding.
    target.containerViewPager = Utils.findRequiredViewAsType(source, R.id.containerViewPager, "field 'containerViewPager'", FrameLayout.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExclusiveContent target = this.target;
    // Unbinding twice throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields stay null after this, so the fragment must not use them until it is bound again.
    target.containerViewPager = null;
    target.progressWheel = null;
  }
}
