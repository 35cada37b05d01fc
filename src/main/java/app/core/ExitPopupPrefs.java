/*
 * Keeps one string in a private SharedPreferences file. saveViewedContent writes it and
 * getViewedContent reads it back, both using the same file name and key.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ExitPopupPrefs {
    private static ExitPopupPrefs instance = new ExitPopupPrefs();

    public static synchronized ExitPopupPrefs getInstance() {
        if(instance == null)
            instance =  new ExitPopupPrefs();

        return instance;
    }

    public void saveViewedContent(String viewedContent, Context context) {
        String sharedPreferencesTag= "exit_pop_up_mais_conteudo";

        SharedPreferences sharedPref = context.getSharedPreferences(sharedPreferencesTag, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        editor.putString("visualizado",viewedContent);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getViewedContent call right after this already sees the new value.
        editor.apply();
    }

    public String getViewedContent(Context context) {
        String sharedPreferencesTag= "exit_pop_up_mais_conteudo";

        SharedPreferences sharedPref = context.getSharedPreferences(sharedPreferencesTag, Context.MODE_PRIVATE);
        // Returns an empty string until something has been saved.
        return sharedPref.getString("visualizado","");
    }
}
