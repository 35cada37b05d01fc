/*
 * Swaps a page's image for the bundled error picture after a failed load; ImageLoadTarget posts it
 * to the adapter's handler.
 */
package com.valsavel.android.adapters;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;

class ErrorViewRunnable implements Runnable {

    final ImageLoadTarget target;

    ErrorViewRunnable(ImageLoadTarget target) {

        this.target = target;
    }

    @Override
    public void run() {

        // Nothing happens when the target has no image view.
        if (target.targetImageView != null) {
            // The image becomes tappable, with a listener that holds this runnable.
            target.targetImageView.setOnClickListener(new ErrorViewRetryClickListener(this));
            ViewGroup.LayoutParams lp = AppSession.getInstance().getErrorLayoutParams(target.targetImageView);
            // Layout params from AppSession are applied only when it returns some; otherwise the
            // view keeps its current size.
            if (lp != null)
                target.targetImageView.setLayoutParams(lp);
            // Loads the bundled error image. Failure feedback is handled in ErrorViewImageTarget once
            // it is shown.
            Glide.with(target.adapter.contextRef.get())
                    .load(R.drawable.loading_problema_internet)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ErrorViewImageTarget(this, target.targetImageView));
        }
    }
}
