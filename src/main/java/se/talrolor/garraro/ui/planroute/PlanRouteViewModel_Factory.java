/*
 * Supplies PlanRouteViewModel instances from providers of a trip planner manager, a premium
 * subscription repository and a random detour manager. The providers are stored untouched and are
 * resolved in that order only when get() runs. The resolved values go through newInstance into the
 * view model constructor.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.RandomDetourManager;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;

public final class PlanRouteViewModel_Factory implements Factory<PlanRouteViewModel> {
  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  public PlanRouteViewModel_Factory(Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider) {
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
  }

  @Override
  public PlanRouteViewModel get() {
    // Resolves the providers anew on each call, so each returned view model is a separate object.
    // An exception from one provider stops the later ones from being called.
    return newInstance(tripPlannerManagerProvider.get(), premiumSubscriptionRepositoryProvider.get(), randomDetourManagerProvider.get());
  }

  public static PlanRouteViewModel_Factory create(
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider) {
    return new PlanRouteViewModel_Factory(tripPlannerManagerProvider, premiumSubscriptionRepositoryProvider, randomDetourManagerProvider);
  }

  public static PlanRouteViewModel newInstance(TripPlannerManager tripPlannerManager,
      PremiumSubscriptionRepository premiumSubscriptionRepository,
      RandomDetourManager randomDetourManager) {
    // Lets a caller that holds concrete dependencies construct the view model without any
    // provider, using the same argument order as get().
    return new PlanRouteViewModel(tripPlannerManager, premiumSubscriptionRepository, randomDetourManager);
  }
}
