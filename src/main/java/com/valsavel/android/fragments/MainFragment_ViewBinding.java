package com.valsavel.android.fragments;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds MainFragment's loading indicators, pager container and pager; each view must exist in the
 * layout with the right type, or binding fails right away.
 */
public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
    target.customLoading = Utils.findRequiredViewAsType(source, R.id.customLoading, "field 'customLoading'", MaterialProgressBar.class);
    target.containerViewPager = Utils.findRequiredViewAsType(source, R.id.containerViewPager, "field 'containerViewPager'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Unbinding twice throws, so the owner must call unbind once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment keeps no references to views from a destroyed layout.
    target.progressWheel = null;
    target.customLoading = null;
    target.containerViewPager = null;
    target.viewPager = null;
  }
}
