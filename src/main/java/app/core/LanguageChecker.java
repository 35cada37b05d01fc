/*
 * Reports whether the app's integer resource idioma equals the code of Language.PORTUGUES,
 * returning false when no Context is given instead of reading resources.
 */
package app.core;

import android.content.Context;

import app.options.Language;

import dailybless.android.valsavel.com.templatefatos.R;

public class LanguageChecker {

    private static LanguageChecker instance = new LanguageChecker();

    public static synchronized LanguageChecker getInstance() {
        if(instance == null)
            instance =  new LanguageChecker();

        return instance;
    }

    public boolean isPortuguese(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getInteger(R.integer.idioma) == Language.PORTUGUES.getCode();
    }
}
