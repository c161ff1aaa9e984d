/*
 * Declares the Hilt entry point, installed in the fragment component, through which Hilt injects a
 * ShareToFriendsFragment. OriginatingElement ties this interface to that class.
 */
package se.talrolor.garraro.ui.shareroute;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ShareToFriendsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ShareToFriendsFragment_GeneratedInjector {
  void injectShareToFriendsFragment(ShareToFriendsFragment shareToFriendsFragment);
}
