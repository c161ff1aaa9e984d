/*
 * Lets Dagger build a MapboxNavigation from an app Context and a SharedPrefManager by calling
 * MapboxModule.provideMapboxNavigation. Each create returns a new factory holding the two
 * Providers. On every call, get resolves the context first and then the preferences manager, and a
 * null from the module throws NullPointerException.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import com.mapbox.navigation.core.MapboxNavigation;
import se.talrolor.garraro.data.managers.SharedPrefManager;

import javax.inject.Provider;

public final class MapboxModule_ProvideMapboxNavigationFactory implements Factory<MapboxNavigation> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public MapboxModule_ProvideMapboxNavigationFactory(Provider<Context> contextProvider, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  @Override
  public MapboxNavigation get() {
    // Nothing is cached here, so each get asks the module for a MapboxNavigation anew.
    return provideMapboxNavigation(contextProvider.get(), sharedPrefManagerProvider.get());
  }

  public static MapboxModule_ProvideMapboxNavigationFactory create(Provider<Context> contextProvider, Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new MapboxModule_ProvideMapboxNavigationFactory(contextProvider, sharedPrefManagerProvider);
  }

  public static MapboxNavigation provideMapboxNavigation(Context context, SharedPrefManager sharedPrefManager) {
    return Preconditions.checkNotNullFromProvides(MapboxModule.INSTANCE.provideMapboxNavigation(context, sharedPrefManager));
  }
}
