// Stand-in for com.willy.ratingbar.ScaleRatingBar (SimpleRatingBar, not served), the BaseRatingBar the
// rating dialog layout names; the library's scale animation is left out.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context) {
        super(context);
    }

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
