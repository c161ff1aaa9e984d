/*
 * Entry point for the fragment component: Hilt calls injectRouteSettingsBottomSheetFragment to
 * fill the settings sheet's @Inject fields from that component's bindings before the sheet uses
 * them.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = RouteSettingsBottomSheetFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface RouteSettingsBottomSheetFragment_GeneratedInjector {
  void injectRouteSettingsBottomSheetFragment(RouteSettingsBottomSheetFragment routeSettingsBottomSheetFragment);
}
