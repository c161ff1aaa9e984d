/*
 * Implements the ride tracking worker's assisted factory by passing the context and parameters on
 * to a delegate factory, which adds the injected dependencies.
 */
package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class RideTrackingFileUploadWorker_AssistedFactory_Impl implements RideTrackingFileUploadWorker_AssistedFactory {
  private final RideTrackingFileUploadWorker_Factory delegateFactory;

  RideTrackingFileUploadWorker_AssistedFactory_Impl(RideTrackingFileUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RideTrackingFileUploadWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  /**
   * Wraps one new instance in a provider that returns that same instance on every call.
   */
  public static Provider<RideTrackingFileUploadWorker_AssistedFactory> create(RideTrackingFileUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new RideTrackingFileUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
