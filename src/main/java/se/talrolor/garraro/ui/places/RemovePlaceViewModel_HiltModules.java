/*
 * Registers RemovePlaceViewModel with Hilt: KeyModule adds its class name to a set of ViewModel
 * keys and BindsModule maps the same string to the ViewModel, so both strings must stay identical.
 */
package se.talrolor.garraro.ui.places;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RemovePlaceViewModel_HiltModules {
  private RemovePlaceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.ui.places.RemovePlaceViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must match KeyModule's string, or the key and binding would not pair up.
     */
    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.places.RemovePlaceViewModel")
    public abstract ViewModel binds(RemovePlaceViewModel vm);
  }
}
