/*
 * Supplies the RouteSettingsBottomSheetViewModel key string from KeyModule as a Dagger Factory,
 * through one shared instance.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null, so a null key is never injected.
    return Preconditions.checkNotNullFromProvides(RouteSettingsBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built on first access of InstanceHolder, so create returns the same lazily made object each
     * time.
     */
    private static final RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
