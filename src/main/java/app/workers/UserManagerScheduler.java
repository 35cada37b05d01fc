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

	/**
	 * Returns the id of the enqueued request, or null if scheduling threw.
	 */
	public UUID enqueue(Context context, ExistingWorkPolicy policy)
	{
		try
		{
			// Appending to the field means a second call on the same instance uses a longer name
			// than the first.
			uniqueName += context.getResources().getInteger(R.integer.id_app);

			// The worker runs only while connected to a network and with the battery not low.
			Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).setRequiresBatteryNotLow(true).build();

			OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UserManagerWorker.class).setConstraints(constraints).build();

			WorkManager.getInstance(context).cancelUniqueWork(uniqueName);
			WorkManager.getInstance(context).enqueueUniqueWork(uniqueName, policy, request);

			return request.getId();
		}
		catch (final Exception e)
		{
			CrashReporter.getInstance().logException(e);
		}

		return null;
	}
}
