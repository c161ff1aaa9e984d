/*
 * Sets SaveRouteFragment's sharedPrefManager field from a provider each time injectMembers runs on
 * a fragment that already exists. The static create builds an injector, and
 * injectSharedPrefManager sets the field on its own.
 */
package se.talrolor.garraro.ui.routes;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;

/**
 * Fills the injected fields of a SaveRouteFragment that already exists; the fragment is created by the
 * system, not by Dagger.
 */
public final class SaveRouteFragment_MembersInjector implements MembersInjector<SaveRouteFragment> {
  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public SaveRouteFragment_MembersInjector(
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public static MembersInjector<SaveRouteFragment> create(
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new SaveRouteFragment_MembersInjector(sharedPrefManagerProvider);
  }

  @Override
  public void injectMembers(SaveRouteFragment instance) {
    // A value is taken from the provider on each call. Whether fragments share one
    // SharedPrefManager depends on how that provider is scoped.
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  public static void injectSharedPrefManager(SaveRouteFragment instance, SharedPrefManager sharedPrefManager) {
    // Writes the field directly, so the field must be visible to this class.
    instance.sharedPrefManager = sharedPrefManager;
  }
}
