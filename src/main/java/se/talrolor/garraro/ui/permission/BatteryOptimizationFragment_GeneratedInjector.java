/*
 * Declares the entry point through which Hilt injects BatteryOptimizationFragment, installed in
 * the fragment component so that component supplies the fragment's injected members.
 */
package se.talrolor.garraro.ui.permission;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = BatteryOptimizationFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface BatteryOptimizationFragment_GeneratedInjector {
  void injectBatteryOptimizationFragment(BatteryOptimizationFragment batteryOptimizationFragment);
}
