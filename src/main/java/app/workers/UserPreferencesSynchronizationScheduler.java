/*
 * Queues one UserPreferencesSynchronizationWorker run, due at least five seconds after the call,
 * that waits until the device is online, charging and not low on battery. The REPLACE policy under
 * the per-app unique name means a new call supersedes any run still queued from an earlier one.
 * Failures are logged to CrashReporter and the method returns normally.
 */
package app.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.valsavel.android.Workers.UserPreferencesSynchronizationWorker;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.CrashReporter;

import java.util.concurrent.TimeUnit;

public class UserPreferencesSynchronizationScheduler
{
	private String uniqueName = "UserPreferencesSynchronizationWorkerUnique";

	public void schedule(Context context)
	{
		try
		{
			// The app id is appended to the base name, so repeated calls on one instance use the
			// same name.
			String uniqueName = this.uniqueName + context.getResources().getInteger(R.integer.id_app);

			// All three constraints must hold at once, so the run may start long after the
			// five-second delay.
			Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).setRequiresCharging(true).build();

			OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UserPreferencesSynchronizationWorker.class).setInitialDelay(5, TimeUnit.SECONDS).setConstraints(constraints).build();

			WorkManager.getInstance(context).enqueueUniqueWork(uniqueName, ExistingWorkPolicy.REPLACE, request);
		}
		catch (final Exception e)
		{
			CrashReporter.getInstance().logException(e);
		}
	}
}
