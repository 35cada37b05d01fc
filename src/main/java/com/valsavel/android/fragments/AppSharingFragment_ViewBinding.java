/*
 * Connects an AppSharingFragment to its inflated view. The constructor looks up each required view
 * by id, stores it in the matching fragment field, and attaches debounced click listeners that
 * call acessarCopyrightImagem, compartilharAplicativo and negarAcaoPromocional. unbind reverses
 * this: it nulls the fragment's view fields and detaches all three listeners, so the fragment no
 * longer references the destroyed hierarchy.
 */
package com.valsavel.android.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class AppSharingFragment_ViewBinding implements Unbinder {
  private AppSharingFragment target;

  /**
   * The views that carry click listeners are kept here so unbind can still detach them after the
   * fragment's fields are nulled.
   */
  private View txtFonteView;
  private View btnPrincipalView;
  private View btnSecundarioView;

  public AppSharingFragment_ViewBinding(final AppSharingFragment target, View source) {
    this.target = target;

    View view;
    // A lookup throws if the id is missing or the view has the wrong type, naming the quoted
    // field, so a layout mismatch fails at bind time.
    target.txtMensagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtMensagem'", TextView.class);
    target.imgCompartilharApp = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imgCompartilharApp'", ImageView.class);
    // The credit text is both a field and a click target, so it follows the button pattern: find,
    // cast, store, then attach a listener.
    view = Utils.findRequiredView(source, R.id.txtFonteImagem, "field 'txtFonteImagem' and method 'acessarCopyrightImagem'");
    target.txtFonteImagem = Utils.castView(view, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    txtFonteView = view;
    // DebouncingOnClickListener ignores taps arriving in a rapid burst, so a double tap opens the
    // link only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acessarCopyrightImagem();
      }
    });
    // The promo area has no click handler, so a single typed lookup is enough.
    target.areaAcaoPromocional = Utils.findRequiredViewAsType(source, R.id.areaAcaoPromocional, "field 'areaAcaoPromocional'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPrincipalAcaoPromocional, "field 'btnPrincipalAcaoPromocional' and method 'compartilharAplicativo'");
    target.btnPrincipalAcaoPromocional = Utils.castView(view, R.id.btnPrincipalAcaoPromocional, "field 'btnPrincipalAcaoPromocional'", AppCompatButton.class);
    btnPrincipalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.compartilharAplicativo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSecundarioAcaoPromocional, "field 'btnSecundarioAcaoPromocional' and method 'negarAcaoPromocional'");
    target.btnSecundarioAcaoPromocional = Utils.castView(view, R.id.btnSecundarioAcaoPromocional, "field 'btnSecundarioAcaoPromocional'", AppCompatButton.class);
    btnSecundarioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.negarAcaoPromocional();
      }
    });
  }

  @Override
  public void unbind() {
    AppSharingFragment target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMensagem = null;
    target.imgCompartilharApp = null;
    target.txtFonteImagem = null;
    target.areaAcaoPromocional = null;
    target.btnPrincipalAcaoPromocional = null;
    target.btnSecundarioAcaoPromocional = null;

    // The listeners are removed through the saved view references, because the fragment's own
    // fields were nulled just above.
    txtFonteView.setOnClickListener(null);
    txtFonteView = null;
    btnPrincipalView.setOnClickListener(null);
    btnPrincipalView = null;
    btnSecundarioView.setOnClickListener(null);
    btnSecundarioView = null;
  }
}
