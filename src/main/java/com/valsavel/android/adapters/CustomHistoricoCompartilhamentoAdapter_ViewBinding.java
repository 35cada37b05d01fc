/*
 * Connects the adapter's six @BindView fields to views inside a row: the constructor finds each
 * required view by its id, checks its type and assigns it to the matching field on the target, and
 * unbind clears those fields and drops the target. A second unbind call throws
 * IllegalStateException because the target is already null.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import dailybless.android.valsavel.com.templatefatos.R;

public class CustomHistoricoCompartilhamentoAdapter_ViewBinding implements Unbinder {
  private CustomHistoricoCompartilhamentoAdapter target;

  public CustomHistoricoCompartilhamentoAdapter_ViewBinding(
      CustomHistoricoCompartilhamentoAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type; the quoted field name is used in that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imageView'", ImageView.class);
    target.txtFonteImagem = Utils.findRequiredViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    target.txtTextoImagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtTextoImagem'", TextView.class);
    target.txtFonteTexto = Utils.findRequiredViewAsType(source, R.id.txtFonteTexto, "field 'txtFonteTexto'", TextView.class);
    target.cardViewHistorico = Utils.findRequiredViewAsType(source, R.id.card_view_historico, "field 'cardViewHistorico'", CardView.class);
    target.tabBotoesAcao = Utils.findRequiredViewAsType(source, R.id.tabBotoesAcao, "field 'tabBotoesAcao'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CustomHistoricoCompartilhamentoAdapter target = this.target;
    // The target reference is cleared before the fields, so any later unbind call fails at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtFonteImagem = null;
    target.txtTextoImagem = null;
    target.txtFonteTexto = null;
    target.cardViewHistorico = null;
    target.tabBotoesAcao = null;
  }
}
