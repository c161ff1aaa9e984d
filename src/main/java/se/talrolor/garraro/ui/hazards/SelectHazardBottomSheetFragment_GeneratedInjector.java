/*
 * Entry point that Hilt installs into the fragment component, so the component can be cast to it
 * and its one method called to inject a SelectHazardBottomSheetFragment.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelectHazardBottomSheetFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SelectHazardBottomSheetFragment_GeneratedInjector {
  void injectSelectHazardBottomSheetFragment(SelectHazardBottomSheetFragment selectHazardBottomSheetFragment);
}
