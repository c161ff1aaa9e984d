/*
 * Dagger factory that returns the key string from KeyModule. One shared instance serves every
 * caller, and get delegates to the static provide.
 */
package se.talrolor.garraro.ui.premium;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first use, so the single instance is created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key method returns null; a string literal never does.
    return Preconditions.checkNotNullFromProvides(PremiumCancelViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
