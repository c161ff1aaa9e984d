/*
 * Fills seven dependency fields on a MapCommunicatingFragment by writing them directly. The
 * constructor, or the equivalent static create, stores one Provider per dependency. injectMembers
 * calls get on each in a fixed order and passes the value to the matching static setter. The
 * setters can also be called alone with a ready value, bypassing the providers. Whether get
 * returns a shared or a fresh object is decided by each binding's scope, not here.
 */
package se.talrolor.garraro.ui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class MapCommunicatingFragment_MembersInjector implements MembersInjector<MapCommunicatingFragment> {
  /**
   * Providers are stored rather than values, so every injectMembers call fetches again. A second
   * call on the same fragment overwrites all seven fields.
   */
  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

  private final Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<SearchResultManager> searchResultManagerProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  public MapCommunicatingFragment_MembersInjector(Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.autoRecenterTimerStateMachineProvider = autoRecenterTimerStateMachineProvider;
    this.recenterButtonUIStateMachineProvider = recenterButtonUIStateMachineProvider;
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.searchResultManagerProvider = searchResultManagerProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
  }

  /**
   * Same as the constructor, but typed as the MembersInjector interface so callers need not name
   * this class.
   */
  public static MembersInjector<MapCommunicatingFragment> create(Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider,
      Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider,
      Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<SearchResultManager> searchResultManagerProvider,
      Provider<RideSessionManager> rideSessionManagerProvider) {
    return new MapCommunicatingFragment_MembersInjector(mapSettingsRepositoryProvider, trackingStateMachineProvider, autoRecenterTimerStateMachineProvider, recenterButtonUIStateMachineProvider, droppedPinManagerProvider, searchResultManagerProvider, rideSessionManagerProvider);
  }

  @Override
  public void injectMembers(MapCommunicatingFragment instance) {
    // Each get happens just before its write. If a provider throws, the fields before it are
    // already set and those after it stay unset.
    injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectAutoRecenterTimerStateMachine(instance, autoRecenterTimerStateMachineProvider.get());
    injectRecenterButtonUIStateMachine(instance, recenterButtonUIStateMachineProvider.get());
    injectDroppedPinManager(instance, droppedPinManagerProvider.get());
    injectSearchResultManager(instance, searchResultManagerProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
  }

  public static void injectMapSettingsRepository(MapCommunicatingFragment instance, MapSettingsRepository mapSettingsRepository) {
    // Writes the field directly, so it must be accessible from this package. No null check is
    // made, and a null value is stored as given.
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  public static void injectTrackingStateMachine(MapCommunicatingFragment instance, TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectAutoRecenterTimerStateMachine(MapCommunicatingFragment instance, AutoRecenterTimerStateMachine autoRecenterTimerStateMachine) {
    instance.autoRecenterTimerStateMachine = autoRecenterTimerStateMachine;
  }

  public static void injectRecenterButtonUIStateMachine(MapCommunicatingFragment instance, RecenterButtonUIStateMachine recenterButtonUIStateMachine) {
    instance.recenterButtonUIStateMachine = recenterButtonUIStateMachine;
  }

  public static void injectDroppedPinManager(MapCommunicatingFragment instance, DroppedPinManager droppedPinManager) {
    instance.droppedPinManager = droppedPinManager;
  }

  public static void injectSearchResultManager(MapCommunicatingFragment instance, SearchResultManager searchResultManager) {
    instance.searchResultManager = searchResultManager;
  }

  public static void injectRideSessionManager(MapCommunicatingFragment instance, RideSessionManager rideSessionManager) {
    // Last in injectMembers, so it is set only after all six earlier dependencies were obtained
    // without throwing.
    instance.rideSessionManager = rideSessionManager;
  }
}
