/*
 * Binds the four views of UpdateAppActivity into its annotated fields and clears them again on
 * unbind. Each lookup requires a view of the expected type, so a missing or mismatched view fails
 * at bind time with the field name in the message.
 */
package com.valsavel.android.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class UpdateAppActivity_ViewBinding implements Unbinder {
  private UpdateAppActivity target;

  public UpdateAppActivity_ViewBinding(UpdateAppActivity target, View source) {
    this.target = target;

    target.btnUpdateApp = Utils.findRequiredViewAsType(source, R.id.btnUpdateApp, "field 'btnUpdateApp'", Button.class);
    target.btnExitApp = Utils.findRequiredViewAsType(source, R.id.btnExitApp, "field 'btnExitApp'", Button.class);
    target.txtTitulo = Utils.findRequiredViewAsType(source, R.id.txtTitulo, "field 'txtTitulo'", TextView.class);
    target.txtMensagem = Utils.findRequiredViewAsType(source, R.id.txtMensagem, "field 'txtMensagem'", TextView.class);
  }

  @Override
  public void unbind() {
    UpdateAppActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnUpdateApp = null;
    target.btnExitApp = null;
    target.txtTitulo = null;
    target.txtMensagem = null;
  }
}
