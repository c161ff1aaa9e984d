/*
 * Entry point installed in the fragment component; Hilt_ProfileFriendList casts its component to
 * this and calls injectProfileFriendList to fill the fragment's members.
 */
package se.talrolor.garraro.ui.profile;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = ProfileFriendList.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface ProfileFriendList_GeneratedInjector {
  void injectProfileFriendList(ProfileFriendList profileFriendList);
}
