/*
 * Declares the entry point through which Dagger's fragment component injects the members of
 * SafetyTrackingFragment; OriginatingElement links it to that class.
 */
package se.talrolor.garraro.ui.safetytracking;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SafetyTrackingFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SafetyTrackingFragment_GeneratedInjector {
  void injectSafetyTrackingFragment(SafetyTrackingFragment safetyTrackingFragment);
}
