/*
 * Registers SuggestPlaceViewModel for injection in two steps. KeyModule adds its class name to a
 * set of strings, and BindsModule puts the view model into a ViewModel map under that same string.
 */
package se.talrolor.garraro.ui.places;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SuggestPlaceViewModel_HiltModules {
  private SuggestPlaceViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This must match the StringKey below character for character, or the set entry finds no
      // view model in the map.
      return "se.talrolor.garraro.ui.places.SuggestPlaceViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.places.SuggestPlaceViewModel")
    public abstract ViewModel binds(SuggestPlaceViewModel vm);
  }
}
