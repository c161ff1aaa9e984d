/*
 * Entry point that Hilt installs into the fragment component; Hilt_InfoPopupFragment casts the
 * component to it and calls its one method to inject an InfoPopupFragment.
 */
package se.talrolor.garraro.ui.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = InfoPopupFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface InfoPopupFragment_GeneratedInjector {
  void injectInfoPopupFragment(InfoPopupFragment infoPopupFragment);
}
