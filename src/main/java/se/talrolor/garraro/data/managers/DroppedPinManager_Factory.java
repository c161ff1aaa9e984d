/*
 * Builds a DroppedPinManager from a TripPlannerManager, a NavigationManager and a
 * RandomDetourManager. The factory holds one provider per dependency. get() resolves all three in
 * that order and passes them to newInstance, which is the only place here that calls the
 * constructor.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DroppedPinManager_Factory implements Factory<DroppedPinManager> {
  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  public DroppedPinManager_Factory(Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider) {
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
  }

  @Override
  public DroppedPinManager get() {
    // The providers are called inside get(), so a failure in any of them surfaces here. Nothing is
    // constructed unless all three succeed, and each successful call yields a new
    // DroppedPinManager.
    return newInstance(tripPlannerManagerProvider.get(), navigationManagerProvider.get(), randomDetourManagerProvider.get());
  }

  public static DroppedPinManager_Factory create(
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider) {
    return new DroppedPinManager_Factory(tripPlannerManagerProvider, navigationManagerProvider, randomDetourManagerProvider);
  }

  public static DroppedPinManager newInstance(TripPlannerManager tripPlannerManager,
      NavigationManager navigationManager, RandomDetourManager randomDetourManager) {
    return new DroppedPinManager(tripPlannerManager, navigationManager, randomDetourManager);
  }
}
