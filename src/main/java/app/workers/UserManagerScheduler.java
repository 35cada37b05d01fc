/*
 * Enqueues a single UserManagerWorker run that waits for a connected network and a battery that is
 * not low. Any run already queued under the per-app unique name is cancelled first, and then the
 * new request is enqueued with the caller's policy. Returns the new request's id, or null if
 * building or enqueueing threw, after logging the exception to CrashReporter.
 */
package app.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.valsavel.android.Workers.UserManagerWorker;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.CrashReporter;

import java.util.UUID;

public class UserManagerScheduler
{
	private String uniqueName = "UserManagerWorkerUnique";

	public UUID enqueue(Context context, ExistingWorkPolicy policy)
	{
		try
		{
			// Building the name from the field on each call means every call on the same instance
			// uses the same name.
			String name = uniqueName + context.getResources().getInteger(R.integer.id_app);

			Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();

			OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UserManagerWorker.class).setConstraints(constraints).build();

			WorkManager.getInstance(context).cancelUniqueWork(name);
			WorkManager.getInstance(context).enqueueUniqueWork(name, policy, request);

			return request.getId();
		}
		catch (final Exception e)
		{
			CrashReporter.getInstance().logException(e);
		}

		return null;
	}
}
