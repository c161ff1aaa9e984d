/*
 * Creates AuthTokenManager instances whose only dependency is a PremiumSubscriptionRepository. On
 * each call, get() fetches the repository from the stored provider and passes it to newInstance.
 * create() just wraps the constructor for callers that hold a provider.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;

public final class AuthTokenManager_Factory implements Factory<AuthTokenManager> {
  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  public AuthTokenManager_Factory(
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider) {
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
  }

  @Override
  public AuthTokenManager get() {
    // The repository is resolved when get() runs, not when the factory is constructed, so the
    // factory can be wired before the repository has been built.
    return newInstance(premiumSubscriptionRepositoryProvider.get());
  }

  public static AuthTokenManager_Factory create(
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider) {
    return new AuthTokenManager_Factory(premiumSubscriptionRepositoryProvider);
  }

  public static AuthTokenManager newInstance(
      PremiumSubscriptionRepository premiumSubscriptionRepository) {
    return new AuthTokenManager(premiumSubscriptionRepository);
  }
}
