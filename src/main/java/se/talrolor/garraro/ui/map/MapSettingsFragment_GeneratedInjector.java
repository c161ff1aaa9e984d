/*
 * Entry point in the fragment component. Casting the component to it and calling
 * injectMapSettingsFragment fills that fragment's fields.
 */
package se.talrolor.garraro.ui.map;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MapSettingsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface MapSettingsFragment_GeneratedInjector {
  void injectMapSettingsFragment(MapSettingsFragment mapSettingsFragment);
}
