/*
 * Connects an AppRatingFragment to its inflated view. The constructor looks up each required view
 * by id, casts it into the matching fragment field, and attaches debounced click listeners that
 * call avaliarAplicativo and negarAcaoPromocional. unbind reverses this: it nulls the fragment's
 * view fields and detaches both listeners so that nothing still points into the destroyed view
 * hierarchy.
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

public class AppRatingFragment_ViewBinding implements Unbinder {
  private AppRatingFragment target;

  /**
   * The button views are kept here so unbind can still detach their listeners after it has nulled
   * the fragment's own fields.
   */
  private View btnPrincipalView;
  private View btnSecundarioView;

  public AppRatingFragment_ViewBinding(final AppRatingFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, naming the quoted
    // field in the message, so a layout mismatch fails at bind time instead of later.
    target.txtMensagem = Utils.findRequiredViewAsType(source, R.id.txtTextoImagem, "field 'txtMensagem'", TextView.class);
    target.imgAvaliacaoApp = Utils.findRequiredViewAsType(source, R.id.imagem, "field 'imgAvaliacaoApp'", ImageView.class);
    target.txtFonteImagem = Utils.findRequiredViewAsType(source, R.id.txtFonteImagem, "field 'txtFonteImagem'", TextView.class);
    target.areaAcaoPromocional = Utils.findRequiredViewAsType(source, R.id.areaAcaoPromocional, "field 'areaAcaoPromocional'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnPrincipalAcaoPromocional, "field 'btnPrincipalAcaoPromocional' and method 'avaliarAplicativo'");
    target.btnPrincipalAcaoPromocional = Utils.castView(view, R.id.btnPrincipalAcaoPromocional, "field 'btnPrincipalAcaoPromocional'", AppCompatButton.class);
    btnPrincipalView = view;
    // DebouncingOnClickListener ignores taps that arrive in a rapid burst, so a double tap runs
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.avaliarAplicativo();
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
    AppRatingFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of detaching
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMensagem = null;
    target.imgAvaliacaoApp = null;
    target.txtFonteImagem = null;
    target.areaAcaoPromocional = null;
    target.btnPrincipalAcaoPromocional = null;
    target.btnSecundarioAcaoPromocional = null;

    btnPrincipalView.setOnClickListener(null);
    btnPrincipalView = null;
    btnSecundarioView.setOnClickListener(null);
    btnSecundarioView = null;
  }
}
