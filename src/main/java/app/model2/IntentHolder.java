/*
 * Wraps one Android Intent so it can be passed around as a single object.
 */
package app.model2;

import android.content.Intent;

public class IntentHolder {

    private Intent intent;

    public IntentHolder(Intent intent) {

        this.intent = intent;

    }

    public Intent getIntent() {
        return intent;
    }
}
