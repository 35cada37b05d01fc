/*
 * Scrolls a non-promotional page's parallax scroll view to its bottom after the image loads; it
 * does nothing when the page has no scroll view.
 */
package com.valsavel.android.adapters;

import android.view.View;

class ScrollBottomRunnable implements Runnable {

    final ImagemTarget imagemTarget;

    ScrollBottomRunnable(ImagemTarget imagemTarget) {
        this.imagemTarget = imagemTarget;
    }

    @Override
    public void run() {
        if (imagemTarget.scrollView != null) {
            imagemTarget.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
