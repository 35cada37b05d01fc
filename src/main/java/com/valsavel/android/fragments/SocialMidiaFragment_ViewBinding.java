/*
 * Binds SocialMidiaFragment's progress wheel and social-network RecyclerView by id, throwing if
 * either view is missing or of another type, and nulls both fields in unbind. A second unbind
 * throws IllegalStateException because target is cleared on the first.
 */
package com.valsavel.android.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class SocialMidiaFragment_ViewBinding implements Unbinder {
  private SocialMidiaFragment target;

  public SocialMidiaFragment_ViewBinding(SocialMidiaFragment target, View source) {
    this.target = target;

    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
    target.rvRedesSociais = Utils.findRequiredViewAsType(source, R.id.rvRedesSociais, "field 'rvRedesSociais'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SocialMidiaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressWheel = null;
    target.rvRedesSociais = null;
  }
}
