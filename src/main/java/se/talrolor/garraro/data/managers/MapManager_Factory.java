/*
 * Assembles a MapManager from the Android Context, twelve map-layer managers (segments, route,
 * pin, hazards, topographic, rain radar, places, tracking, search result, ride session, random
 * detour and roughness), the AuthTokenManager, the PremiumSubscriptionRepository and a
 * CoroutineDispatcher. The factory stores sixteen providers and resolves none of them until get().
 * get() reads each provider in parameter order and hands the results to newInstance, the only
 * caller of the MapManager constructor here. Deferring resolution this way lets the factory be
 * created before any layer manager exists.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;

public final class MapManager_Factory implements Factory<MapManager> {
  private final Provider<Context> contextProvider;

  /**
   * The twelve fields from here down to roughnessMapManagerProvider each supply one map-layer
   * manager. Adding a layer means adding a field, a constructor parameter, a create() parameter,
   * and an argument in get() and in newInstance, all at the same position.
   */
  private final Provider<SegmentsMapManager> segmentsMapManagerProvider;

  private final Provider<RouteMapManager> routeMapManagerProvider;

  private final Provider<PinMapManager> pinMapManagerProvider;

  private final Provider<HazardsMapManager> hazardsMapManagerProvider;

  private final Provider<TopographicMapManager> topographicMapManagerProvider;

  private final Provider<RainRadarMapManager> rainRadarMapManagerProvider;

  private final Provider<PlacesMapManager> placesMapManagerProvider;

  private final Provider<TrackingMapManager> trackingMapManagerProvider;

  private final Provider<SearchResultMapManager> searchResultMapManagerProvider;

  private final Provider<RideSessionMapManager> rideSessionMapManagerProvider;

  private final Provider<RandomDetourMapManager> randomDetourMapManagerProvider;

  private final Provider<RoughnessMapManager> roughnessMapManagerProvider;

  /**
   * MapManager receives the auth token manager and the subscription repository directly, as
   * constructor arguments separate from the layer managers.
   */
  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  /**
   * The dispatcher comes from the binding, so the threads MapManager's coroutines use are decided
   * outside this class.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Parameter order here is the order in which get() later resolves the dependencies. Changing it
   * only reorders resolution, as long as get() and newInstance are changed to match.
   */
  public MapManager_Factory(Provider<Context> contextProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<PinMapManager> pinMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<TopographicMapManager> topographicMapManagerProvider,
      Provider<RainRadarMapManager> rainRadarMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<SearchResultMapManager> searchResultMapManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider,
      Provider<RandomDetourMapManager> randomDetourMapManagerProvider,
      Provider<RoughnessMapManager> roughnessMapManagerProvider,
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // The constructor only stores the providers. Calling get() on them here would force every
    // layer manager to be built as soon as the factory is wired.
    this.contextProvider = contextProvider;
    this.segmentsMapManagerProvider = segmentsMapManagerProvider;
    this.routeMapManagerProvider = routeMapManagerProvider;
    this.pinMapManagerProvider = pinMapManagerProvider;
    this.hazardsMapManagerProvider = hazardsMapManagerProvider;
    this.topographicMapManagerProvider = topographicMapManagerProvider;
    this.rainRadarMapManagerProvider = rainRadarMapManagerProvider;
    this.placesMapManagerProvider = placesMapManagerProvider;
    this.trackingMapManagerProvider = trackingMapManagerProvider;
    this.searchResultMapManagerProvider = searchResultMapManagerProvider;
    this.rideSessionMapManagerProvider = rideSessionMapManagerProvider;
    this.randomDetourMapManagerProvider = randomDetourMapManagerProvider;
    this.roughnessMapManagerProvider = roughnessMapManagerProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public MapManager get() {
    // All sixteen provider calls run left to right before the constructor. If any provider throws,
    // no MapManager is created and the values already resolved are dropped. The factory keeps no
    // instance, so every call repeats the full resolution and returns a new MapManager.
    return newInstance(contextProvider.get(), segmentsMapManagerProvider.get(), routeMapManagerProvider.get(), pinMapManagerProvider.get(), hazardsMapManagerProvider.get(), topographicMapManagerProvider.get(), rainRadarMapManagerProvider.get(), placesMapManagerProvider.get(), trackingMapManagerProvider.get(), searchResultMapManagerProvider.get(), rideSessionMapManagerProvider.get(), randomDetourMapManagerProvider.get(), roughnessMapManagerProvider.get(), authTokenManagerProvider.get(), premiumSubscriptionRepositoryProvider.get(), dispatcherProvider.get());
  }

  /**
   * create() mirrors the constructor parameter for parameter, so it must keep the same order as
   * the constructor, get() and newInstance.
   */
  public static MapManager_Factory create(Provider<Context> contextProvider,
      Provider<SegmentsMapManager> segmentsMapManagerProvider,
      Provider<RouteMapManager> routeMapManagerProvider,
      Provider<PinMapManager> pinMapManagerProvider,
      Provider<HazardsMapManager> hazardsMapManagerProvider,
      Provider<TopographicMapManager> topographicMapManagerProvider,
      Provider<RainRadarMapManager> rainRadarMapManagerProvider,
      Provider<PlacesMapManager> placesMapManagerProvider,
      Provider<TrackingMapManager> trackingMapManagerProvider,
      Provider<SearchResultMapManager> searchResultMapManagerProvider,
      Provider<RideSessionMapManager> rideSessionMapManagerProvider,
      Provider<RandomDetourMapManager> randomDetourMapManagerProvider,
      Provider<RoughnessMapManager> roughnessMapManagerProvider,
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new MapManager_Factory(contextProvider, segmentsMapManagerProvider, routeMapManagerProvider, pinMapManagerProvider, hazardsMapManagerProvider, topographicMapManagerProvider, rainRadarMapManagerProvider, placesMapManagerProvider, trackingMapManagerProvider, searchResultMapManagerProvider, rideSessionMapManagerProvider, randomDetourMapManagerProvider, roughnessMapManagerProvider, authTokenManagerProvider, premiumSubscriptionRepositoryProvider, dispatcherProvider);
  }

  /**
   * Accepts already-built dependencies, so code that holds them can construct a MapManager without
   * any Provider.
   */
  public static MapManager newInstance(Context context, SegmentsMapManager segmentsMapManager,
      RouteMapManager routeMapManager, PinMapManager pinMapManager,
      HazardsMapManager hazardsMapManager, TopographicMapManager topographicMapManager,
      RainRadarMapManager rainRadarMapManager, PlacesMapManager placesMapManager,
      TrackingMapManager trackingMapManager, SearchResultMapManager searchResultMapManager,
      RideSessionMapManager rideSessionMapManager, RandomDetourMapManager randomDetourMapManager,
      RoughnessMapManager roughnessMapManager, AuthTokenManager authTokenManager,
      PremiumSubscriptionRepository premiumSubscriptionRepository,
      CoroutineDispatcher dispatcher) {
    return new MapManager(context, segmentsMapManager, routeMapManager, pinMapManager, hazardsMapManager, topographicMapManager, rainRadarMapManager, placesMapManager, trackingMapManager, searchResultMapManager, rideSessionMapManager, randomDetourMapManager, roughnessMapManager, authTokenManager, premiumSubscriptionRepository, dispatcher);
  }
}
