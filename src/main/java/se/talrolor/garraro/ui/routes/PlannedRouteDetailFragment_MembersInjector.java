/*
 * Sets the two injected fields of a PlannedRouteDetailFragment by assigning them directly, one
 * value from each provider.
 */
package se.talrolor.garraro.ui.routes;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.interfaces.CustomRoutingApi;
import se.talrolor.garraro.data.services.MapboxRouteRequesterService;

/**
 * Fills the injected fields of a PlannedRouteDetailFragment that already exists; the fragment is created by the
 * system, not by Dagger.
 */
public final class PlannedRouteDetailFragment_MembersInjector implements MembersInjector<PlannedRouteDetailFragment> {
  /**
   * Asked for a value on each injectMembers call, so the provider's scope decides whether
   * instances are shared.
   */
  private final Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider;

  private final Provider<CustomRoutingApi> customRoutingApiProvider;

  public PlannedRouteDetailFragment_MembersInjector(
      Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider,
      Provider<CustomRoutingApi> customRoutingApiProvider) {
    this.mapboxRouteRequesterServiceProvider = mapboxRouteRequesterServiceProvider;
    this.customRoutingApiProvider = customRoutingApiProvider;
  }

  public static MembersInjector<PlannedRouteDetailFragment> create(
      Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider,
      Provider<CustomRoutingApi> customRoutingApiProvider) {
    return new PlannedRouteDetailFragment_MembersInjector(mapboxRouteRequesterServiceProvider, customRoutingApiProvider);
  }

  @Override
  public void injectMembers(PlannedRouteDetailFragment instance) {
    // The two fields are set one after the other. If a provider throws, the fields set after that
    // call are left unset.
    injectMapboxRouteRequesterService(instance, mapboxRouteRequesterServiceProvider.get());
    injectCustomRoutingApi(instance, customRoutingApiProvider.get());
  }

  /**
   * Static and public, so other injection code can set this one field without a MembersInjector
   * instance. The field must be visible from this package.
   */
  public static void injectMapboxRouteRequesterService(PlannedRouteDetailFragment instance, MapboxRouteRequesterService mapboxRouteRequesterService) {
    instance.mapboxRouteRequesterService = mapboxRouteRequesterService;
  }

  public static void injectCustomRoutingApi(PlannedRouteDetailFragment instance, CustomRoutingApi customRoutingApi) {
    instance.customRoutingApi = customRoutingApi;
  }
}
