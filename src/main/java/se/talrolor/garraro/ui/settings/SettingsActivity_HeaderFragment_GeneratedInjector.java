/*
 * Entry point on the fragment component; Hilt_SettingsActivity_HeaderFragment.inject casts its
 * component to this interface and calls the method once per instance.
 */
package se.talrolor.garraro.ui.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SettingsActivity.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SettingsActivity_HeaderFragment_GeneratedInjector {
  void injectSettingsActivity_HeaderFragment(SettingsActivity.HeaderFragment settingsActivity_HeaderFragment);
}
