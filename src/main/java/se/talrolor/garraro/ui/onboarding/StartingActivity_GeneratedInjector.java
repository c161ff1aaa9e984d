/*
 * Declares the member-injection method for the activity-scoped Hilt component; Hilt's activity
 * base class casts its component to this interface and calls it to fill StartingActivity's
 * injected fields.
 */
package se.talrolor.garraro.ui.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = StartingActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface StartingActivity_GeneratedInjector {
  void injectStartingActivity(StartingActivity startingActivity);
}
