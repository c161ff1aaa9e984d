/*
 * Hands the BatteryOptimizationViewModel key string to Dagger from KeyModule.provide. get and the
 * static provide both return that string after a non-null check, and create returns one shared
 * factory instance.
 */
package se.talrolor.garraro.ui.permission;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BatteryOptimizationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, which is the first call to create.
     */
    private static final BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
