package com.valsavel.android.adapters;

import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;

class ErrorViewRunnable implements Runnable {

    final ImageLoadTarget target;

    ErrorViewRunnable(ImageLoadTarget target) {

        this.target = target;
    }

    @Override
    public void run() {

        if (target.targetImageView != null) {
            target.targetImageView.setOnClickListener(new RetryClickListener(this));
            // Error layout params are applied only when the session supplies them.
            ViewGroup.LayoutParams lp = AppSession.getInstance().getErrorLayoutParams(target.targetImageView);
            if (lp != null)
                target.targetImageView.setLayoutParams(lp);
            // Loads the bundled error image. Failure feedback is handled in ErrorImageTarget once
            // it is shown.
            Glide.t(target.adapter.contextRef.get())
                    .q(R.drawable.loading_problema_internet)
                    .h(u2.a_2.a)
                    .s0(new ErrorImageTarget(this, target.targetImageView));
        }
    }
}
