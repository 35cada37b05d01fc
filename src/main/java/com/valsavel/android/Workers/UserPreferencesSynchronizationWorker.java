/*
 * Pushes the locally stored user preferences to the server through UserPreferenceSync each time
 * WorkManager runs the job.
 */
package com.valsavel.android.Workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.valsavel.android.dto.user.UserPreference;

import app.core.UserPreferenceSync;

public class UserPreferencesSynchronizationWorker extends Worker {

    private Context context;
    private UserPreference userPreference;

    public UserPreferencesSynchronizationWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
        // The preference is read when the worker is built. WorkManager builds a new worker for
        // each run, so each push sends the preference as stored at that moment.
        userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(this.context);
    }

    private void syncPreferences() {
        UserPreferenceSync.getInstance().insertRemoteUserPreferences(userPreference, null, this.context);
    }

    @Override
    public Result doWork() {

        try {
            // Any exception ends the run with Result.retry() instead of Result.success().
            syncPreferences();
        } catch (Exception e) {
            return Result.retry();
        }

        return Result.success();

    }

}
