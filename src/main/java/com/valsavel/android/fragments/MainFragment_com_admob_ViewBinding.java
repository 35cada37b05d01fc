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
 * Same bindings as MainFragment_ViewBinding, for MainFragment_com_admob; both classes must keep
 * these field names and the layout must keep these ids.
 */
public class MainFragment_com_admob_ViewBinding implements Unbinder {
  private MainFragment_com_admob target;

  public MainFragment_com_admob_ViewBinding(MainFragment_com_admob target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
    target.customLoading = Utils.findRequiredViewAsType(source, R.id.customLoading, "field 'customLoading'", MaterialProgressBar.class);
    target.containerViewPager = Utils.findRequiredViewAsType(source, R.id.containerViewPager, "field 'containerViewPager'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainFragment_com_admob target = this.target;
    // Unbinding twice throws, so the owner must call unbind exactly once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the fragment does not keep views from a destroyed layout alive.
    target.progressWheel = null;
    target.customLoading = null;
    target.containerViewPager = null;
    target.viewPager = null;
  }
}
