/*
 * Entry point installed in the fragment component: casting that component to this interface and
 * calling its method fills a RoundTripGeneratorFragment's injected fields.
 */
package se.talrolor.garraro.ui.roundtrip;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RoundTripGeneratorFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RoundTripGeneratorFragment_GeneratedInjector {
  void injectRoundTripGeneratorFragment(RoundTripGeneratorFragment roundTripGeneratorFragment);
}
