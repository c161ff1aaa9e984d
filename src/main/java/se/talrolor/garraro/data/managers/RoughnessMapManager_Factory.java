/*
 * Builds RoughnessMapManager objects for Dagger from providers of a Context, a
 * MapSettingsRepository and two CoroutineDispatchers. The providers are stored at construction,
 * and get resolves one value from each and passes them to newInstance, which calls the manager's
 * constructor.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class RoughnessMapManager_Factory implements Factory<RoughnessMapManager> {
  private final Provider<Context> contextProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  /**
   * This and mainDispatcherProvider share a type, so they are told apart only by position: third
   * argument is dispatcher, fourth is mainDispatcher.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public RoughnessMapManager_Factory(Provider<Context> contextProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public RoughnessMapManager get() {
    // Providers are asked in declaration order, once each per call, and every call builds a new
    // RoughnessMapManager.
    return newInstance(contextProvider.get(), mapSettingsRepositoryProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get());
  }

  public static RoughnessMapManager_Factory create(Provider<Context> contextProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new RoughnessMapManager_Factory(contextProvider, mapSettingsRepositoryProvider, dispatcherProvider, mainDispatcherProvider);
  }

  /**
   * Argument order must follow the RoughnessMapManager constructor, and the two dispatchers must
   * not be swapped, since the type check cannot catch it.
   */
  public static RoughnessMapManager newInstance(Context context,
      MapSettingsRepository mapSettingsRepository, CoroutineDispatcher dispatcher,
      CoroutineDispatcher mainDispatcher) {
    return new RoughnessMapManager(context, mapSettingsRepository, dispatcher, mainDispatcher);
  }
}
