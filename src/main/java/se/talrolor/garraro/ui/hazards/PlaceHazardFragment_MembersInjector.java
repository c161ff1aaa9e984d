/*
 * Sets the single injected field of a PlaceHazardFragment from a provider kept since construction.
 * injectMembers asks that provider for an AutoRecenterTimerStateMachine and passes the result to
 * the public static setter, which can also be called on its own to set the field.
 */
package se.talrolor.garraro.ui.hazards;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

/**
 * Fills the injected fields of a PlaceHazardFragment that already exists; the fragment is created by the
 * system, not by Dagger.
 */
public final class PlaceHazardFragment_MembersInjector implements MembersInjector<PlaceHazardFragment> {
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public PlaceHazardFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<PlaceHazardFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new PlaceHazardFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(PlaceHazardFragment instance) {
    // get() runs on every call, so injecting twice asks the provider twice; whether both answers
    // are one object depends on the binding.
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  public static void injectAutoRecenterTimerStateMachine(PlaceHazardFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    // A direct field write: the field cannot be private in PlaceHazardFragment, and any value,
    // null included, is stored with no check.
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
