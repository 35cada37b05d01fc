package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeOverlay
{
    /**
     * Index 0 is the platform theme attribute and index 1 the app-namespace one; readThemeOverlay
     * reads them by these positions, so reordering breaks the lookup.
     */
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] styleAttrs = {R.attr.materialThemeOverlay};

    private static int readThemeOverlay(Context context, AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        final int themeResId = a.getResourceId(0, 0);
        final int appThemeResId = a.getResourceId(1, 0);
        a.recycle();
        // The platform android:theme wins when both are set; the app attribute is only a fallback,
        // and 0 means neither was given.
        return themeResId != 0 ? themeResId : appThemeResId;
    }

    /**
     * Reads the theme overlay style resource from the given set of attributes.
     * Returned value can be {@code 0} if none is defined.
     *
     * @param context Context used to read resource id
     * @param attrs Set of attributes given to the custom view constructor
     * @param defStyleAttr Default style attribute
     * @param defStyleRes Fallback style resource
     * @return Theme overlay style resource or {@code 0} if none is defined.
     */
    private static int readStyleResource(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a =
                context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        final int themeId = a.getResourceId(0, 0);
        a.recycle();
        return themeId;
    }

    /**
     * Returns context wrapped with theme overlay defined from view style
     * definition. If no overlay is defined, or the context already uses it,
     * method will return base context without any changes.
     *
     * @param context Context that will be used to wrap theme overlay
     * @param attrs Attributes going to custom view
     * @param defStyleAttr Default style attribute
     * @param defStyleRes Default style resource
     */
    public static Context wrapWithTheme(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads only themeOverlay from the view style chain, so a theme set directly on the view
        // is not considered here.
        final int themeId = readStyleResource(context, attrs, defStyleAttr, defStyleRes);
        // Skips re-wrapping when the context already carries this exact theme, so nested views of
        // one style don't stack identical wrappers.
        final boolean wrapped =
                context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeId;

        if (themeId != 0 && !wrapped) {
            final ContextThemeWrapper newContext = new ContextThemeWrapper(context, themeId);
            // The view's own theme attribute is read from the original context and applied on top
            // with force, so it overrides values from the style overlay.
            final int overlayId = readThemeOverlay(context, attrs);
            if (overlayId != 0) {
                newContext.getTheme().applyStyle(overlayId, true);
            }

            return newContext;
        } else {
            return context;
        }
    }
}
