/*
 * Supplies the HttpClient binding by delegating to KtorModule.INSTANCE.provideKtorClient(). A null
 * result is rejected with an exception instead of being passed on.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.ktor.client.HttpClient;

public final class KtorModule_ProvideKtorClientFactory implements Factory<HttpClient> {
  @Override
  public HttpClient get() {
    return provideKtorClient();
  }

  public static KtorModule_ProvideKtorClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static HttpClient provideKtorClient() {
    return Preconditions.checkNotNullFromProvides(KtorModule.INSTANCE.provideKtorClient());
  }

  /**
   * Lazy holder idiom: the JVM creates the single stateless factory on the first call to create(),
   * and class initialization makes that thread-safe.
   */
  private static final class InstanceHolder {
    private static final KtorModule_ProvideKtorClientFactory INSTANCE = new KtorModule_ProvideKtorClientFactory();
  }
}
