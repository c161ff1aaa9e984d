/*
 * Builds ScheduledFreeTrialNotificationWorker instances by combining the two run-time arguments,
 * Context and WorkerParameters, with a SharedPrefManager taken from an injected Provider. get
 * fetches the manager and hands everything to newInstance, which only calls the worker's
 * constructor; create is a static shorthand for this factory's constructor, used when wiring the
 * graph.
 */
package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;

public final class ScheduledFreeTrialNotificationWorker_Factory {
  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public ScheduledFreeTrialNotificationWorker_Factory(Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public ScheduledFreeTrialNotificationWorker get(Context context, WorkerParameters parameters) {
    // The provider is asked again on each call, so whether workers share one SharedPrefManager
    // depends on how that binding is scoped.
    return newInstance(context, parameters, sharedPrefManagerProvider.get());
  }

  public static ScheduledFreeTrialNotificationWorker_Factory create(Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new ScheduledFreeTrialNotificationWorker_Factory(sharedPrefManagerProvider);
  }

  public static ScheduledFreeTrialNotificationWorker newInstance(Context context, WorkerParameters params, SharedPrefManager sharedPrefManager) {
    return new ScheduledFreeTrialNotificationWorker(context, params, sharedPrefManager);
  }
}
