/*
 * Entry point in the fragment component that injects RemovePlaceFragment's fields;
 * Hilt_RemovePlaceFragment.inject casts its component to this interface and calls it.
 */
package se.talrolor.garraro.ui.places;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RemovePlaceFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RemovePlaceFragment_GeneratedInjector {
  void injectRemovePlaceFragment(RemovePlaceFragment removePlaceFragment);
}
