/*
 * Lets Dagger obtain RainViewerAPI through RetrofitModule. The factory needs no inputs, so one
 * instance lives in InstanceHolder. Both get and provideRainViewerApi build the client through the
 * module and throw NullPointerException if it returns null.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RetrofitModule_ProvideRainViewerApiFactory implements Factory<RainViewerAPI> {
  @Override
  public RainViewerAPI get() {
    return provideRainViewerApi();
  }

  public static RetrofitModule_ProvideRainViewerApiFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RainViewerAPI provideRainViewerApi() {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.INSTANCE.provideRainViewerApi());
  }

  private static final class InstanceHolder {
    private static final RetrofitModule_ProvideRainViewerApiFactory INSTANCE = new RetrofitModule_ProvideRainViewerApiFactory();
  }
}
