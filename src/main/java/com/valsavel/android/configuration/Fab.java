package com.valsavel.android.configuration;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.gordonwong.materialsheetfab.AnimatedFab;

/**
 * Floating action button that implements Hideable. It toggles plain visibility instead of using
 * the animated hide and show.
 */
public class Fab extends FloatingActionButton implements AnimatedFab {
    public Fab(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

    @Override
    public void hide() {
        // INVISIBLE keeps the button's layout space, so nearby views do not shift when it hides.
        setVisibility(INVISIBLE);
    }


    @Override
    public void show() {
        // Delegates with zero arguments. show(float, float) ignores its arguments, so any values give the
        // same result.
        show(0,0);
    }

    /**
     * Both parameters are unused. The only effect is setting the button VISIBLE, with no
     * animation.
     */
    public void show(float v, float v1) {
        setVisibility(VISIBLE);
    }
}
