/*
 * Binds the views of a popular-content image row into the fields of
 * CustomImageConteudoPopularAdapter, taken from a given root view, and clears them again on
 * unbind. The constructor looks up each view by id and writes it straight into the target's
 * package-visible fields, so those fields must keep their names and types. unbind runs once per
 * binding. The target reference is dropped first, so a second call throws.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class CustomImageConteudoPopularAdapter_ViewBinding implements Unbinder {
  private CustomImageConteudoPopularAdapter target;

  public CustomImageConteudoPopularAdapter_ViewBinding(CustomImageConteudoPopularAdapter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imageView'", ImageView.class);
    target.txtFonteImagem = Utils.findRequiredViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    target.txtTextoImagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtTextoImagem'", TextView.class);
    target.txtFonteTexto = Utils.findRequiredViewAsType(source, R.id.txtFonteTexto, "field 'txtFonteTexto'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.loading, "field 'spinner'", ProgressWheel.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    // The parallax scroll view is the only optional lookup. When the layout lacks it, the field is
    // set to null instead of failing, so adapter code has to check it for null.
    target.parallaxScrollView = Utils.findOptionalViewAsType(source, R.id.parallaxScrollView, "field 'parallaxScrollView'", ParallaxScrollView.class);
  }

  @Override
  public void unbind() {
    CustomImageConteudoPopularAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtFonteImagem = null;
    target.txtTextoImagem = null;
    target.txtFonteTexto = null;
    target.spinner = null;
    target.cardView = null;
    target.parallaxScrollView = null;
  }
}
