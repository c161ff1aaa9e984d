/*
 * Fills a NavigationFragment's injected fields from nine providers. The constructor or create
 * stores one Provider per field. injectMembers then asks each for a value, sets the seven fields
 * the fragment inherits from MapCommunicatingFragment through that class's injector, and sets the
 * two declared in NavigationFragment through the static methods here. The static setters write the
 * fields directly, so they can also be used on their own.
 */
package se.talrolor.garraro.ui.planroute;

import dagger.MembersInjector;
import javax.inject.Provider;
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.ui.map.MapCommunicatingFragment_MembersInjector;

/**
 * Fills the MapCommunicatingFragment members first, then NavigationFragment's own two.
 */
public final class NavigationFragment_MembersInjector implements MembersInjector<NavigationFragment> {
  /**
   * Each provider's get() is called once per injectMembers call; whether it returns a shared or a
   * new instance depends on the scope of its binding.
   */
  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  /**
   * The parameters come in the same order as the fields and as create's parameters, so the
   * positional arguments line up.
   */
  public NavigationFragment_MembersInjector(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  /**
   * Static factory equal to the constructor, taking the same nine providers in the same order.
   */
  public static MembersInjector<NavigationFragment> create(
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new NavigationFragment_MembersInjector(autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, trackingStateMachineProvider, searchResultManagerProvider, mapSettingsRepositoryProvider, rideSessionManagerProvider, droppedPinManagerProvider, currentRideRepositoryProvider, sharedPrefManagerProvider);
  }

  /**
   * Nothing is checked for null here; each value goes straight into its field.
   */
  @Override
  public void injectMembers(NavigationFragment instance) {
    // These seven calls fill the inherited fields, among them the tracking and auto-recenter state
    // machines that NavigationFragment reads.
    MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, searchResultManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, rideSessionManagerProvider.get());
    MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, droppedPinManagerProvider.get());
    // The fragment's own two fields are set last.
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  /**
   * Writes the field directly; a public lateinit Kotlin property exposes its backing field to
   * Java.
   */
  public static void injectCurrentRideRepository(NavigationFragment instance,
      CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  /**
   * Same direct write for the shared preferences manager.
   */
  public static void injectSharedPrefManager(NavigationFragment instance,
      SharedPrefManager sharedPrefManager) {
    // Overwrites any value set earlier.
    instance.sharedPrefManager = sharedPrefManager;
  }
}
