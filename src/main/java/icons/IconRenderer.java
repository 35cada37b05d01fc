package icons;

import android.content.Context;

/**
 * Gives the text to show for an icon (an emoji already turned into its characters). The platform
 * font draws emoji, so the characters are the rendering.
 */
public class IconRenderer {

    /**
     * The icon is returned unchanged, so a null icon gives null back.
     */
    public static CharSequence render(String icon, Context context) {
        return icon;
    }
}
