/*
 * A worker whose run returns Result.success without touching any state or the context.
 */
package com.valsavel.android.Workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class ClearCacheDataWorker extends Worker {

    public ClearCacheDataWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);

    }

    @Override
    public Result doWork() {

        try {
            return Result.success();
        } catch (Exception e) {
            return Result.failure();
        }

    }

}
