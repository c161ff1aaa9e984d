/*
 * Dagger factory for MapboxRouteRequesterService that combines an Android Context, the
 * shared-preferences manager and a MapboxNavigation instance. get reads each of the three
 * providers and passes the values to newInstance, which calls the service constructor. Nothing is
 * cached, so a new service is built on every get.
 */
package se.talrolor.garraro.data.services;

import android.content.Context;

import com.mapbox.navigation.core.MapboxNavigation;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;

public final class MapboxRouteRequesterService_Factory implements Factory<MapboxRouteRequesterService> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<MapboxNavigation> mapboxNavigationProvider;

  public MapboxRouteRequesterService_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<MapboxNavigation> mapboxNavigationProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.mapboxNavigationProvider = mapboxNavigationProvider;
  }

  @Override
  public MapboxRouteRequesterService get() {
    // Provider values are read in the constructor's order: context, shared-preferences manager,
    // navigation.
    return newInstance(contextProvider.get(), sharedPrefManagerProvider.get(), mapboxNavigationProvider.get());
  }

  public static MapboxRouteRequesterService_Factory create(
      Provider<Context> contextProvider, Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<MapboxNavigation> mapboxNavigationProvider) {
    return new MapboxRouteRequesterService_Factory(contextProvider, sharedPrefManagerProvider, mapboxNavigationProvider);
  }

  /**
   * Static, so callers holding the three values can skip the providers entirely.
   */
  public static MapboxRouteRequesterService newInstance(Context context,
      SharedPrefManager sharedPrefManager, MapboxNavigation mapboxNavigation) {
    return new MapboxRouteRequesterService(context, sharedPrefManager, mapboxNavigation);
  }
}
