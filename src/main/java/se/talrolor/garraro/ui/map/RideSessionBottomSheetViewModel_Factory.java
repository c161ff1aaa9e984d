/*
 * Supplies RideSessionBottomSheetViewModel instances from three providers: a ride session manager,
 * a premium subscription repository and a remote config manager. get() resolves the three in that
 * order and passes the results to newInstance, which calls the constructor. create() and the
 * constructor only store the providers.
 */
package se.talrolor.garraro.ui.map;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;

public final class RideSessionBottomSheetViewModel_Factory implements Factory<RideSessionBottomSheetViewModel> {
  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  /**
   * Holds the FirebaseRemoteConfigManager provider under a shorter name. It is the third argument
   * in the constructor, create(), get() and newInstance alike.
   */
  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public RideSessionBottomSheetViewModel_Factory(
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public RideSessionBottomSheetViewModel get() {
    // Every call builds a fresh view model and asks the three providers again. The returned
    // instance shares dependencies with earlier ones only if those providers return the same
    // objects.
    return newInstance(rideSessionManagerProvider.get(), premiumSubscriptionRepositoryProvider.get(), remoteConfigManagerProvider.get());
  }

  public static RideSessionBottomSheetViewModel_Factory create(
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new RideSessionBottomSheetViewModel_Factory(rideSessionManagerProvider, premiumSubscriptionRepositoryProvider, remoteConfigManagerProvider);
  }

  public static RideSessionBottomSheetViewModel newInstance(
      RideSessionManager rideSessionManager,
      PremiumSubscriptionRepository premiumSubscriptionRepository,
      FirebaseRemoteConfigManager remoteConfigManager) {
    return new RideSessionBottomSheetViewModel(rideSessionManager, premiumSubscriptionRepository, remoteConfigManager);
  }
}
