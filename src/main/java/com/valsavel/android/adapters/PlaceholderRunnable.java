/*
 * Runs on the adapter's handler after PromoPageTarget reports a failed load and turns the image
 * view into a retry control. A click then goes to RetryClickListener. Layout params come from
 * AppSession when it supplies any, and the error drawable is loaded into an ErrorImageTarget.
 */
package com.valsavel.android.adapters;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import dailybless.android.valsavel.com.templatefatos.R;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.core.AppSession;

class PlaceholderRunnable implements Runnable {
    final PromoPageTarget promoTarget;

    PlaceholderRunnable(PromoPageTarget promoTarget) {
        this.promoTarget = promoTarget;
    }

    @Override
    public void run() {
        // Without an image view nothing is changed.
        if (this.promoTarget.imageView != null) {
            this.promoTarget.imageView.setOnClickListener(new RetryClickListener(this));
            ViewGroup.LayoutParams params
                    = AppSession.getInstance().getErrorLayoutParams(this.promoTarget.imageView);
            if (params != null) {
                this.promoTarget.imageView.setLayoutParams(params);
            }
            // ALL stores both the source and the decoded result in Glide's disk cache.
            Glide.with(this.promoTarget.adapter.contextRef.get())
                    .load(R.drawable.loading_problema_internet)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ErrorImageTarget(this, this.promoTarget.imageView));
        }
    }
}
