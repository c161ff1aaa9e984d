/*
 * Lets Dagger obtain a ConnectivityManager through SystemServicesModule. Each create wraps the
 * Context provider in a new factory. get resolves the context at call time and hands it to the
 * module, and a null result throws NullPointerException.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.net.ConnectivityManager;

import javax.inject.Provider;

public final class SystemServicesModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public SystemServicesModule_ProvideConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // This matches the unscoped module method: each get performs a fresh getSystemService lookup.
    return provideConnectivityManager(contextProvider.get());
  }

  public static SystemServicesModule_ProvideConnectivityManagerFactory create(Provider<Context> contextProvider) {
    return new SystemServicesModule_ProvideConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemServicesModule.INSTANCE.provideConnectivityManager(context));
  }
}
