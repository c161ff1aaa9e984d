/*
 * Sets MainActivity's thirty-two injected fields from providers held since construction. create
 * and the constructor take one provider per field in one fixed order. injectMembers follows that
 * order, calling get() on each provider and passing the result to a public static setter that
 * writes the field directly. MapboxNavigation is the single exception: its provider is wrapped
 * with DoubleCheck.lazy, so the activity receives a Lazy and no MapboxNavigation is built during
 * injection. The static setters can also be called on their own to set a single field.
 */
package se.talrolor.garraro.ui.main;

import com.mapbox.navigation.core.MapboxNavigation;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FileDeletionManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardsMapManager;
import se.talrolor.garraro.data.managers.LocationManager;
import se.talrolor.garraro.data.managers.MapManager;
import se.talrolor.garraro.data.managers.MapStyleManager;
import se.talrolor.garraro.data.managers.PlacesMapManager;
import se.talrolor.garraro.data.managers.PurchaseManager;
import se.talrolor.garraro.data.managers.RandomDetourManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.RideSessionMapManager;
import se.talrolor.garraro.data.managers.RouteMapManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.SegmentsMapManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.StartupPopupManager;
import se.talrolor.garraro.data.managers.TrackingMapManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.BlockedContentRepository;
import se.talrolor.garraro.data.repositories.FriendsRepository;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;
import se.talrolor.garraro.data.repositories.PublicUserRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;

