package listeners;

import android.graphics.Typeface;

/**
 * Receives the choices made in the font size and font family dialogs.
 */
public interface FontSelectionListener {

    void onFontPreviewed(String fontFamily, String fontSampleText);

    /**
     * fontSizeIndex is the picked item's position in the font size dialog's list.
     */
    void onFontSizeSelected(String fontSizeTitle, int fontSizeIndex);

    void onFontFamilySelected(String fontFamilyTitle, Typeface fontFamily, int fontFamilyIndex);
}
