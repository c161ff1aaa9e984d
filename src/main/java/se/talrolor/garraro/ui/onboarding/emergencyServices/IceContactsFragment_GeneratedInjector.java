/*
 * Declares the entry point through which Hilt injects IceContactsFragment, installed in the
 * fragment component so that component supplies the fragment's injected members.
 */
package se.talrolor.garraro.ui.onboarding.emergencyServices;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = IceContactsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface IceContactsFragment_GeneratedInjector {
  void injectIceContactsFragment(IceContactsFragment iceContactsFragment);
}