/**
 * Holds no state besides the providers, so one instance can inject any number of MainActivity
 * objects, asking the providers again for each.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Read first in injectMembers; its value fills mapSettingsRepository.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  /**
   * The only provider never called directly here; it is handed to DoubleCheck.lazy, so
   * MapboxNavigation is built only on demand.
   */
  private final Provider<MapboxNavigation> mapboxNavigationProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<FriendsRepository> friendsRepositoryProvider;

  private final Provider<FileDeletionManager> fileDeletionManagerProvider;

  /**
   * Feeds hazardWarningsRepository; the hazard view models take the same repository type through
   * their own constructors.
   */
  private final Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

  /**
   * Called eagerly, like every provider except MapboxNavigation's.
   */
  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  /**
   * Its get() result is stored as it is; nothing in this class checks or transforms it.
   */
  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<BlockedContentRepository> blockedContentRepositoryProvider;

  private final Provider<StartupPopupManager> startupPopupManagerProvider;

  /**
   * Feeds firebaseRemoteConfigManager, the same class whose DynamicInfoPopupData
   * InfoPopupFragment.newInstance takes.
   */
  private final Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

  /**
   * First of six map-manager providers declared in a row, and asked in that same order in
   * injectMembers.
   */
  private final Provider<MapManager> mapManagerProvider;

  private final Provider<SegmentsMapManager> segmentsMapManagerProvider;

  private final Provider<RouteMapManager> routeMapManagerProvider;

  private final Provider<HazardsMapManager> hazardsMapManagerProvider;

  private final Provider<PlacesMapManager> placesMapManagerProvider;

  /**
   * Last of the six map-manager providers; the state-machine providers follow.
   */
  private final Provider<TrackingMapManager> trackingMapManagerProvider;

  /**
   * Same type that PlaceHazardFragment_MembersInjector injects, each through its own provider
   * field.
   */
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  /**
   * Feeds recenterButtonUIStateMachine, set right after the auto-recenter timer state machine.
   */
  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  /**
   * Feeds mapStyleManager; PlaceHazardViewModel takes the same manager type through its
   * constructor.
   */
  private final Provider<MapStyleManager> mapStyleManagerProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  /**
   * Feeds publicUserRepository; SelectHazardBottomSheetViewModel takes the same type in its
   * constructor.
   */
  private final Provider<PublicUserRepository> publicUserRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  private final Provider<ExplorerModeManager> explorerModeManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  /**
   * Feeds rideSessionManager; the next provider feeds the ride-session map manager.
   */
  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<RideSessionMapManager> rideSessionMapManagerProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  /**
   * Last provider; its get() is the final call in injectMembers.
   */
  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Stores each provider without calling it, so building this injector creates none of the
   * dependencies; the first get() calls happen in injectMembers. Every parameter has a distinct
   * Provider type, so passing two of them in swapped order fails to compile instead of filling the
   * wrong field.
   */
  public MainActivity_MembersInjector(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<MapboxNavigation> mapboxNavigationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<FileDeletionManager> fileDeletionManagerProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<BlockedContentRepository> blockedContentRepositoryProvider,
      Provider<StartupPopupManager> startupPopupManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<MapManager> mapManagerProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.mapboxNavigationProvider = mapboxNavigationProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    this.fileDeletionManagerProvider = fileDeletionManagerProvider;
    this.hazardWarningsRepositoryProvider = hazardWarningsRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.blockedContentRepositoryProvider = blockedContentRepositoryProvider;
    this.startupPopupManagerProvider = startupPopupManagerProvider;
    this.firebaseRemoteConfigManagerProvider = firebaseRemoteConfigManagerProvider;
    this.mapManagerProvider = mapManagerProvider;
    this.segmentsMapManagerProvider = segmentsMapManagerProvider;
    this.routeMapManagerProvider = routeMapManagerProvider;
    this.hazardsMapManagerProvider = hazardsMapManagerProvider;
    this.placesMapManagerProvider = placesMapManagerProvider;
    this.trackingMapManagerProvider = trackingMapManagerProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.mapStyleManagerProvider = mapStyleManagerProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.publicUserRepositoryProvider = publicUserRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
    this.explorerModeManagerProvider = explorerModeManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.rideSessionMapManagerProvider = rideSessionMapManagerProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Static factory with the same thirty-two parameters, in the same order, as the constructor,
   * forwarding them unchanged; it adds no caching, so each call builds a new injector.
   */
  public static MembersInjector<MainActivity> create(
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<MapboxNavigation> mapboxNavigationProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<FriendsRepository> friendsRepositoryProvider,
      Provider<FileDeletionManager> fileDeletionManagerProvider,
      Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<BlockedContentRepository> blockedContentRepositoryProvider,
      Provider<StartupPopupManager> startupPopupManagerProvider,
      Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider,
      Provider<MapManager> mapManagerProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<SegmentsRepository> segmentsRepositoryProvider,
      Provider<MapStyleManager> mapStyleManagerProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<PlacesRepository> placesRepositoryProvider,
      Provider<ExplorerModeManager> explorerModeManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new MainActivity_MembersInjector(mapSettingsRepositoryProvider, mapboxNavigationProvider, sharedPrefManagerProvider, friendsRepositoryProvider, fileDeletionManagerProvider, hazardWarningsRepositoryProvider, trackingStateMachineProvider, subscriptionsRepositoryProvider, premiumSubscriptionRepositoryProvider, purchaseManagerProvider, blockedContentRepositoryProvider, startupPopupManagerProvider, firebaseRemoteConfigManagerProvider, mapManagerProvider, segmentsMapManagerProvider, routeMapManagerProvider, hazardsMapManagerProvider, placesMapManagerProvider, trackingMapManagerProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, segmentsRepositoryProvider, mapStyleManagerProvider, tripPlannerManagerProvider, publicUserRepositoryProvider, placesRepositoryProvider, explorerModeManagerProvider, searchResultManagerProvider, rideSessionManagerProvider, rideSessionMapManagerProvider, randomDetourManagerProvider, locationManagerProvider);
  }

  /**
   * Runs the setters from top to bottom in the declared order. Each get() happens at the moment
   * its line runs, so if a provider throws, the fields before it are already set and the ones
   * after it stay unset; nothing is rolled back. Calling it again on the same activity asks every
   * provider again and overwrites all thirty-two fields.
   */
  @Override
  public void injectMembers(MainActivity instance) {
    injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    // DoubleCheck.lazy wraps the provider in a Lazy that calls it only on the first get() and
    // returns that same value afterwards. The field therefore holds a Lazy, not a
    // MapboxNavigation. Each injectMembers call makes a new Lazy, so a second injection replaces
    // one that may already hold an instance.
    injectMapboxNavigation(instance, DoubleCheck.lazy(mapboxNavigationProvider));
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectFriendsRepository(instance, friendsRepositoryProvider.get());
    injectFileDeletionManager(instance, fileDeletionManagerProvider.get());
    injectHazardWarningsRepository(instance, hazardWarningsRepositoryProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
    injectPremiumSubscriptionRepository(instance, premiumSubscriptionRepositoryProvider.get());
    injectPurchaseManager(instance, purchaseManagerProvider.get());
    injectBlockedContentRepository(instance, blockedContentRepositoryProvider.get());
    injectStartupPopupManager(instance, startupPopupManagerProvider.get());
    injectFirebaseRemoteConfigManager(instance, firebaseRemoteConfigManagerProvider.get());
    injectMapManager(instance, mapManagerProvider.get());
    injectSegmentsMapManager(instance, segmentsMapManagerProvider.get());
    injectRouteMapManager(instance, routeMapManagerProvider.get());
    injectHazardsMapManager(instance, hazardsMapManagerProvider.get());
    injectPlacesMapManager(instance, placesMapManagerProvider.get());
    injectTrackingMapManager(instance, trackingMapManagerProvider.get());
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    injectSegmentsRepository(instance, segmentsRepositoryProvider.get());
    injectMapStyleManager(instance, mapStyleManagerProvider.get());
    injectTripPlannerManager(instance, tripPlannerManagerProvider.get());
    injectPublicUserRepository(instance, publicUserRepositoryProvider.get());
    injectPlacesRepository(instance, placesRepositoryProvider.get());
    injectExplorerModeManager(instance, explorerModeManagerProvider.get());
    injectSearchResultManager(instance, searchResultManagerProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
    injectRideSessionMapManager(instance, rideSessionMapManagerProvider.get());
    injectRandomDetourManager(instance, randomDetourManagerProvider.get());
    // Last field set; once this returns, every injected field of the activity holds a value from
    // its provider.
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Plain field write: the field must be visible from this package, and the value is stored as
   * given, with no null check.
   */
  public static void injectMapSettingsRepository(MainActivity instance, MapSettingsRepository mapSettingsRepository) {
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  /**
   * Takes the Lazy itself; whoever calls get() on it decides when, if ever, the navigation object
   * is created.
   */
  public static void injectMapboxNavigation(MainActivity instance, Lazy<MapboxNavigation> mapboxNavigation) {
    instance.mapboxNavigation = mapboxNavigation;
  }

  public static void injectSharedPrefManager(MainActivity instance, SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectFriendsRepository(MainActivity instance, FriendsRepository friendsRepository) {
    instance.friendsRepository = friendsRepository;
  }

  public static void injectFileDeletionManager(MainActivity instance, FileDeletionManager fileDeletionManager) {
    instance.fileDeletionManager = fileDeletionManager;
  }

  public static void injectHazardWarningsRepository(MainActivity instance, HazardWarningsRepository hazardWarningsRepository) {
    instance.hazardWarningsRepository = hazardWarningsRepository;
  }

  /**
   * Like every static setter here, it can be called without an injector instance to replace one
   * field, for example with a test value.
   */
  public static void injectTrackingStateMachine(MainActivity instance, TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectSubscriptionsRepository(MainActivity instance, SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  public static void injectPremiumSubscriptionRepository(MainActivity instance, PremiumSubscriptionRepository premiumSubscriptionRepository) {
    instance.premiumSubscriptionRepository = premiumSubscriptionRepository;
  }

  public static void injectPurchaseManager(MainActivity instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void injectBlockedContentRepository(MainActivity instance, BlockedContentRepository blockedContentRepository) {
    instance.blockedContentRepository = blockedContentRepository;
  }

  public static void injectStartupPopupManager(MainActivity instance, StartupPopupManager startupPopupManager) {
    instance.startupPopupManager = startupPopupManager;
  }

  public static void injectFirebaseRemoteConfigManager(MainActivity instance, FirebaseRemoteConfigManager firebaseRemoteConfigManager) {
    instance.firebaseRemoteConfigManager = firebaseRemoteConfigManager;
  }

  /**
   * Writes mapManager only; the other map managers are set by their own setters, in the order
   * injectMembers calls them.
   */
  public static void injectMapManager(MainActivity instance, MapManager mapManager) {
    instance.mapManager = mapManager;
  }

  public static void injectSegmentsMapManager(MainActivity instance, SegmentsMapManager segmentsMapManager) {
    instance.segmentsMapManager = segmentsMapManager;
  }

  public static void injectRouteMapManager(MainActivity instance, RouteMapManager routeMapManager) {
    instance.routeMapManager = routeMapManager;
  }

  public static void injectHazardsMapManager(MainActivity instance, HazardsMapManager hazardsMapManager) {
    instance.hazardsMapManager = hazardsMapManager;
  }

  public static void injectPlacesMapManager(MainActivity instance, PlacesMapManager placesMapManager) {
    instance.placesMapManager = placesMapManager;
  }

  public static void injectTrackingMapManager(MainActivity instance, TrackingMapManager trackingMapManager) {
    instance.trackingMapManager = trackingMapManager;
  }

  /**
   * Whether this and PlaceHazardFragment receive one shared state machine depends on the binding's
   * scope; each injector just calls its provider.
   */
  public static void injectAutoRecenterTimerStateMachine(MainActivity instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }

  /**
   * A direct assignment; calling it again later simply replaces the earlier value.
   */
  public static void injectRecenterButtonUIStateMachine(MainActivity instance, RecenterButtonUIStateMachine recenterButtonUIStateMachine) {
    instance.recenterButtonUIStateMachine = recenterButtonUIStateMachine;
  }

  public static void injectSegmentsRepository(MainActivity instance, SegmentsRepository segmentsRepository) {
    instance.segmentsRepository = segmentsRepository;
  }

  /**
   * The value passed in replaces whatever mapStyleManager held before, with no check.
   */
  public static void injectMapStyleManager(MainActivity instance, MapStyleManager mapStyleManager) {
    instance.mapStyleManager = mapStyleManager;
  }

  public static void injectTripPlannerManager(MainActivity instance, TripPlannerManager tripPlannerManager) {
    instance.tripPlannerManager = tripPlannerManager;
  }

  public static void injectPublicUserRepository(MainActivity instance, PublicUserRepository publicUserRepository) {
    instance.publicUserRepository = publicUserRepository;
  }

  public static void injectPlacesRepository(MainActivity instance, PlacesRepository placesRepository) {
    instance.placesRepository = placesRepository;
  }

  public static void injectExplorerModeManager(MainActivity instance, ExplorerModeManager explorerModeManager) {
    instance.explorerModeManager = explorerModeManager;
  }

  public static void injectSearchResultManager(MainActivity instance, SearchResultManager searchResultManager) {
    instance.searchResultManager = searchResultManager;
  }

  /**
   * Sets rideSessionManager only; rideSessionMapManager has its own setter and provider.
   */
  public static void injectRideSessionManager(MainActivity instance, RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }

  public static void injectRideSessionMapManager(MainActivity instance, RideSessionMapManager rideSessionMapManager) {
    instance.rideSessionMapManager = rideSessionMapManager;
  }

  public static void injectRandomDetourManager(MainActivity instance, RandomDetourManager randomDetourManager) {
    instance.randomDetourManager = randomDetourManager;
  }

  /**
   * The last setter that injectMembers calls; calling it on its own changes only locationManager.
   */
  public static void injectLocationManager(MainActivity instance, LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
