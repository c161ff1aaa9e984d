/*
 * Creates a LocationManager from an Android Context and a CoroutineDispatcher. On each call, get()
 * reads both providers, context first, and passes the values to newInstance. create() only wraps
 * the constructor.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LocationManager_Factory implements Factory<LocationManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> dispatcherProvider;

  public LocationManager_Factory(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.contextProvider = contextProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public LocationManager get() {
    return newInstance(contextProvider.get(), dispatcherProvider.get());
  }

  public static LocationManager_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new LocationManager_Factory(contextProvider, dispatcherProvider);
  }

  /**
   * Takes resolved values, so a LocationManager can be built with a chosen Context and dispatcher
   * without going through providers.
   */
  public static LocationManager newInstance(Context context, CoroutineDispatcher dispatcher) {
    return new LocationManager(context, dispatcher);
  }
}
