/*
 * Registers CheckLastTimeUserUsedAppWorker to run every hour through WorkManager, starting one
 * minute after it is enqueued. The unique name carries the app id resource, and the caller's
 * policy decides whether an existing schedule under that name is kept or replaced. Any failure is
 * passed to CrashReporter instead of being thrown.
 */
package app.workers;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.valsavel.android.Workers.CheckLastTimeUserUsedAppWorker;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.CrashReporter;

import java.util.concurrent.TimeUnit;

public class CheckLastTimeUserUsedAppWorkerScheduler
{
	public void schedule(Context context, ExistingPeriodicWorkPolicy policy)
	{
		try
		{
			PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(CheckLastTimeUserUsedAppWorker.class, 1, TimeUnit.HOURS).setInitialDelay(1, TimeUnit.MINUTES).build();
			String uniqueName            = "CheckLastTimeUserUsedAppWorkerUnique" + context.getResources().getInteger(R.integer.id_app);

			WorkManager.getInstance(context).enqueueUniquePeriodicWork(uniqueName, policy, request);
		}
		catch (final Exception e)
		{
			CrashReporter.getInstance().logException(e);
		}
	}
}
