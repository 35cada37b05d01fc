/*
 * Ties SettingsFragment's six view fields to its inflated layout and routes taps on the update
 * button to atualizarApp and on the icon to acessarPlayStore. unbind nulls those fields and
 * removes both listeners, after which a second unbind throws.
 */
package com.valsavel.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Kept so unbind can remove the update button's click listener after the fragment's field is
   * nulled.
   */
  private View btnAtualizarAppView;

  /**
   * The icon has no field in the fragment, so this is the only reference through which its
   * listener can be removed.
   */
  private View iconeView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // A layout without this id makes findRequiredView throw IllegalStateException naming the field
    // and method, so the failure shows at bind time.
    view = Utils.findRequiredView(source, R.id.btnAtualizarApp, "field 'btnAtualizarApp' and method 'atualizarApp'");
    target.btnAtualizarApp = Utils.castView(view, R.id.btnAtualizarApp, "field 'btnAtualizarApp'", Button.class);
    btnAtualizarAppView = view;
    // DebouncingOnClickListener drops further taps until the main thread re-enables clicks after
    // the one being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.atualizarApp();
      }
    });
    // findRequiredViewAsType also fails at bind time when the view is present but not of the given
    // type.
    target.txtVersaoAtual = Utils.findRequiredViewAsType(source, R.id.txtVersaoAtual, "field 'txtVersaoAtual'", TextView.class);
    target.txtValorTextoTamanhoFonte = Utils.findRequiredViewAsType(source, R.id.txtValorTextoTamanhoFonte, "field 'txtValorTextoTamanhoFonte'", TextView.class);
    target.areaClickTamanhoFonte = Utils.findRequiredViewAsType(source, R.id.areaClickTamanhoFonte, "field 'areaClickTamanhoFonte'", LinearLayout.class);
    target.areaClickEstiloFonte = Utils.findRequiredViewAsType(source, R.id.areaClickEstiloFonte, "field 'areaClickEstiloFonte'", LinearLayout.class);
    target.txtValorTextoEstiloFonte = Utils.findRequiredViewAsType(source, R.id.txtValorTextoEstiloFonte, "field 'txtValorTextoEstiloFonte'", TextView.class);
    // The icon is looked up as a plain View and never cast, since only its click is used.
    view = Utils.findRequiredView(source, R.id.icone, "method 'acessarPlayStore'");
    iconeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acessarPlayStore();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment fragment = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.btnAtualizarApp = null;
    fragment.txtVersaoAtual = null;
    fragment.txtValorTextoTamanhoFonte = null;
    fragment.areaClickTamanhoFonte = null;
    fragment.areaClickEstiloFonte = null;
    fragment.txtValorTextoEstiloFonte = null;

    // Removing the listeners drops the views' references to the fragment.
    btnAtualizarAppView.setOnClickListener(null);
    btnAtualizarAppView = null;
    iconeView.setOnClickListener(null);
    iconeView = null;
  }
}
