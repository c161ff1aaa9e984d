/*
 * Dagger members injector for AlarmFragment. It holds a provider for TrackingStateMachine, and
 * injectMembers asks that provider for an instance and writes it into the fragment's field. The
 * fragment is created elsewhere and only has its field filled here.
 */
package se.talrolor.garraro.ui.alarm;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.TrackingStateMachine;

/**
 * Fills the injected field of a AlarmFragment that already exists instead of constructing one.
 */
public final class AlarmFragment_MembersInjector implements MembersInjector<AlarmFragment> {
  /**
   * A Provider, so the instance is fetched at each injection rather than when this injector is
   * built. Whether it is the same object each time depends on its binding's scope.
   */
  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  public AlarmFragment_MembersInjector(Provider<TrackingStateMachine> trackingStateMachineProvider) {
    this.trackingStateMachineProvider = trackingStateMachineProvider;
  }

  public static MembersInjector<AlarmFragment> create(Provider<TrackingStateMachine> trackingStateMachineProvider) {
    return new AlarmFragment_MembersInjector(trackingStateMachineProvider);
  }

  @Override
  public void injectMembers(AlarmFragment instance) {
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
  }

  /**
   * Static, so component code can set the field directly. It writes whatever is passed.
   */
  public static void injectTrackingStateMachine(AlarmFragment instance, TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }
}
