/*
 * Ties ProblemReportFragment's four view fields to its inflated layout and routes taps on the send
 * button to enviarProblema; unbind nulls the fields and removes that listener.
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

public class ProblemReportFragment_ViewBinding implements Unbinder {
  private ProblemReportFragment target;

  /**
   * Kept so unbind can still reach the button's listener after the fragment's field is nulled.
   */
  private View btnEnviarProblemaView;

  public ProblemReportFragment_ViewBinding(final ProblemReportFragment target, View source) {
    this.target = target;

    View view;
    // A layout without this id makes findRequiredView throw IllegalStateException at bind time,
    // with a message naming the field and method.
    view = Utils.findRequiredView(source, R.id.btnEnviarProblema, "field 'btnEnviarProblemaUsuario' and method 'enviarProblema'");
    target.btnEnviarProblemaUsuario = Utils.castView(view, R.id.btnEnviarProblema, "field 'btnEnviarProblemaUsuario'", Button.class);
    btnEnviarProblemaView = view;
    // DebouncingOnClickListener drops a quick second tap until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enviarProblema();
      }
    });
    target.scvContainer = Utils.findRequiredViewAsType(source, R.id.scvContainer, "field 'scvContainer'", ScrollView.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressWheel'", ProgressWheel.class);
    target.edtProblemaUsuario = Utils.findRequiredViewAsType(source, R.id.edtProblemaUsuario, "field 'edtProblemaUsuario'", EditText.class);
  }

  @Override
  public void unbind() {
    ProblemReportFragment fragment = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.btnEnviarProblemaUsuario = null;
    fragment.scvContainer = null;
    fragment.progressWheel = null;
    fragment.edtProblemaUsuario = null;

    // Removing the listener drops the button's reference to the fragment.
    btnEnviarProblemaView.setOnClickListener(null);
    btnEnviarProblemaView = null;
  }
}
