/*
 * Builds SpeedLimitRepository objects for Dagger from four providers: a coroutine dispatcher, the
 * remote speed-limit data source, the map settings repository and the remote config manager. The
 * static create wraps the providers in a factory. Each call to get pulls one value from every
 * provider and hands them to newInstance, which calls the repository constructor directly. No
 * repository is cached here, so every get builds a new one.
 */
package se.talrolor.garraro.data.repositories;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.dataSources.SpeedLimitRemoteDataSource;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;

public final class SpeedLimitRepository_Factory implements Factory<SpeedLimitRepository> {
  /**
   * Providers are stored instead of values, so each dependency is resolved when get runs, not when
   * the factory is built.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<SpeedLimitRemoteDataSource> speedLimitRemoteDataSourceProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public SpeedLimitRepository_Factory(Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SpeedLimitRemoteDataSource> speedLimitRemoteDataSourceProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.dispatcherProvider = dispatcherProvider;
    this.speedLimitRemoteDataSourceProvider = speedLimitRemoteDataSourceProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public SpeedLimitRepository get() {
    // Arguments are fetched in the constructor's parameter order. Each provider's get may itself
    // build a fresh object, depending on that provider.
    return newInstance(dispatcherProvider.get(), speedLimitRemoteDataSourceProvider.get(), mapSettingsRepositoryProvider.get(), remoteConfigManagerProvider.get());
  }

  public static SpeedLimitRepository_Factory create(
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<SpeedLimitRemoteDataSource> speedLimitRemoteDataSourceProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new SpeedLimitRepository_Factory(dispatcherProvider, speedLimitRemoteDataSourceProvider, mapSettingsRepositoryProvider, remoteConfigManagerProvider);
  }

  /**
   * Static, so code that already holds all four dependencies can build a repository without going
   * through providers or a factory instance.
   */
  public static SpeedLimitRepository newInstance(CoroutineDispatcher dispatcher,
      SpeedLimitRemoteDataSource speedLimitRemoteDataSource,
      MapSettingsRepository mapSettingsRepository,
      FirebaseRemoteConfigManager remoteConfigManager) {
    return new SpeedLimitRepository(dispatcher, speedLimitRemoteDataSource, mapSettingsRepository, remoteConfigManager);
  }
}
