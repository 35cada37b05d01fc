/*
 * Returns the app's numeric id from the integer resource id_app through a shared instance. If the
 * lookup throws, the exception is logged and 1 is returned instead.
 */
package app.core;

import android.content.Context;

import dailybless.android.valsavel.com.templatefatos.R;

public class AppIdProvider {

    private static AppIdProvider instance = new AppIdProvider();

    public static synchronized AppIdProvider getInstance() {
        if (instance == null) {
            instance = new AppIdProvider();
        }
        return instance;
    }

    public int getAppId(Context context) {
        int result = 1;
        try {
            result = context.getResources().getInteger(R.integer.id_app);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
        return result;
    }
}
