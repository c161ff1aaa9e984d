/*
 * Hands the EditPlaceMapLocationViewModel key string to Dagger from KeyModule.provide. get and the
 * static provide both return that string after a non-null check, and create returns one shared
 * factory instance.
 */
package se.talrolor.garraro.ui.places;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EditPlaceMapLocationViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, which is the first call to create.
     */
    private static final EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
