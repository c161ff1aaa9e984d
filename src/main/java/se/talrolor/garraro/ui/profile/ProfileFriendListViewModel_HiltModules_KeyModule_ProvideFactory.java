/*
 * Hands out the ProfileFriendListViewModel key string as a Dagger Factory: get and the static
 * provide both return KeyModule.provide, checked to be non-null.
 */
package se.talrolor.garraro.ui.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ProfileFriendListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holds one shared instance, made on the first create call; the factory keeps no state, so one
   * instance serves every caller.
   */
  private static final class InstanceHolder {
    private static final ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
