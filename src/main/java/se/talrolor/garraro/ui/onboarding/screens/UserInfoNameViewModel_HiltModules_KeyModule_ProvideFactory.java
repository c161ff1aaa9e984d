/*
 * Hands the UserInfoNameViewModel key string to Dagger from KeyModule.provide. get and the static
 * provide both return that string after a non-null check, and create returns one shared factory
 * instance.
 */
package se.talrolor.garraro.ui.onboarding.screens;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(UserInfoNameViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, which is the first call to create.
     */
    private static final UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
