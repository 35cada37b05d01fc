/*
 * Handles a tap on a promotional page's secondary button: declines the action read from the
 * button's tag, records it unless the type is native advertising, then asks the adapter's callback
 * to remove the content at the stored pager position. Any exception is logged and the tap ends.
 */
package com.valsavel.android.adapters;

import android.view.View;

import app.options.PromoActionType;

import com.valsavel.android.dto.AcaoPromocionalDTO;

import app.core.CrashReporter;
import app.core.PromoActionManager;

import app.content.PromotionalActionManager;

class SecondaryActionClickListener implements View.OnClickListener {

    private final ImageLoadTarget target;

    SecondaryActionClickListener(ImageLoadTarget target) {

        this.target = target;
    }

    @Override
    public void onClick(View view) {

        try {
            AcaoPromocionalDTO acaoPromocionalDTO = (AcaoPromocionalDTO) view.getTag();
            if (acaoPromocionalDTO != null) {
                // Unlike the primary button, this path always declines, whatever the area id.
                PromoActionManager.getInstance().declinePromoAction(target.adapter.contextRef.get(), acaoPromocionalDTO);
                // The expiry in days and a false flag go to updateAction, where the primary button
                // passes its own button expiry and true.
                if (acaoPromocionalDTO.getIdTipoAcaoPromocional() != PromoActionType.PUBLICIDADE_NATIVA.getCode())
                    PromotionalActionManager.getInstance().updateAction(acaoPromocionalDTO.getTempoExpiracaoAcaoPromocionalDias(),
                        acaoPromocionalDTO.getIdConteudo(), acaoPromocionalDTO.getIdAcaoPromocionalPrincipal(), acaoPromocionalDTO.getIdAcaoPromocionalVinculo(),
                        acaoPromocionalDTO.isVisualizacaoUnica(), false);
                if (target.adapter.callback != null)
                    target.adapter.callback.onContentRemoved(acaoPromocionalDTO.getIdConteudo(), acaoPromocionalDTO.getPosicaoViewPager());
            }
        }
        catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }
}
