/*
 * Builds a RandomDetourManager from the Android Context, TripPlannerRepository,
 * TripPlannerManager, FirebaseRemoteConfigManager and a CoroutineDispatcher. The five providers
 * are stored at construction and read only in get(), which resolves them in parameter order and
 * forwards the values to newInstance. NavigationManager and DroppedPinManager both take a
 * RandomDetourManager, so this factory sits below them in the dependency chain and depends on
 * neither.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.repositories.TripPlannerRepository;

public final class RandomDetourManager_Factory implements Factory<RandomDetourManager> {
  private final Provider<Context> contextProvider;

  /**
   * The trip planner repository comes before the trip planner manager as a separate argument, and
   * get(), create() and newInstance must all keep that order.
   */
  private final Provider<TripPlannerRepository> tripPlannerRepositoryProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public RandomDetourManager_Factory(Provider<Context> contextProvider,
      Provider<TripPlannerRepository> tripPlannerRepositoryProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.tripPlannerRepositoryProvider = tripPlannerRepositoryProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public RandomDetourManager get() {
    // Each call constructs a new RandomDetourManager through newInstance. A provider that throws
    // stops the call before the constructor runs.
    return newInstance(contextProvider.get(), tripPlannerRepositoryProvider.get(), tripPlannerManagerProvider.get(), remoteConfigManagerProvider.get(), dispatcherProvider.get());
  }

  public static RandomDetourManager_Factory create(Provider<Context> contextProvider,
      Provider<TripPlannerRepository> tripPlannerRepositoryProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new RandomDetourManager_Factory(contextProvider, tripPlannerRepositoryProvider, tripPlannerManagerProvider, remoteConfigManagerProvider, dispatcherProvider);
  }

  public static RandomDetourManager newInstance(Context context,
      TripPlannerRepository tripPlannerRepository, TripPlannerManager tripPlannerManager,
      FirebaseRemoteConfigManager remoteConfigManager, CoroutineDispatcher dispatcher) {
    return new RandomDetourManager(context, tripPlannerRepository, tripPlannerManager, remoteConfigManager, dispatcher);
  }
}
