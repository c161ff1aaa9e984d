/*
 * Builds MapViewModel instances from seventeen dependency providers. The constructor and create()
 * only store the providers, and nothing is resolved until get() is called. At that point every
 * provider is asked for its value, and the results are handed in a fixed positional order to
 * newInstance, which calls the MapViewModel constructor. Each get() call produces a new view
 * model. Whether the dependencies inside it are shared between calls is decided by the providers
 * passed in, not by this class.
 */
package se.talrolor.garraro.ui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardWarningsManager;
import se.talrolor.garraro.data.managers.RandomDetourManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;
import se.talrolor.garraro.data.repositories.SpeedLimitRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;

/**
 * Implements Factory, which is itself a Provider, so the injection graph can hold this object and
 * call get() whenever a MapViewModel is needed. It has no mutable state, so one instance can serve
 * repeated calls.
 */
public final class MapViewModel_Factory implements Factory<MapViewModel> {
  /**
   * Each field keeps a provider rather than a resolved instance, so the dependency is looked up on
   * each get() call instead of once at construction. The fields are final and are set only by the
   * constructor.
   */
  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  private final Provider<HazardWarningsManager> hazardWarningsManagerProvider;

  private final Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<SpeedLimitRepository> speedLimitRepositoryProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  public MapViewModel_Factory(Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SpeedLimitRepository> speedLimitRepositoryProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider) {
    // Stores the providers as given, with no null checks. A null provider is only noticed when
    // get() dereferences it and throws NullPointerException.
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.hazardWarningsManagerProvider = hazardWarningsManagerProvider;
    this.trackingPermissionRepositoryProvider = trackingPermissionRepositoryProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.autoRecenterTimerManagerProvider = autoRecenterTimerManagerProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.speedLimitRepositoryProvider = speedLimitRepositoryProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
  }

  @Override
  public MapViewModel get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the order
    // listed here, from the hazard warnings repository to the random detour manager. If one
    // provider throws, the later ones are not called and no view model is created. The argument
    // order must match the parameter list of newInstance, which mirrors the MapViewModel
    // constructor call.
    return newInstance(hazardWarningsRepositoryProvider.get(), hazardWarningsManagerProvider.get(), trackingPermissionRepositoryProvider.get(), mapSettingsRepositoryProvider.get(), segmentsRepositoryProvider.get(), placesRepositoryProvider.get(), recenterButtonUIStateMachineProvider.get(), autoRecenterTimerManagerProvider.get(), tripPlannerManagerProvider.get(), firebaseRemoteConfigManagerProvider.get(), explorerModeManagerProvider.get(), droppedPinManagerProvider.get(), searchResultManagerProvider.get(), rideSessionManagerProvider.get(), trackingStateMachineProvider.get(), speedLimitRepositoryProvider.get(), randomDetourManagerProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor. It adds no caching, so two
   * create() calls with the same providers give two independent factories.
   */
  public static MapViewModel_Factory create(
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SpeedLimitRepository> speedLimitRepositoryProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider) {
    return new MapViewModel_Factory(hazardWarningsRepositoryProvider, hazardWarningsManagerProvider, trackingPermissionRepositoryProvider, mapSettingsRepositoryProvider, segmentsRepositoryProvider, placesRepositoryProvider, recenterButtonUIStateMachineProvider, autoRecenterTimerManagerProvider, tripPlannerManagerProvider, firebaseRemoteConfigManagerProvider, explorerModeManagerProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider, trackingStateMachineProvider, speedLimitRepositoryProvider, randomDetourManagerProvider);
  }

  /**
   * Builds the view model directly from dependencies that are already resolved, skipping the
   * providers. get() routes through here, so both paths construct MapViewModel the same way. All
   * seventeen parameter types differ, so passing them in the wrong order fails to compile rather
   * than silently swapping dependencies.
   */
  public static MapViewModel newInstance(HazardWarningsRepository hazardWarningsRepository,
      HazardWarningsManager hazardWarningsManager,
      TrackingPermissionRepository trackingPermissionRepository,
      MapSettingsRepository mapSettingsRepository, SegmentsRepository segmentsRepository,
      PlacesRepository placesRepository,
      RecenterButtonUIStateMachine recenterButtonUIStateMachine,
      AutoRecenterTimerManager autoRecenterTimerManager, TripPlannerManager tripPlannerManager,
      FirebaseRemoteConfigManager firebaseRemoteConfigManager,
      ExplorerModeManager explorerModeManager, DroppedPinManager droppedPinManager,
      SearchResultManager searchResultManager, RideSessionManager rideSessionManager,
      TrackingStateMachine trackingStateMachine, SpeedLimitRepository speedLimitRepository,
      RandomDetourManager randomDetourManager) {
    return new MapViewModel(hazardWarningsRepository, hazardWarningsManager, trackingPermissionRepository, mapSettingsRepository, segmentsRepository, placesRepository, recenterButtonUIStateMachine, autoRecenterTimerManager, tripPlannerManager, firebaseRemoteConfigManager, explorerModeManager, droppedPinManager, searchResultManager, rideSessionManager, trackingStateMachine, speedLimitRepository, randomDetourManager);
  }
}
