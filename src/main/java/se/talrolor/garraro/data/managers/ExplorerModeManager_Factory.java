/*
 * Assembles an ExplorerModeManager from seven inputs: a list of ExplorerPoiProvider objects, the
 * remote config, the map settings, the search-result, ride-session and trip-planner managers, and
 * a CoroutineDispatcher. The seven providers are fixed at construction. get() draws one value from
 * each, in constructor order, and forwards them to newInstance. create() and the public
 * constructor build the same factory. No value is cached in the factory, so every get() repeats
 * the whole resolution and constructs a new manager.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.di.ExplorerPoiProvider;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class ExplorerModeManager_Factory implements Factory<ExplorerModeManager> {
  /**
   * The provider yields the whole List in one call, so newInstance receives a single list object
   * rather than one provider per POI source. An empty list is passed through unchanged.
   */
  private final Provider<List<ExplorerPoiProvider>> providersProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  /**
   * The dispatcher is injected rather than chosen inside the manager, so the binding decides which
   * threads the manager's coroutines run on.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public ExplorerModeManager_Factory(Provider<List<ExplorerPoiProvider>> providersProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.providersProvider = providersProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ExplorerModeManager get() {
    // The argument order must match newInstance's parameter list. Every parameter has a distinct
    // type, so swapping two arguments fails to compile rather than silently mixing them up.
    return newInstance(providersProvider.get(), remoteConfigManagerProvider.get(), mapSettingsRepositoryProvider.get(), searchResultManagerProvider.get(), rideSessionManagerProvider.get(), tripPlannerManagerProvider.get(), dispatcherProvider.get());
  }

  public static ExplorerModeManager_Factory create(
      Provider<List<ExplorerPoiProvider>> providersProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ExplorerModeManager_Factory(providersProvider, remoteConfigManagerProvider, mapSettingsRepositoryProvider, searchResultManagerProvider, rideSessionManagerProvider, tripPlannerManagerProvider, dispatcherProvider);
  }

  public static ExplorerModeManager newInstance(List<ExplorerPoiProvider> providers,
      FirebaseRemoteConfigManager remoteConfigManager,
      MapSettingsRepository mapSettingsRepository, SearchResultManager searchResultManager,
      RideSessionManager rideSessionManager, TripPlannerManager tripPlannerManager,
      CoroutineDispatcher dispatcher) {
    return new ExplorerModeManager(providers, remoteConfigManager, mapSettingsRepository, searchResultManager, rideSessionManager, tripPlannerManager, dispatcher);
  }
}
