/*
 * A Runnable that scrolls the target's ScrollView all the way to its bottom when it runs.
 */
package com.valsavel.android.adapters;

import android.widget.ScrollView;

class ImageLoadScrollDownRunnable implements Runnable {
    final ImageLoadTarget target;

    ImageLoadScrollDownRunnable(ImageLoadTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
