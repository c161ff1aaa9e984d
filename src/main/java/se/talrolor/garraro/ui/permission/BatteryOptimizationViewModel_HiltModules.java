/*
 * Registers BatteryOptimizationViewModel with Hilt's view model support. KeyModule adds the class
 * name to a set of known keys, and BindsModule maps that same name to the instance built by the
 * model's @Inject constructor.
 */
package se.talrolor.garraro.ui.permission;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BatteryOptimizationViewModel_HiltModules {
  private BatteryOptimizationViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel")
    public abstract ViewModel binds(BatteryOptimizationViewModel vm);
  }
}
