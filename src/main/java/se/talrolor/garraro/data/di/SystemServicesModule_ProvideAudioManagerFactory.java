/*
 * Lets Dagger obtain an AudioManager through SystemServicesModule. Each create wraps the Context
 * provider in a new factory. get resolves the context on every call and passes it to the module,
 * and a null result throws NullPointerException.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;
import android.media.AudioManager;

import javax.inject.Provider;

public final class SystemServicesModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final Provider<Context> contextProvider;

  public SystemServicesModule_ProvideAudioManagerFactory(Provider<Context> contextProvider) {
    // Stored unresolved; the context is only read when get runs.
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    return provideAudioManager(contextProvider.get());
  }

  public static SystemServicesModule_ProvideAudioManagerFactory create(Provider<Context> contextProvider) {
    return new SystemServicesModule_ProvideAudioManagerFactory(contextProvider);
  }

  public static AudioManager provideAudioManager(Context context) {
    return Preconditions.checkNotNullFromProvides(SystemServicesModule.INSTANCE.provideAudioManager(context));
  }
}
