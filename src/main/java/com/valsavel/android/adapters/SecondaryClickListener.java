/*
 * Handles a tap on a promotional page's secondary button and reads the DTO that PromoPageTarget
 * stored in the button's tag. It declines the action and records the click with
 * SecondaryPromoTrackTask unless the action is native advertising. It then posts a PromoClickEvent
 * whose last flag is false, marking the secondary choice.
 */
package com.valsavel.android.adapters;

import android.view.View;

import app.options.PromoActionType;

import com.valsavel.android.dto.AcaoPromocionalDTO;

import promotion.PromoClickEvent;

import app.core.CrashReporter;
import app.core.PromoActionManager;

import org.greenrobot.eventbus.EventBus;

class SecondaryClickListener implements View.OnClickListener {
    final PromoPageTarget promoTarget;

    SecondaryClickListener(PromoPageTarget promoTarget) {
        this.promoTarget = promoTarget;
    }

    @Override
    public void onClick(View v) {
        try {
            AcaoPromocionalDTO acao = (AcaoPromocionalDTO) v.getTag();
            if (acao != null) {
                PromoActionManager.getInstance().declinePromoAction(promoTarget.adapter.contextRef.get(), acao);

                if (acao.getIdTipoAcaoPromocional() != PromoActionType.PUBLICIDADE_NATIVA.getCode()) {
                    new CustomImageAdapter.SecondaryPromoTrackTask(promoTarget.adapter).execute(acao);
                }

                EventBus.getDefault().post(new PromoClickEvent(acao.getIdConteudo(),
                        acao.getPosicaoViewPager(),
                        true, acao.getIdTipoAcaoPromocional(),
                        acao.isExecucaoObrigatoriaAcaoPromocional(), false));
            }
        } catch (Exception e) {
            // Any failure, including a tag that is not a DTO, is logged here, so the click does
            // not crash the app.
            CrashReporter.getInstance().logException(e);
        }
    }
}
