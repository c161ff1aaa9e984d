/*
 * Fills SettingsActivity.HeaderFragment's two @Inject fields from providers. injectMembers takes
 * one value from each provider on every call and assigns it through the static helpers, which
 * write the fields directly. The static helpers can also be called on their own to set one field
 * without a provider.
 */
package se.talrolor.garraro.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.PurchaseManager;

public final class SettingsActivity_HeaderFragment_MembersInjector implements MembersInjector<SettingsActivity.HeaderFragment> {
  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public SettingsActivity_HeaderFragment_MembersInjector(
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  /**
   * Static factory that takes the same two providers as the constructor.
   */
  public static MembersInjector<SettingsActivity.HeaderFragment> create(
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new SettingsActivity_HeaderFragment_MembersInjector(purchaseManagerProvider, remoteConfigManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity.HeaderFragment instance) {
    // The purchase manager is assigned before the remote config manager; each get() may return a
    // new or a shared instance, depending on the binding's scope.
    injectPurchaseManager(instance, purchaseManagerProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
  }

  public static void injectPurchaseManager(SettingsActivity.HeaderFragment instance, PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }

  public static void injectRemoteConfigManager(SettingsActivity.HeaderFragment instance, FirebaseRemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
