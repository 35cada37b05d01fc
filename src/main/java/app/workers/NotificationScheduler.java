/*
 * Schedules one NotificationWorker run at the user's chosen notification time, and cancels such
 * runs on request. schedule reads the locally stored UserPreference, and only when notifications
 * or the alarm clock are enabled does it compute the delay to the next occurrence of the "HH:mm"
 * time. It then enqueues a one-time request under a per-app unique name and a shared tag. cancel
 * removes every job carrying that tag. Errors, including a malformed time string, are logged to
 * CrashReporter rather than thrown.
 */
package app.workers;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.valsavel.android.Workers.NotificationWorker;
import com.valsavel.android.dto.user.UserPreference;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.CrashReporter;
import app.core.UserPreferenceSync;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class NotificationScheduler
{
	private String uniqueName = "NotificationWorkerUnique";
	private String tag        = "NotificationWorkerTag";

	public void cancel(Context context)
	{
		if (context != null)
		{
			WorkManager.getInstance(context).cancelAllWorkByTag(tag);
		}
	}

	public void schedule(final Context context, ExistingWorkPolicy policy)
	{
		try
		{
			// The suffix is appended to a local copy, so repeated calls on one instance reuse the
			// same name.
			String uniqueName = this.uniqueName + context.getResources().getInteger(R.integer.id_app);
			UserPreference userPreference = UserPreferenceSync.getInstance().getLocalUserPreference(context);

			if (userPreference.getAppConfiguration().isNotificationEnabled() || userPreference.getAppConfiguration().isAlarmClockEnabled())
			{
				// The time is split on ':', so "07:30" gives hour 7 and minute 30; a value without
				// ':' throws and lands in the catch.
				int notificationHour   = Integer.parseInt(userPreference.getAppConfiguration().getNotificationTime().split(":")[0]);
				int notificationMinute = Integer.parseInt(userPreference.getAppConfiguration().getNotificationTime().split(":")[1]);

				Calendar currentTime  = Calendar.getInstance();
				Calendar calculatedTime = Calendar.getInstance();
				calculatedTime.set(Calendar.HOUR_OF_DAY, notificationHour);
				calculatedTime.set(Calendar.MINUTE, notificationMinute);
				calculatedTime.set(Calendar.SECOND, 0);

				// Если рассчитанное время уже прошло, устанавливаем его на следующий день
				if (calculatedTime.before(currentTime))
				{
					calculatedTime.add(Calendar.HOUR_OF_DAY, 24);
				}

				// The run waits until the battery is not low, so it may
				// fire after the computed time.
				Constraints constraints = new Constraints.Builder().setRequiresBatteryNotLow(true).build();

				// Example: at 08:00 with a time of 07:30 the target moves to 07:30 tomorrow, so
				// the delay is 23.5 hours, or 84600000 ms.
				long delay = calculatedTime.getTimeInMillis() - currentTime.getTimeInMillis();

				OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class).setInitialDelay(delay, TimeUnit.MILLISECONDS).setConstraints(constraints).addTag(tag).build();

				WorkManager.getInstance(context).cancelUniqueWork(uniqueName);
				WorkManager.getInstance(context).enqueueUniqueWork(uniqueName, policy, request);
			}
		}
		catch (final Exception e)
		{
			CrashReporter.getInstance().logException(e);
		}
	}
}
