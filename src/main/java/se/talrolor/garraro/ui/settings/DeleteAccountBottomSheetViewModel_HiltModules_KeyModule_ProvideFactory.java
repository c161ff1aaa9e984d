/*
 * Factory with no state that returns the view model's key string from KeyModule.provide and fails
 * if that were null. create returns one shared instance, held in a nested class that the JVM
 * initializes on first access.
 */
package se.talrolor.garraro.ui.settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DeleteAccountBottomSheetViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
