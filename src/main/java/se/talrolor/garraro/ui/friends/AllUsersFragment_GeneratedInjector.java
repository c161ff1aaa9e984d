/*
 * A Hilt entry point, installed in the fragment component, through which an existing
 * AllUsersFragment receives its injected field.
 */
package se.talrolor.garraro.ui.friends;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AllUsersFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AllUsersFragment_GeneratedInjector {
  void injectAllUsersFragment(AllUsersFragment allUsersFragment);
}
