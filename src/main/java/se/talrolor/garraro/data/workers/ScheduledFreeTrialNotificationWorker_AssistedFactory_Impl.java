/*
 * Implements the assisted factory by forwarding each create call to
 * ScheduledFreeTrialNotificationWorker_Factory, which adds the worker's injected dependency. The
 * static create wraps a new instance in a Provider so the dependency graph can hand it out.
 */
package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ScheduledFreeTrialNotificationWorker_AssistedFactory_Impl implements ScheduledFreeTrialNotificationWorker_AssistedFactory {
  private final ScheduledFreeTrialNotificationWorker_Factory delegateFactory;

  ScheduledFreeTrialNotificationWorker_AssistedFactory_Impl(ScheduledFreeTrialNotificationWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ScheduledFreeTrialNotificationWorker create(Context context, WorkerParameters parameters) {
    // Context and WorkerParameters are the assisted arguments from the caller; the delegate adds
    // the SharedPrefManager itself.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<ScheduledFreeTrialNotificationWorker_AssistedFactory> create(ScheduledFreeTrialNotificationWorker_Factory delegateFactory) {
    // InstanceFactory yields this same impl on every get, so all callers share one factory object.
    return InstanceFactory.create(new ScheduledFreeTrialNotificationWorker_AssistedFactory_Impl(delegateFactory));
  }
}
