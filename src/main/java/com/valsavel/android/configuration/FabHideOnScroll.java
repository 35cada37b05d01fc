/*
 * Hides its floating action button while content scrolls one way and shows it again when content
 * scrolls back. It accepts only purely vertical nested scrolls. On each scroll step it compares
 * the button's current visibility with the sign of the consumed vertical distance.
 */
package com.valsavel.android.configuration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabHideOnScroll extends FloatingActionButton.Behavior {

    /**
     * This (Context, AttributeSet) signature is the one CoordinatorLayout calls when the behavior
     * is named in layout XML. Both arguments are unused.
     */
    public FabHideOnScroll(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int axes) {
        // This is an equality test, not a bit test, so a scroll reporting both axes is refused as
        // well as a horizontal one.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // A positive dyConsumed hides a visible button, a negative one shows a hidden button, and
        // zero changes nothing.
        if (child.getVisibility() == View.VISIBLE && dyConsumed > 0) {
            child.hide();
        } else if (child.getVisibility() != View.VISIBLE && dyConsumed < 0) {
            child.show();
        }
    }
}
