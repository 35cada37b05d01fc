/*
 * Handles a tap on a promotional page's primary button. It reads the AcaoPromocionalDTO from the
 * button's tag, opens an in-app screen when the area id is positive and otherwise accepts the
 * action. It then records the choice unless the type is native advertising, and asks the adapter's
 * callback to remove the content at the stored pager position. Any exception is logged and the tap
 * ends.
 */
package com.valsavel.android.adapters;

import android.view.View;

import app.options.PromoActionType;

import com.valsavel.android.dto.AcaoPromocionalDTO;

import app.core.CrashReporter;
import app.core.PromoActionManager;

import app.content.PromotionalActionManager;

class PrimaryActionClickListener implements View.OnClickListener {

    private final ImageLoadTarget target;

    PrimaryActionClickListener(ImageLoadTarget target) {

        this.target = target;
    }

    @Override
    public void onClick(View view) {

        try {
            AcaoPromocionalDTO acaoPromocionalDTO = (AcaoPromocionalDTO) view.getTag();
            // A button without a tag ignores the tap.
            if (acaoPromocionalDTO != null) {
                if (acaoPromocionalDTO.getIdAreaAcaoPromocional() > 0) {
                    PromoActionManager.getInstance().openFragmentForAction(target.adapter.contextRef.get(), (AcaoPromocionalDTO) view.getTag());
                } else {
                    PromoActionManager.getInstance().acceptPromoAction(target.adapter.contextRef.get(), acaoPromocionalDTO);
                }
                // The primary button's own expiry time and a true flag go to updateAction.
                if (acaoPromocionalDTO.getIdTipoAcaoPromocional() != PromoActionType.PUBLICIDADE_NATIVA.getCode())
                    PromotionalActionManager.getInstance().updateAction(acaoPromocionalDTO.getTempoExpiracaoAcaoPromocionalBtnPrincipal(),
                            acaoPromocionalDTO.getIdConteudo(), acaoPromocionalDTO.getIdAcaoPromocionalPrincipal(), acaoPromocionalDTO.getIdAcaoPromocionalVinculo(),
                            acaoPromocionalDTO.isVisualizacaoUnica(), true);
                if (target.adapter.callback != null)
                    target.adapter.callback.onContentRemoved(acaoPromocionalDTO.getIdConteudo(), acaoPromocionalDTO.getPosicaoViewPager());
            }
        }
        catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }
}
