/*
 * Binds the four view fields of SharingHistoryFragment to views found by id in the inflated
 * layout, and clears them again. The constructor throws if any id is missing or names a view of
 * another type. unbind may run only once: a second call throws IllegalStateException because
 * target is already null.
 */
package com.valsavel.android.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class SharingHistoryFragment_ViewBinding implements Unbinder {
  private SharingHistoryFragment target;

  public SharingHistoryFragment_ViewBinding(SharingHistoryFragment target, View source) {
    this.target = target;

    target.LottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'LottieAnimationView'", LottieAnimationView.class);
    target.card_view_historico = Utils.findRequiredViewAsType(source, R.id.card_view_historico, "field 'card_view_historico'", CardView.class);
    target.lstHistorico = Utils.findRequiredViewAsType(source, R.id.lstHistorico, "field 'lstHistorico'", ListView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    SharingHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind is caught by the check above.
    this.target = null;

    target.LottieAnimationView = null;
    target.card_view_historico = null;
    target.lstHistorico = null;
    target.progressWheel = null;
  }
}
