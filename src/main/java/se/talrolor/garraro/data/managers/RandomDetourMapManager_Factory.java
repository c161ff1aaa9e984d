/*
 * Builds RandomDetourMapManager objects for Dagger from five providers: a Context, a
 * RandomDetourManager, a FirebaseRemoteConfigManager, a PremiumSubscriptionRepository and the
 * dispatcher named mainDispatcher. The constructor or create only stores the providers. get then
 * draws one value from each and hands them to newInstance, which calls the manager's constructor.
 * newInstance can also be called directly with ready values, skipping the providers.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;

public final class RandomDetourMapManager_Factory implements Factory<RandomDetourMapManager> {
  /**
   * Providers are kept rather than resolved here, so building the factory creates no dependency;
   * all lookups are deferred until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public RandomDetourMapManager_Factory(Provider<Context> contextProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.premiumSubscriptionRepositoryProvider = premiumSubscriptionRepositoryProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public RandomDetourMapManager get() {
    // Java evaluates arguments left to right, so the providers are queried in constructor order,
    // context first, each once per call; every call ends in a new RandomDetourMapManager because
    // newInstance always uses new.
    return newInstance(contextProvider.get(), randomDetourManagerProvider.get(), remoteConfigManagerProvider.get(), premiumSubscriptionRepositoryProvider.get(), mainDispatcherProvider.get());
  }

  /**
   * Equivalent to the public constructor; the parameter order here must stay the same as the field
   * order, since the arguments are passed on by position.
   */
  public static RandomDetourMapManager_Factory create(Provider<Context> contextProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new RandomDetourMapManager_Factory(contextProvider, randomDetourManagerProvider, remoteConfigManagerProvider, premiumSubscriptionRepositoryProvider, mainDispatcherProvider);
  }

  /**
   * The argument order must match the RandomDetourMapManager constructor exactly, since get and
   * any direct caller rely on this single mapping.
   */
  public static RandomDetourMapManager newInstance(Context context,
      RandomDetourManager randomDetourManager, FirebaseRemoteConfigManager remoteConfigManager,
      PremiumSubscriptionRepository premiumSubscriptionRepository,
      CoroutineDispatcher mainDispatcher) {
    return new RandomDetourMapManager(context, randomDetourManager, remoteConfigManager, premiumSubscriptionRepository, mainDispatcher);
  }
}
