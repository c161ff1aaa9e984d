/*
 * Installed in FragmentComponent, so the fragment component can fill the injected members of a
 * DroppedPinFragment.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DroppedPinFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DroppedPinFragment_GeneratedInjector {
  void injectDroppedPinFragment(DroppedPinFragment droppedPinFragment);
}
