/*
 * Sends a reminder when the user has been away too long, but only while notifications are enabled.
 * It compares the stored last-use time with now, and past the threshold it notifies, reschedules
 * the check and stores the current time as the last use. The next run then counts from this
 * notification.
 */
package com.valsavel.android.Workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.ExistingPeriodicWorkPolicy;

import app.core.AppDisplayHelper;

import app.workers.CheckLastTimeUserUsedAppWorkerScheduler;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Any exception ends the run with Result.failure().
 */
public class CheckLastTimeUserUsedAppWorker extends Worker {

    private Context context;
    public static int notificationId = 1;

    public CheckLastTimeUserUsedAppWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.context = context;
    }

    @Override
    public Result doWork() {
        try {
            if (AppDisplayHelper.getInstance().isNotificationEnabled(context)) {
                long lastUseTime = AppDisplayHelper.getInstance().getLastUseTime(context);
                Date currentDate = new Date();
                Date lastUseTimeDate = new Date(lastUseTime);
                long diffMilliSec = currentDate.getTime() - lastUseTimeDate.getTime();
                // toHours truncates, so diff > 1 needs at least two full hours: 1 h 59 min gives 1
                // and sends nothing.
                long diff = TimeUnit.MILLISECONDS.toHours(diffMilliSec);
                if (diff > 1) {
                    AppDisplayHelper.getInstance().sendNotification("Estamos com saudades de você!", notificationId, context, false);
                    new CheckLastTimeUserUsedAppWorkerScheduler().schedule(context, ExistingPeriodicWorkPolicy.REPLACE);
                    Calendar c = Calendar.getInstance();
                    // Resetting the last-use time keeps later runs from notifying again until
                    // another two full hours have passed.
                    AppDisplayHelper.getInstance().saveLastUseTime(c.getTimeInMillis(), getApplicationContext());
                }
            }
        } catch (Exception e) {
            return Result.failure();
        }

        return Result.success();
    }

}
