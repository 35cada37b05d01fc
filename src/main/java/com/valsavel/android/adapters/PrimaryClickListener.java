/*
 * Handles a tap on a promotional page's primary button, whose tag holds the AcaoPromocionalDTO set
 * by PromoPageTarget. It opens an in-app area or accepts the action, records the click in the
 * background except for native ads, and posts a PromoClickEvent with its last flag true.
 */
package com.valsavel.android.adapters;

import android.view.View;

import app.options.PromoActionType;

import com.valsavel.android.dto.AcaoPromocionalDTO;

import promotion.PromoClickEvent;

import app.core.CrashReporter;
import app.core.PromoActionManager;

import org.greenrobot.eventbus.EventBus;

class PrimaryClickListener implements View.OnClickListener {
    final PromoPageTarget promoTarget;

    PrimaryClickListener(PromoPageTarget promoTarget) {
        this.promoTarget = promoTarget;
    }

    @Override
    public void onClick(View v) {
        try {
            // A tag that is not a DTO throws ClassCastException, which the catch below logs.
            AcaoPromocionalDTO acao = (AcaoPromocionalDTO) v.getTag();
            if (acao != null) {
                // A positive area id means the action targets an app area opened as a fragment;
                // zero or less falls back to accepting the action.
                if (acao.getIdAreaAcaoPromocional() > 0) {
                    PromoActionManager.getInstance()
                            .openFragmentForAction(promoTarget.adapter.contextRef.get(), acao);
                } else {
                    PromoActionManager.getInstance()
                            .acceptPromoAction(promoTarget.adapter.contextRef.get(), acao);
                }

                // Native advertising is not recorded through PrimaryPromoTrackTask, but every type
                // still posts the event.
                if (acao.getIdTipoAcaoPromocional() != PromoActionType.PUBLICIDADE_NATIVA.getCode()) {
                    new CustomImageAdapter.PrimaryPromoTrackTask(promoTarget.adapter).execute(acao);
                }

                EventBus.getDefault().post(new PromoClickEvent
                        (acao.getIdConteudo(),
                                acao.getPosicaoViewPager(),
                                true, acao.getIdTipoAcaoPromocional(),
                                acao.isExecucaoObrigatoriaAcaoPromocional(), true));
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }
}
