/*
 * Handles a tap on a promotional page's primary button. It plays a feedback sound, reads the
 * action stored as the button's tag, and then does one of three things based on the action's
 * internal-area code: it notifies the adapter's listener, opens the screen for that action, or
 * posts an ad-show event.
 */
package com.valsavel.android.adapters;

import android.view.View;

import app.core.PromoActionManager;

import app.options.ContentType;

import com.valsavel.android.dto.AcaoPromocionalDTO;

import org.greenrobot.eventbus.EventBus;

import ads.AdShowEvent;

class AcaoClickListener implements View.OnClickListener {

    final ImagemTarget imagemTarget;

    AcaoClickListener(ImagemTarget imagemTarget) {
        this.imagemTarget = imagemTarget;
    }

    @Override
    public void onClick(View view) {

        // The context comes from the adapter's weak reference, so it is null if that context has
        // already been collected.
        PromoActionManager.getInstance().playFeedbackSound(imagemTarget.adaptador.contextoRef.get(), true);
        // The tag is the AcaoPromocionalDTO that ImagemTarget attached to this button when the
        // page's image finished loading.
        AcaoPromocionalDTO acao = (AcaoPromocionalDTO) view.getTag();

        // A code of -1 means the action points to no area inside the app. Such taps post
        // AdShowEvent(0, 0) on the default EventBus instead.
        if (acao.getCodigoReferenciaAreaInternaApp() != -1) {

            if (acao.getCodigoReferenciaAreaInternaApp() == ContentType.INICIAL.getCode()) {
                if (imagemTarget.adaptador.cliqueListener != null) {
                    imagemTarget.adaptador.cliqueListener.onItemRemoved(acao.getIdConteudo(), acao.getPosicaoViewPager());
                }
            } else {
                PromoActionManager.getInstance().openFragmentForAction(imagemTarget.adaptador.contextoRef.get(), acao);
            }
        } else {
            EventBus.getDefault().post(new AdShowEvent(0, 0));
        }
    }
}
