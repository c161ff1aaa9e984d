/*
 * Holds two Dagger modules for the activity feed view model. KeyModule adds its class name to a
 * set of strings, and BindsModule puts the view model into a map under that same name.
 */
package se.talrolor.garraro.ui.activityfeed;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ActivityFeedViewModel_HiltModules {
  /**
   * Private, so the holder is never instantiated.
   */
  private ActivityFeedViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel")
    public abstract ViewModel binds(ActivityFeedViewModel vm);
  }
}
