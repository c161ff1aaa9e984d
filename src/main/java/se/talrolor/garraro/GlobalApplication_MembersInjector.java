/*
 * Sets the worker factory and RevenueCat service fields on a GlobalApplication instance from two
 * Dagger providers. The constructor or create keeps the providers. injectMembers resolves each
 * provider with get() when injection happens and passes the result to the matching static setter.
 * Each setter writes the field directly, so both fields must be assignable from this package.
 */
package se.talrolor.garraro;

import dagger.MembersInjector;

import javax.inject.Provider;

import androidx.hilt.work.HiltWorkerFactory;
import se.talrolor.garraro.data.services.RevenueCatService;

public final class GlobalApplication_MembersInjector implements MembersInjector<GlobalApplication> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<RevenueCatService> revenueCatServiceProvider;

  public GlobalApplication_MembersInjector(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.revenueCatServiceProvider = revenueCatServiceProvider;
  }

  public static MembersInjector<GlobalApplication> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    return new GlobalApplication_MembersInjector(workerFactoryProvider, revenueCatServiceProvider);
  }

  @Override
  public void injectMembers(GlobalApplication instance) {
    // The worker factory is assigned before the RevenueCat service, one get() call per provider
    // per injection.
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectRevenueCatService(instance, revenueCatServiceProvider.get());
  }

  /**
   * Static so a caller holding an already resolved value can set the field without going through a
   * provider.
   */
  public static void injectWorkerFactory(GlobalApplication instance, HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectRevenueCatService(GlobalApplication instance, RevenueCatService revenueCatService) {
    instance.revenueCatService = revenueCatService;
  }
}
