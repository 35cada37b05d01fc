/*
 * When the drawable arrives it is shown in the view, and an event under
 * ga_evento_falha_carregar_imagem is posted. Then the target image view shakes for 1.5 seconds and
 * the description text is replaced with the server connection error message. Every view, the
 * context and the typeface are read on each call through the ErrorViewRunnable passed in, not kept
 * by this target.
 */
package com.valsavel.android.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.RemoteConfigManager;
import app.core.TextFormatter;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

class ErrorViewImageTarget extends DrawableImageViewTarget {
    /**
     * The only state kept here; its target and adapter are reached through it on every callback.
     */
    private final ErrorViewRunnable errorViewRunnable;

    ErrorViewImageTarget(ErrorViewRunnable errorViewRunnable, ImageView view) {

        super(view);
        this.errorViewRunnable = errorViewRunnable;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> aTransition) {

        // The drawable is set first, so the shake plays on the newly shown image.
        super.onResourceReady(resource, aTransition);
        RemoteConfigManager.getInstance().postSimpleMessage(errorViewRunnable.target.adapter.contextRef.get(), R.string.ga_evento_falha_carregar_imagem);
        YoYo.with(Techniques.Shake).duration(1500).playOn(errorViewRunnable.target.targetImageView);
        // When there is no description view, only the event and the shake happen.
        if (errorViewRunnable.target.descriptionText != null) {
            // The text stays hidden while its typeface and content change and is shown again after
            // the message is set.
            errorViewRunnable.target.descriptionText.setVisibility(View.GONE);
            // The adapter's custom typeface is applied only when one is set; otherwise the view
            // keeps its current font.
            if (errorViewRunnable.target.adapter.customTypeface != null) {
                errorViewRunnable.target.descriptionText.setTypeface(errorViewRunnable.target.adapter.customTypeface);
            }
            String erroDeConexao = errorViewRunnable.target.adapter.contextRef.get().getString(R.string.erro_na_conexao_com_o_servidor);
            TextFormatter.getInstance().setPlainText(erroDeConexao, errorViewRunnable.target.descriptionText, errorViewRunnable.target.targetImageView);
            errorViewRunnable.target.descriptionText.setVisibility(View.VISIBLE);
        }
    }
}
