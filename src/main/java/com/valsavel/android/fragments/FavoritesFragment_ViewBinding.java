package com.valsavel.android.fragments;

import android.view.View;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

/**
 * Binds FavoritesFragment's views by id; each lookup fails at bind time if the id or type does not
 * match the layout.
 */
public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    target.cardViewFavoritos = Utils.findRequiredViewAsType(source, R.id.card_view_favoritos, "field 'cardViewFavoritos'", CardView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
    target.LottieAnimationView = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'LottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardViewFavoritos = null;
    target.progressWheel = null;
    target.LottieAnimationView = null;
  }
}
