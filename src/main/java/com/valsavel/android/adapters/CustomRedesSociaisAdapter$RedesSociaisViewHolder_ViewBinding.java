/*
 * Binds the four view fields of a CustomRedesSociaisAdapter row holder to views of its inflated
 * row and clears them on unbind. The constructor looks up each id in source and casts it to the
 * field's type. unbind nulls its target before the fields, so only the first call succeeds and
 * later calls throw.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class CustomRedesSociaisAdapter$RedesSociaisViewHolder_ViewBinding implements Unbinder {
  private CustomRedesSociaisAdapter.RedesSociaisViewHolder target;

  public CustomRedesSociaisAdapter$RedesSociaisViewHolder_ViewBinding(
      CustomRedesSociaisAdapter.RedesSociaisViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type, and the
    // error names the quoted field. All four ids must be in the row layout.
    target.nome = Utils.findRequiredViewAsType(source, R.id.txtNomeRedeSocial, "field 'nome'", TextView.class);
    target.icone = Utils.findRequiredViewAsType(source, R.id.imgRedeSocial, "field 'icone'", ImageView.class);
    target.descricao1 = Utils.findRequiredViewAsType(source, R.id.txtDescricao1RedeSocial, "field 'descricao1'", TextView.class);
    target.areaClickRedeSocial = Utils.findRequiredViewAsType(source, R.id.areaClickRedeSocial, "field 'areaClickRedeSocial'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CustomRedesSociaisAdapter.RedesSociaisViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nome = null;
    target.icone = null;
    target.descricao1 = null;
    target.areaClickRedeSocial = null;
  }
}
