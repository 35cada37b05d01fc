/*
 * Handles a click on the retry view. It asks the adapter's callback to refresh, then posts the
 * image-failure event with the retry action parameter.
 */
package com.valsavel.android.adapters;

import android.view.View;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.RemoteConfigManager;

class ErrorViewRetryClickListener implements View.OnClickListener {

    private final ErrorViewRunnable errorViewRunnable;

    ErrorViewRetryClickListener(ErrorViewRunnable errorViewRunnable) {

        this.errorViewRunnable = errorViewRunnable;
    }

    @Override
    public void onClick(View view) {

        // With no callback the refresh is skipped, but the event is still posted.
        if (errorViewRunnable.target.adapter.callback != null)
            errorViewRunnable.target.adapter.callback.refreshAdapter();
        RemoteConfigManager.getInstance().postTitledMessage(errorViewRunnable.target.adapter.contextRef.get(), R.string.ga_evento_falha_carregar_imagem, R.string.ga_parametro_customizado_acao, R.string.ga_valor_parametro_tentar_novamente);
    }
}
