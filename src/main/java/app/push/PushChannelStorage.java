/*
 * Stores the push channel in private SharedPreferences and copies it into a Registration when
 * asked.
 */
package app.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.microsoft.windowsazure.messaging.R;

public class PushChannelStorage implements RegistrationApplier {


    private final SharedPreferences preferences;

    public PushChannelStorage(Context context) {
        // The preferences file name comes from a string resource, so every instance built from the
        // same resources shares one file.
        String prefId = context.getString(R.string.installation_enrichment_file_key);
        preferences = context.getSharedPreferences(prefId, Context.MODE_PRIVATE);
    }

    @Override
    public void applyTo(Registration registration) {
        // Puts the stored value into the registration, so it becomes null there if nothing has
        // been saved.
        registration.setPushChannel(getStoredPushChannel());
    }

    public String getStoredPushChannel() {
        // Returns null until savePushChannel has been called once.
        return preferences.getString("pushChannel", null);
    }

    public void savePushChannel(String value) {
        // apply() writes to disk asynchronously, but a read straight after on the same preferences
        // already sees the new value.
        preferences.edit().putString("pushChannel", value).apply();
    }
}
