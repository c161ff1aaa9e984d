/*
 * Builds a NavigationManager from the Android Context, TripPlannerManager, TripPlannerRepository,
 * FirebaseRemoteConfigManager, RandomDetourManager and a CoroutineDispatcher. The six providers
 * are kept from construction. get() resolves them in that order and passes the values to
 * newInstance. RandomDetourManager_Factory also takes the trip planner manager, trip planner
 * repository, remote config and dispatcher, so NavigationManager reaches those both directly and
 * through its RandomDetourManager.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.repositories.TripPlannerRepository;

public final class NavigationManager_Factory implements Factory<NavigationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<TripPlannerRepository> tripPlannerRepositoryProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  /**
   * RandomDetourManager is resolved before NavigationManager is built, so RandomDetourManager's
   * own dependencies must not include NavigationManager, or resolution would loop.
   */
  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public NavigationManager_Factory(Provider<Context> contextProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<TripPlannerRepository> tripPlannerRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.tripPlannerRepositoryProvider = tripPlannerRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public NavigationManager get() {
    // Every call asks every provider again and goes through newInstance, so this method returns a
    // new NavigationManager each time.
    return newInstance(contextProvider.get(), tripPlannerManagerProvider.get(), tripPlannerRepositoryProvider.get(), remoteConfigManagerProvider.get(), randomDetourManagerProvider.get(), dispatcherProvider.get());
  }

  public static NavigationManager_Factory create(Provider<Context> contextProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<TripPlannerRepository> tripPlannerRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new NavigationManager_Factory(contextProvider, tripPlannerManagerProvider, tripPlannerRepositoryProvider, remoteConfigManagerProvider, randomDetourManagerProvider, dispatcherProvider);
  }

  /**
   * Takes ready values and calls the constructor directly, with no Provider involved.
   */
  public static NavigationManager newInstance(Context context, TripPlannerManager tripPlannerManager,
      TripPlannerRepository tripPlannerRepository, FirebaseRemoteConfigManager remoteConfigManager,
      RandomDetourManager randomDetourManager, CoroutineDispatcher dispatcher) {
    return new NavigationManager(context, tripPlannerManager, tripPlannerRepository, remoteConfigManager, randomDetourManager, dispatcher);
  }
}
