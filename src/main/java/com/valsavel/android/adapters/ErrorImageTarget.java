/*
 * Shows the connection-error image after a page's load fails and reacts once that image is
 * displayed. PlaceholderRunnable loads the drawable into this target. When it arrives, the target
 * reports the failure through RemoteConfigManager, shakes the image for 1500 ms and replaces the
 * page's body text with the server-connection error. It reaches the adapter and the views through
 * the placeholder's PromoPageTarget.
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

class ErrorImageTarget extends DrawableImageViewTarget {
    final PlaceholderRunnable placeholder;

    ErrorImageTarget(PlaceholderRunnable placeholder, ImageView imageView) {
        super(imageView);
        this.placeholder = placeholder;
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
        RemoteConfigManager
                .getInstance()
                .postSimpleMessage(this.placeholder.promoTarget.adapter.contextRef.get(), R.string.ga_evento_falha_carregar_imagem);

        YoYo.with(Techniques.Shake).duration(1500).playOn(this.placeholder.promoTarget.imageView);
        if (this.placeholder.promoTarget.bodyView != null) {
            this.placeholder.promoTarget.bodyView.setVisibility(View.GONE);
            if (this.placeholder.promoTarget.adapter.textTypeface != null) {
                this.placeholder.promoTarget.bodyView.setTypeface(this.placeholder.promoTarget.adapter.textTypeface);
            }
            String noInternet = this.placeholder.promoTarget.adapter.contextRef.get().getString(R.string.erro_na_conexao_com_o_servidor);
            TextFormatter.getInstance().setPlainText(noInternet, this.placeholder.promoTarget.bodyView);
            this.placeholder.promoTarget.bodyView.setVisibility(View.VISIBLE);
        }
    }
}
