/*
 * Sets SearchLocationFragment's one @Inject field from a provider. injectMembers asks the provider
 * for a state machine each time it runs, so whether fragments share one machine depends on how
 * that binding is scoped.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.MembersInjector;
import javax.inject.Provider;
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;

public final class SearchLocationFragment_MembersInjector implements MembersInjector<SearchLocationFragment> {
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  public SearchLocationFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
  }

  public static MembersInjector<SearchLocationFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider) {
    return new SearchLocationFragment_MembersInjector(autoRecenterTimerStateMachineProvider);
  }

  @Override
  public void injectMembers(SearchLocationFragment instance) {
    // A fresh provider lookup on every call; nothing is cached in this class.
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
  }

  /**
   * Static, so a caller that already holds a machine can set the field without a provider. It
   * writes the lateinit property directly.
   */
  public static void injectAutoRecenterTimerStateMachine(SearchLocationFragment instance,
      AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }
}
