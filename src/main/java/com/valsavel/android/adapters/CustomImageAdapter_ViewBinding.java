/*
 * Connects the views of an inflated layout to the fields of a CustomImageAdapter and later
 * disconnects them. The constructor looks up each field by resource id inside source. imageView
 * and cardView are required, so a missing id throws. The other five fields are optional and stay
 * null when their id is absent. unbind clears every field it set.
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

public class CustomImageAdapter_ViewBinding implements Unbinder {
  private CustomImageAdapter target;

  public CustomImageAdapter_ViewBinding(CustomImageAdapter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imageView'", ImageView.class);
    target.txtFonteImagem = Utils.findOptionalViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    target.txtTextoImagem = Utils.findOptionalViewAsType(source, R.id.txtTextoImagem, "field 'txtTextoImagem'", TextView.class);
    target.txtFonteTexto = Utils.findOptionalViewAsType(source, R.id.txtFonteTexto, "field 'txtFonteTexto'", TextView.class);
    target.spinner = Utils.findOptionalViewAsType(source, R.id.loading, "field 'spinner'", ProgressWheel.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.parallaxScrollView = Utils.findOptionalViewAsType(source, R.id.parallaxScrollView, "field 'parallaxScrollView'", ParallaxScrollView.class);
  }

  @Override
  public void unbind() {
    CustomImageAdapter target = this.target;
    // The reference is dropped before the fields are cleared, so a second unbind finds it null and
    // throws instead of running again.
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
