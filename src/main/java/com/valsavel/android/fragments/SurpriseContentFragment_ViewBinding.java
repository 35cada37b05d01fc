/*
 * Binds twelve view fields of SurpriseContentFragment by id and type from its inflated layout, and
 * nulls the same twelve fields on unbind. The constructor throws if any id is missing or names a
 * view of the wrong type. unbind works once; a second call throws IllegalStateException because
 * target is already null.
 */
package com.valsavel.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SurpriseContentFragment_ViewBinding implements Unbinder {
  private SurpriseContentFragment target;

  public SurpriseContentFragment_ViewBinding(SurpriseContentFragment target, View source) {
    this.target = target;

    // Field names do not always match layout ids; for example imageView comes from imagem, so
    // search by id when tracing a view.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imageView'", ImageView.class);
    target.txtFonteImagem = Utils.findRequiredViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    target.txtTextoImagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtTextoImagem'", TextView.class);
    target.txtFonteTexto = Utils.findRequiredViewAsType(source, R.id.txtFonteTexto, "field 'txtFonteTexto'", TextView.class);
    // This icon and the text below are bound from the iconeCaixaSurpresa and
    // txtTextoIconeCaixaSupresa ids, whose names differ from the fields.
    target.iconeSupresaTelaInicial = Utils.findRequiredViewAsType(source, R.id.iconeCaixaSurpresa, "field 'iconeSupresaTelaInicial'", ImageView.class);
    target.txtInicial = Utils.findRequiredViewAsType(source, R.id.txtTextoIconeCaixaSupresa, "field 'txtInicial'", TextView.class);
    target.cardViewInicial = Utils.findRequiredViewAsType(source, R.id.cardViewInicial, "field 'cardViewInicial'", CardView.class);
    target.cardViewConteudoAleatorio = Utils.findRequiredViewAsType(source, R.id.cardViewConteudoAleatorio, "field 'cardViewConteudoAleatorio'", CardView.class);
    // The id is spelled fabConteudoSupresa, while the field is fabConteudoSurpresa.
    target.fabConteudoSurpresa = Utils.findRequiredViewAsType(source, R.id.fabConteudoSupresa, "field 'fabConteudoSurpresa'", FloatingActionButton.class);
    target.parallaxScrollView = Utils.findRequiredViewAsType(source, R.id.parallaxScrollView, "field 'parallaxScrollView'", ParallaxScrollView.class);
    // Two separate progress indicators are bound: customLoading as a MaterialProgressBar and
    // progressWheel as a ProgressWheel.
    target.customLoading = Utils.findRequiredViewAsType(source, R.id.customLoading, "field 'customLoading'", MaterialProgressBar.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    SurpriseContentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind is caught by the check above.
    this.target = null;

    target.imageView = null;
    target.txtFonteImagem = null;
    target.txtTextoImagem = null;
    target.txtFonteTexto = null;
    target.iconeSupresaTelaInicial = null;
    target.txtInicial = null;
    target.cardViewInicial = null;
    target.cardViewConteudoAleatorio = null;
    target.fabConteudoSurpresa = null;
    target.parallaxScrollView = null;
    target.customLoading = null;
    target.progressWheel = null;
  }
}
