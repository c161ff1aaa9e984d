/*
 * Builds SpeedLimitRemoteDataSource objects for Dagger from an HttpClient, an AuthTokenManager and
 * a FirebaseRemoteConfigManager. The three providers are stored when the factory is created, and
 * each get() draws one value from each of them and hands all three to newInstance, which calls the
 * constructor.
 */
package se.talrolor.garraro.data.dataSources;

import dagger.internal.Factory;

import io.ktor.client.HttpClient;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.AuthTokenManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;

public final class SpeedLimitRemoteDataSource_Factory implements Factory<SpeedLimitRemoteDataSource> {
  private final Provider<HttpClient> httpClientProvider;

  private final Provider<AuthTokenManager> authTokenManagerProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  public SpeedLimitRemoteDataSource_Factory(Provider<HttpClient> httpClientProvider,
      Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    this.httpClientProvider = httpClientProvider;
    this.authTokenManagerProvider = authTokenManagerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public SpeedLimitRemoteDataSource get() {
    // Java evaluates the arguments left to right, so the HTTP client is requested first, then the
    // token manager, then the config manager. If any provider throws, no data source is built.
    return newInstance(httpClientProvider.get(), authTokenManagerProvider.get(), remoteConfigManagerProvider.get());
  }

  public static SpeedLimitRemoteDataSource_Factory create(
      Provider<HttpClient> httpClientProvider, Provider<AuthTokenManager> authTokenManagerProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider) {
    return new SpeedLimitRemoteDataSource_Factory(httpClientProvider, authTokenManagerProvider, remoteConfigManagerProvider);
  }

  /**
   * Takes ready instances instead of providers, so a data source can be built without any Provider
   * at all.
   */
  public static SpeedLimitRemoteDataSource newInstance(HttpClient httpClient,
      AuthTokenManager authTokenManager, FirebaseRemoteConfigManager remoteConfigManager) {
    return new SpeedLimitRemoteDataSource(httpClient, authTokenManager, remoteConfigManager);
  }
}
