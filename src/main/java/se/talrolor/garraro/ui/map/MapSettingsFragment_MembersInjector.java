/*
 * Gives a MapSettingsFragment its AutoRecenterTimerStateMachine. injectMembers fetches one from
 * the stored Provider on every call and assigns it straight to the fragment's field through the
 * static setter, which also accepts a ready instance.
 */
package se.talrolor.garraro.ui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

public final class MapSettingsFragment_MembersInjector implements MembersInjector<MapSettingsFragment> {
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public MapSettingsFragment_MembersInjector(Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<MapSettingsFragment> create(Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new MapSettingsFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(MapSettingsFragment instance) {
    // Repeating the call reassigns the field with whatever the provider returns then.
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  public static void injectAutoRecenterTimerStateMachine(MapSettingsFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
