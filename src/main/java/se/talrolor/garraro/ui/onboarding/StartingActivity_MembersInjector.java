/*
 * Fills StartingActivity's three injected fields from Dagger providers. The component creates it
 * with create, then calls injectMembers, which asks each provider once per call and assigns the
 * result through the static helpers.
 */
package se.talrolor.garraro.ui.onboarding;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;
import se.talrolor.garraro.data.services.RevenueCatService;

public final class StartingActivity_MembersInjector implements MembersInjector<StartingActivity> {
  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<RevenueCatService> revenueCatServiceProvider;

  public StartingActivity_MembersInjector(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.revenueCatServiceProvider = revenueCatServiceProvider;
  }

  public static MembersInjector<StartingActivity> create(
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<RevenueCatService> revenueCatServiceProvider) {
    return new StartingActivity_MembersInjector(subscriptionsRepositoryProvider, sharedPrefManagerProvider, revenueCatServiceProvider);
  }

  /**
   * The fields are written in a fixed order, subscriptions repository first; each provider's get
   * may hand back a new or a shared object depending on its binding scope.
   */
  @Override
  public void injectMembers(StartingActivity instance) {
    injectSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectRevenueCatService(instance, revenueCatServiceProvider.get());
  }

  /**
   * Kotlin lateinit properties expose their backing field with the property's visibility, so these
   * static helpers assign the public fields directly and need no injector instance.
   */
  public static void injectSubscriptionsRepository(StartingActivity instance, SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  public static void injectSharedPrefManager(StartingActivity instance, SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectRevenueCatService(StartingActivity instance, RevenueCatService revenueCatService) {
    instance.revenueCatService = revenueCatService;
  }
}
