/*
 * Dagger factory that returns the key string from KeyModule. One shared instance serves every
 * caller, and get delegates to provide.
 */
package se.talrolor.garraro.ui.premium;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PremiumViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PremiumViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // InstanceHolder is initialized on first use, so the single instance is created lazily.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the key method returns null; a string literal never does.
    return Preconditions.checkNotNullFromProvides(PremiumViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PremiumViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PremiumViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
