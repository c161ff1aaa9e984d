/*
 * Supplies PreviewRouteViewModel instances from nine providers covering tracking permission,
 * hazard warnings, map settings, trip planning, ride sessions, explorer mode, remote config,
 * random detours and shared preferences. The constructor and create() keep the providers without
 * resolving them. get() resolves all nine left to right and forwards them to newInstance, which
 * calls the view model constructor. Each get() returns a new view model, and its dependencies are
 * shared only as far as the supplied providers return shared objects.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.RandomDetourManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;

/**
 * Implements Factory so the injection graph can call get(). The class holds only final provider
 * references and no other state.
 */
public final class PreviewRouteViewModel_Factory implements Factory<PreviewRouteViewModel> {
  private final Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  /**
   * Provider of FirebaseRemoteConfigManager, stored under a shorter name. It is the seventh
   * argument in the constructor, create(), get() and newInstance.
   */
  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  /**
   * The parameter order here is the order create() passes and the order in which get() resolves
   * the fields. Every parameter has a distinct provider type, so a misordered call does not
   * compile.
   */
  public PreviewRouteViewModel_Factory(
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.trackingPermissionRepositoryProvider = trackingPermissionRepositoryProvider;
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public PreviewRouteViewModel get() {
    // The nine get() calls run in argument order, from the tracking permission repository to the
    // shared preferences manager. If any of them throws, the remaining providers are not called
    // and no view model is built.
    return newInstance(trackingPermissionRepositoryProvider.get(), hazardWarningsRepositoryProvider.get(), mapSettingsRepositoryProvider.get(), tripPlannerManagerProvider.get(), rideSessionManagerProvider.get(), explorerModeManagerProvider.get(), remoteConfigManagerProvider.get(), randomDetourManagerProvider.get(), sharedPrefManagerProvider.get());
  }

  public static PreviewRouteViewModel_Factory create(
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    // Static method with the same effect as the constructor. Each call yields a separate factory
    // holding the given providers.
    return new PreviewRouteViewModel_Factory(trackingPermissionRepositoryProvider, hazardWarningsRepositoryProvider, mapSettingsRepositoryProvider, tripPlannerManagerProvider, rideSessionManagerProvider, explorerModeManagerProvider, remoteConfigManagerProvider, randomDetourManagerProvider, sharedPrefManagerProvider);
  }

  /**
   * Constructs the view model from resolved dependencies with no provider involved. This is also
   * the path get() uses, so both routes pass arguments to the constructor in the same order.
   */
  public static PreviewRouteViewModel newInstance(
      TrackingPermissionRepository trackingPermissionRepository,
      HazardWarningsRepository hazardWarningsRepository,
      MapSettingsRepository mapSettingsRepository, TripPlannerManager tripPlannerManager,
      RideSessionManager rideSessionManager, ExplorerModeManager explorerModeManager,
      FirebaseRemoteConfigManager remoteConfigManager, RandomDetourManager randomDetourManager,
      SharedPrefManager sharedPrefManager) {
    return new PreviewRouteViewModel(trackingPermissionRepository, hazardWarningsRepository, mapSettingsRepository, tripPlannerManager, rideSessionManager, explorerModeManager, remoteConfigManager, randomDetourManager, sharedPrefManager);
  }
}
