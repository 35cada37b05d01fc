/*
 * Carries an action string and an Android Intent together; both are set in the constructor and are
 * only read afterwards, through the getters.
 */
package app.model;

import android.content.Intent;

public class IntentEvent {

    private Intent intent;
    private String action;

    public IntentEvent(String action, Intent intent) {
        this.action = action;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public String getAction() {
        return action;
    }

}
