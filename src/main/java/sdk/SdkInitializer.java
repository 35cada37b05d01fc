package sdk;

import android.content.Context;

import io.realm.Realm;

/**
 * Initializes the SDKs an activity needs before it reads local data: the Realm database.
 */
public class SdkInitializer {

    public static void initialize(Context context) {
        // This must run before any Realm instance is opened, or Realm throws
        // IllegalStateException.
        Realm.init(context);
    }
}
