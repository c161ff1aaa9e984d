/*
 * Dagger factory for KeyModule's string: create always returns one shared instance, and provide
 * returns the module's value after a not-null check, so a null from the module fails straight
 * away.
 */
package se.talrolor.garraro.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(StartingActivityViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The nested holder builds the single instance only when create first touches it.
   */
  private static final class InstanceHolder {
    private static final StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
