/*
 * Supplies RouteLegBottomSheetViewModel instances from providers of a trip planner manager, a
 * random detour manager, a shared preferences manager and a remote config manager. get() resolves
 * the four providers in that order and hands the results to newInstance, which invokes the view
 * model constructor.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.RandomDetourManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;

/**
 * Holds four final providers and no other state. Its argument order differs from
 * PreviewRouteViewModel_Factory, where remote config comes before random detour and shared
 * preferences. Argument lists therefore cannot be copied between the two factories position by
 * position.
 */
public final class RouteLegBottomSheetViewModel_Factory implements Factory<RouteLegBottomSheetViewModel> {
  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public RouteLegBottomSheetViewModel_Factory(Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public RouteLegBottomSheetViewModel get() {
    // Creates a new view model on each call and asks each provider again. A provider that throws
    // stops the later ones from being called.
    return newInstance(tripPlannerManagerProvider.get(), randomDetourManagerProvider.get(), sharedPrefManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static RouteLegBottomSheetViewModel_Factory create(
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new RouteLegBottomSheetViewModel_Factory(tripPlannerManagerProvider, randomDetourManagerProvider, sharedPrefManagerProvider, remoteConfigManagerProvider);
  }

  public static RouteLegBottomSheetViewModel newInstance(TripPlannerManager tripPlannerManager,
      RandomDetourManager randomDetourManager, SharedPrefManager sharedPrefManager,
      FirebaseRemoteConfigManager remoteConfigManager) {
    // Direct construction from resolved dependencies. get() uses it, and a caller can also use it
    // without any providers.
    return new RouteLegBottomSheetViewModel(tripPlannerManager, randomDetourManager, sharedPrefManager, remoteConfigManager);
  }
}
