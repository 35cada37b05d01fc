/*
 * Binds the six view fields of a CustomMaisAppsAdapter row holder to the views of its inflated
 * row, and later releases them. The constructor looks up each view by id in source and casts it to
 * the field's type. unbind clears the same six fields. It clears its own target first, so a second
 * call throws.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class CustomMaisAppsAdapter$MaisAppsViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. The null value is how a repeated unbind is
   * detected.
   */
  private CustomMaisAppsAdapter.MaisAppsViewHolder target;

  public CustomMaisAppsAdapter$MaisAppsViewHolder_ViewBinding(
      CustomMaisAppsAdapter.MaisAppsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type, and the
    // error names the quoted field. The row layout must therefore contain all six ids with these
    // view types.
    target.nomeAplicativo = Utils.findRequiredViewAsType(source, R.id.txtNomeApp, "field 'nomeAplicativo'", TextView.class);
    target.iconeAplicativo = Utils.findRequiredViewAsType(source, R.id.imgIconeApp, "field 'iconeAplicativo'", ImageView.class);
    target.descricao1 = Utils.findRequiredViewAsType(source, R.id.txtDescricao1, "field 'descricao1'", TextView.class);
    target.descricao2 = Utils.findRequiredViewAsType(source, R.id.txtDescricao2, "field 'descricao2'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.loading, "field 'spinner'", ProgressBar.class);
    target.areaClickMaisApp = Utils.findRequiredViewAsType(source, R.id.areaClickMaisApp, "field 'areaClickMaisApp'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CustomMaisAppsAdapter.MaisAppsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind call fails at the check above.
    this.target = null;

    target.nomeAplicativo = null;
    target.iconeAplicativo = null;
    target.descricao1 = null;
    target.descricao2 = null;
    target.spinner = null;
    target.areaClickMaisApp = null;
  }
}
