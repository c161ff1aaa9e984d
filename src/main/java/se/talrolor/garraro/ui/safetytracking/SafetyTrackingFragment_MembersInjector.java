/*
 * Sets SafetyTrackingFragment's two lateinit @Inject fields. injectMembers calls each provider's
 * get() in turn and assigns the result through the static per-field setters, which write the
 * fields directly.
 */
package se.talrolor.garraro.ui.safetytracking;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;

public final class SafetyTrackingFragment_MembersInjector implements MembersInjector<SafetyTrackingFragment> {
  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  /**
   * Keeps providers rather than values, so nothing is fetched until injectMembers runs.
   */
  public SafetyTrackingFragment_MembersInjector(
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<SafetyTrackingFragment> create(
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new SafetyTrackingFragment_MembersInjector(trackingStateMachineProvider, autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(SafetyTrackingFragment instance) {
    // Reading either field before this runs throws UninitializedPropertyAccessException, because
    // both are lateinit.
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  /**
   * Public and static, so a single field can be set without building this injector.
   */
  public static void injectTrackingStateMachine(SafetyTrackingFragment instance,
      TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectAutoRecenterTimerStateMachine(SafetyTrackingFragment instance,
      AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
