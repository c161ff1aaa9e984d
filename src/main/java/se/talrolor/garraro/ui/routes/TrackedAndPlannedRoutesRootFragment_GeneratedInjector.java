/*
 * Declares the method through which the fragment component installed by @InstallIn fills
 * TrackedAndPlannedRoutesRootFragment's injected members.
 */
package se.talrolor.garraro.ui.routes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TrackedAndPlannedRoutesRootFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface TrackedAndPlannedRoutesRootFragment_GeneratedInjector {
  void injectTrackedAndPlannedRoutesRootFragment(TrackedAndPlannedRoutesRootFragment trackedAndPlannedRoutesRootFragment);
}
