/*
 * Handles taps on a promotional page's secondary button. It plays the feedback sound with the
 * false flag and posts DrawerShowEvent(true) on the default EventBus; the button's tag is not
 * read.
 */
package com.valsavel.android.adapters;

import android.view.View;

import app.core.PromoActionManager;

import drawer.DrawerShowEvent;

import org.greenrobot.eventbus.EventBus;

class FecharClickListener implements View.OnClickListener {

    final ImagemTarget imagemTarget;

    FecharClickListener(ImagemTarget imagemTarget) {
        this.imagemTarget = imagemTarget;
    }

    @Override
    public void onClick(final View view) {

        PromoActionManager.getInstance().playFeedbackSound(imagemTarget.adaptador.contextoRef.get(), false);
        EventBus.getDefault().post(new DrawerShowEvent(true));
    }
}
