/*
 * Dagger factory for KeyModule's string, handing out one shared instance through create and
 * returning the module's value after a not-null check, so a null from the module fails at once.
 */
package se.talrolor.garraro.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LandingViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LandingViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LandingViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder creates the single instance only on first use of create.
   */
  private static final class InstanceHolder {
    private static final LandingViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LandingViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
