/*
 * Entry point for the fragment component: Hilt calls injectPlanRouteFragment to fill
 * PlanRouteFragment's @Inject fields from that component's bindings before the fragment uses them.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = PlanRouteFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PlanRouteFragment_GeneratedInjector {
  void injectPlanRouteFragment(PlanRouteFragment planRouteFragment);
}
