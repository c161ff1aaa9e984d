/*
 * Builds ride tracking upload workers from the context and parameters given at creation, plus
 * dependencies taken from two providers.
 */
package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.TrackedRidesRepository;

public final class RideTrackingFileUploadWorker_Factory {
  private final Provider<TrackedRidesRepository> trackedRidesRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public RideTrackingFileUploadWorker_Factory(Provider<TrackedRidesRepository> trackedRidesRepositoryProvider, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.trackedRidesRepositoryProvider = trackedRidesRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public RideTrackingFileUploadWorker get(Context context, WorkerParameters parameters) {
    // DoubleCheck.lazy calls the repository provider at most once, and only when the worker first
    // calls get on it, so a job that fails on missing input never creates the repository; the
    // preferences manager is taken at once.
    return newInstance(context, parameters, DoubleCheck.lazy(trackedRidesRepositoryProvider), sharedPrefManagerProvider.get());
  }

  public static RideTrackingFileUploadWorker_Factory create(Provider<TrackedRidesRepository> trackedRidesRepositoryProvider, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new RideTrackingFileUploadWorker_Factory(trackedRidesRepositoryProvider, sharedPrefManagerProvider);
  }

  /**
   * Calls the worker's constructor directly with dependencies that are already resolved.
   */
  public static RideTrackingFileUploadWorker newInstance(Context context, WorkerParameters params, Lazy<TrackedRidesRepository> trackedRidesRepository, SharedPrefManager sharedPrefManager) {
    return new RideTrackingFileUploadWorker(context, params, trackedRidesRepository, sharedPrefManager);
  }
}
