/*
 * Hilt_DeleteAccountBottomSheetDialogFragment.inject casts its fragment component to this
 * interface and calls this method once, on first attach, to fill the sheet's injected members.
 */
package se.talrolor.garraro.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DeleteAccountBottomSheetDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DeleteAccountBottomSheetDialogFragment_GeneratedInjector {
  void injectDeleteAccountBottomSheetDialogFragment(DeleteAccountBottomSheetDialogFragment deleteAccountBottomSheetDialogFragment);
}
