/*
 * Declares the entry point, installed in the fragment component, whose single method fills the
 * injected fields of a SegmentBottomSheetFragment.
 */
package se.talrolor.garraro.ui.map;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SegmentBottomSheetFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SegmentBottomSheetFragment_GeneratedInjector {
  void injectSegmentBottomSheetFragment(SegmentBottomSheetFragment segmentBottomSheetFragment);
}
