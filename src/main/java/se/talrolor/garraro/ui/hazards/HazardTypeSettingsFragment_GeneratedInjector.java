/*
 * Declares the method through which a fragment-scoped Hilt component fills
 * HazardTypeSettingsFragment's fields; Hilt_HazardTypeSettingsFragment.inject casts its component
 * to this interface.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = HazardTypeSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface HazardTypeSettingsFragment_GeneratedInjector {
  void injectHazardTypeSettingsFragment(HazardTypeSettingsFragment hazardTypeSettingsFragment);
}
