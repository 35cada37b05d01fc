/*
 * Connects ContactFragment's annotated fields and click handler to the views of an inflated
 * layout, and clears them again. The constructor looks up each view by id, failing if a required
 * view is missing or has the wrong type. It routes send-button clicks through a debouncing
 * listener to enviarContato. unbind nulls the fields and removes the listener, and a second call
 * throws.
 */
package com.valsavel.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View btnEnviarSugestaoView;

  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    View view;
    target.edtSugestaoUsuario = Utils.findRequiredViewAsType(source, R.id.edtSugestaoUsuario, "field 'edtSugestaoUsuario'", EditText.class);
    target.scvContainer = Utils.findRequiredViewAsType(source, R.id.scvContainer, "field 'scvContainer'", ScrollView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
    view = Utils.findRequiredView(source, R.id.btnEnviarSugestao, "field 'btnEnviarSugestaoUsuario' and method 'enviarContato'");
    target.btnEnviarSugestaoUsuario = Utils.castView(view, R.id.btnEnviarSugestao, "field 'btnEnviarSugestaoUsuario'", Button.class);
    btnEnviarSugestaoView = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling
    // enviarContato.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enviarContato();
      }
    });
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // Clearing target marks the binding as used, so a repeated unbind fails here instead of
    // touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSugestaoUsuario = null;
    target.scvContainer = null;
    target.progressWheel = null;
    target.btnEnviarSugestaoUsuario = null;

    btnEnviarSugestaoView.setOnClickListener(null);
    btnEnviarSugestaoView = null;
  }
}
