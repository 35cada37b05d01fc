package app.sync;

import android.app.Activity;

import app.workers.UserPreferencesSynchronizationScheduler;

/**
 * Sends the local user preferences to the server in the background, through the preference
 * synchronization worker.
 */
public class UserPreferencesUpdater {

    public void update(Activity activity) {
        // Only schedules the worker; this returns before anything is sent.
        new UserPreferencesSynchronizationScheduler().schedule(activity);
    }
}
