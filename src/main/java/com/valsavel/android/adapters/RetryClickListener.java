/*
 * Handles a tap on the error image shown after a failed load. It reports a retry through
 * RemoteConfigManager with the failure event, a custom action parameter and a retry value. It then
 * posts a RetryImageLoadEvent on the default EventBus for subscribers to act on.
 */
package com.valsavel.android.adapters;

import android.view.View;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.RemoteConfigManager;

import events.RetryImageLoadEvent;

import org.greenrobot.eventbus.EventBus;

class RetryClickListener implements View.OnClickListener {
    final PlaceholderRunnable placeholder;

    RetryClickListener(PlaceholderRunnable placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public void onClick(View v) {
        RemoteConfigManager.getInstance()
                .postTitledMessage(this.placeholder.promoTarget.adapter.contextRef.get(),
                        R.string.ga_evento_falha_carregar_imagem,
                        R.string.ga_parametro_customizado_acao,
                        R.string.ga_valor_parametro_tentar_novamente);

        EventBus.getDefault().post(new RetryImageLoadEvent());
    }
}
