/*
 * Scrolls a page's parallax scroll view to its bottom; PromoPageTarget posts it on that view so it
 * runs after layout.
 */
package com.valsavel.android.adapters;

import android.view.View;

class ScrollDownRunnable implements Runnable {
    final PromoPageTarget promoTarget;

    ScrollDownRunnable(PromoPageTarget promoTarget) {
        this.promoTarget = promoTarget;
    }

    @Override
    public void run() {
        this.promoTarget.parallaxView.fullScroll(View.FOCUS_DOWN);
    }
}
