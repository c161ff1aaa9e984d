/*
 * Sets the autoRecenterTimerStateMachine field of a DefineHazardFragment instance. injectMembers
 * asks the provider for a value on each call and passes it to the static
 * injectAutoRecenterTimerStateMachine, which does the assignment. Whether fragments share one
 * state machine depends on the provider given to create or the constructor. The assignment reaches
 * the field directly, so the field has to stay accessible from this package.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

/**
 * Fills the injected fields of a DefineHazardFragment that already exists; the fragment is created by the
 * system, not by Dagger.
 */
public final class DefineHazardFragment_MembersInjector implements MembersInjector<DefineHazardFragment> {
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public DefineHazardFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<DefineHazardFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new DefineHazardFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(DefineHazardFragment instance) {
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  public static void injectAutoRecenterTimerStateMachine(DefineHazardFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
