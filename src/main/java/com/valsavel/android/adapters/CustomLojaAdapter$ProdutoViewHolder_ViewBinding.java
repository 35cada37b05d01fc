/*
 * Looks up the required product-name text view in a holder's row view. The binding keeps no
 * reference to the holder, and its unbind throws IllegalStateException whenever it is called.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class CustomLojaAdapter$ProdutoViewHolder_ViewBinding implements Unbinder {
  public CustomLojaAdapter$ProdutoViewHolder_ViewBinding(CustomLojaAdapter$ProdutoViewHolder target, View source) {
    TextView nomeProduto = Utils.findRequiredViewAsType(source, R.id.txtNomeProduto, "field 'nomeProduto'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
