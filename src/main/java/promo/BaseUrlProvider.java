package promo;

import android.content.Context;

import dailybless.android.valsavel.com.templatefatos.R;

/**
 * Base address of the backend. It is the string resource base_url, so it is set with the other
 * resources and not in code; every path of the other providers is appended to it.
 */
public class BaseUrlProvider {

    private static BaseUrlProvider instance = new BaseUrlProvider();

    public static synchronized BaseUrlProvider getInstance() {
        if (instance == null) {
            instance = new BaseUrlProvider();
        }
        return instance;
    }

    /**
     * The resource is read on every call, so a base_url varied by configuration qualifier takes
     * effect.
     */
    public String getBaseUrl(Context context) {
        return context.getString(R.string.base_url);
    }
}
