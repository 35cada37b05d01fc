/*
 * Binds the views of a search-result row into the fields of CustomListPesquisaAdapter and clears
 * them on unbind. The adapter calls ButterKnife.bind on each getView, so a new binding is made per
 * row view, each pointing the same fields at that row. Every lookup is required, so a layout
 * missing any of these ids fails at binding time.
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

public class CustomListPesquisaAdapter_ViewBinding implements Unbinder {
  private CustomListPesquisaAdapter target;

  public CustomListPesquisaAdapter_ViewBinding(CustomListPesquisaAdapter target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imageView'", ImageView.class);
    target.txtFonteImagem = Utils.findRequiredViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    target.txtTextoImagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtTextoImagem'", TextView.class);
    target.txtFonteTexto = Utils.findRequiredViewAsType(source, R.id.txtFonteTexto, "field 'txtFonteTexto'", TextView.class);
    // The card and tab strip ids differ from the popular-content row's, matching the search row
    // layout.
    target.cardViewPesquisa = Utils.findRequiredViewAsType(source, R.id.card_view_pesquisa, "field 'cardViewPesquisa'", CardView.class);
    target.tabBotoesAcao = Utils.findRequiredViewAsType(source, R.id.tabBotoesAcaoPesquisa, "field 'tabBotoesAcao'", TabLayout.class);
  }

  @Override
  public void unbind() {
    CustomListPesquisaAdapter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind throws.
    this.target = null;

    target.imageView = null;
    target.txtFonteImagem = null;
    target.txtTextoImagem = null;
    target.txtFonteTexto = null;
    target.cardViewPesquisa = null;
    target.tabBotoesAcao = null;
  }
}
