package se.talrolor.garraro.data.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.NotificationHelper
import se.talrolor.garraro.data.managers.SharedPrefManager

/** Reminds the user that the free trial is about to end, if the user is still on it when the work runs. */
class ScheduledFreeTrialNotificationWorker @AssistedInject constructor(
    @Assisted private val context: Context,
    @Assisted params: WorkerParameters,
    private val sharedPrefManager: SharedPrefManager
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        if (sharedPrefManager.getIsCurrentlyFreeTrial()) {
            NotificationHelper.notify(context, context.getString(R.string.free_trial_ending_title), context.getString(R.string.free_trial_ending_description))
        }
        return Result.success()
    }
}
