/*
 * Hilt entry point, installed in the fragment component, through which SaveRouteFragment gets its
 * fields injected.
 */
package se.talrolor.garraro.ui.routes;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SaveRouteFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SaveRouteFragment_GeneratedInjector {
  void injectSaveRouteFragment(SaveRouteFragment saveRouteFragment);
}
