/*
 * Entry point in the fragment component that injects PlaceBottomSheetFragment's fields; the
 * fragment's Hilt base class casts its component to this interface to call it.
 */
package se.talrolor.garraro.ui.places;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PlaceBottomSheetFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PlaceBottomSheetFragment_GeneratedInjector {
  void injectPlaceBottomSheetFragment(PlaceBottomSheetFragment placeBottomSheetFragment);
}
