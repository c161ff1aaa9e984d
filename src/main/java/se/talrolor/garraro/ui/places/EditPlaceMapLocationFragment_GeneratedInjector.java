/*
 * Declares the entry point through which Hilt injects EditPlaceMapLocationFragment, installed in
 * the fragment component so that component supplies the fragment's injected members.
 */
package se.talrolor.garraro.ui.places;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EditPlaceMapLocationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface EditPlaceMapLocationFragment_GeneratedInjector {
  void injectEditPlaceMapLocationFragment(EditPlaceMapLocationFragment editPlaceMapLocationFragment);
}
