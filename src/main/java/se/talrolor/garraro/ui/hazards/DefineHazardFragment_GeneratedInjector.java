/*
 * Declares the method through which a fragment-scoped Hilt component fills DefineHazardFragment's
 * fields; Hilt_DefineHazardFragment.inject casts its component to this interface.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = DefineHazardFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DefineHazardFragment_GeneratedInjector {
  void injectDefineHazardFragment(DefineHazardFragment defineHazardFragment);
}
