package com.valsavel.android.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds InternetProblemFragment's views and the retry click handler; every lookup is required and
 * fails at bind time if the layout lacks it.
 */
public class InternetProblemFragment_ViewBinding implements Unbinder {
  private InternetProblemFragment target;

  private View btnTentarNovamenteView;

  public InternetProblemFragment_ViewBinding(final InternetProblemFragment target, View source) {
    this.target = target;

    View view;
    target.mAreaMensagem = Utils.findRequiredViewAsType(source, R.id.areaMensagem, "field 'mAreaMensagem'", RelativeLayout.class);
    target.mCustomLoading = Utils.findRequiredViewAsType(source, R.id.customLoading, "field 'mCustomLoading'", MaterialProgressBar.class);
    // The scroll view id comes from the progress bar library's R class, not the app's own.
    target.mScrollView = Utils.findRequiredViewAsType(source, me.zhanghai.android.materialprogressbar.R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnTentarNovamente, "field 'btnTentarNovamente' and method 'tentarNovamente'");
    target.btnTentarNovamente = Utils.castView(view, R.id.btnTentarNovamente, "field 'btnTentarNovamente'", Button.class);
    btnTentarNovamenteView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two retry
    // animations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tentarNovamente();
      }
    });
    target.txtMensagemProblemaSolicitacao = Utils.findRequiredViewAsType(source, R.id.txtMensagemProblemaSolicitacao, "field 'txtMensagemProblemaSolicitacao'", TextView.class);
  }

  @Override
  public void unbind() {
    InternetProblemFragment target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAreaMensagem = null;
    target.mCustomLoading = null;
    target.mScrollView = null;
    target.btnTentarNovamente = null;
    target.txtMensagemProblemaSolicitacao = null;

    // The click listener is cleared so the view no longer refers back to the unbound fragment.
    btnTentarNovamenteView.setOnClickListener(null);
    btnTentarNovamenteView = null;
  }
}
