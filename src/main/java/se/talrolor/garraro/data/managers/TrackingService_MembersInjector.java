/*
 * Fills eight dependency fields of an already constructed TrackingService for Dagger: a
 * CurrentRideRepository, a LoggingManager, a TrackingStateMachine, an AudioPlaybackManager, a
 * HazardWarningsManager, a MapSettingsRepository, a RideSessionManager and a LocationManager.
 * Unlike the factories, it does not create the object; it sets fields after construction. The
 * providers are stored when the injector is made, and injectMembers asks each for one value and
 * writes it through a static setter. Each static setter can also be used on its own to set a
 * single field.
 */
package se.talrolor.garraro.data.managers;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;

public final class TrackingService_MembersInjector implements MembersInjector<TrackingService> {
  /**
   * Each provider supplies exactly one TrackingService field, and is only queried inside
   * injectMembers, never at construction.
   */
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<LoggingManager> loggingManagerProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<AudioPlaybackManager> audioPlaybackManagerProvider;

  private final Provider<HazardWarningsManager> hazardWarningsManagerProvider;

  private final Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Holds the eight providers only; no dependency is resolved and no service is touched until
   * injectMembers is called.
   */
  public TrackingService_MembersInjector(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<LoggingManager> loggingManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AudioPlaybackManager> audioPlaybackManagerProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.loggingManagerProvider = loggingManagerProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.audioPlaybackManagerProvider = audioPlaybackManagerProvider;
    this.hazardWarningsManagerProvider = hazardWarningsManagerProvider;
    this.mapSettingsRepositoryProvider = mapSettingsRepositoryProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Returns the injector through the MembersInjector interface, so callers depend only on
   * injectMembers rather than on this class or its static setters.
   */
  public static MembersInjector<TrackingService> create(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<LoggingManager> loggingManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<AudioPlaybackManager> audioPlaybackManagerProvider,
      Provider<HazardWarningsManager> hazardWarningsManagerProvider,
      Provider<MapSettingsRepository> mapSettingsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new TrackingService_MembersInjector(currentRideRepositoryProvider, loggingManagerProvider, trackingStateMachineProvider, audioPlaybackManagerProvider, hazardWarningsManagerProvider, mapSettingsRepositoryProvider, rideSessionManagerProvider, locationManagerProvider);
  }

  /**
   * Fields are set in a fixed order, currentRideRepository first and locationManager last, with
   * each provider queried once per call; calling this twice on the same instance replaces all
   * eight fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(TrackingService instance) {
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectLoggingManager(instance, loggingManagerProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectAudioPlaybackManager(instance, audioPlaybackManagerProvider.get());
    injectHazardWarningsManager(instance, hazardWarningsManagerProvider.get());
    injectMapSettingsRepository(instance, mapSettingsRepositoryProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Writes the field directly, so TrackingService must declare currentRideRepository with at least
   * package access in this package; making it private would break compilation here. The same holds
   * for every setter below.
   */
  public static void injectCurrentRideRepository(TrackingService instance,
      CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  /**
   * Overwrites any earlier value without checking it, so the last write wins.
   */
  public static void injectLoggingManager(TrackingService instance,
      LoggingManager loggingManager) {
    instance.loggingManager = loggingManager;
  }

  /**
   * Assigns the state machine as received; this setter does nothing else.
   */
  public static void injectTrackingStateMachine(TrackingService instance,
      TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  /**
   * Usable alone, for example to give a service instance a different AudioPlaybackManager without
   * running the full injectMembers pass.
   */
  public static void injectAudioPlaybackManager(TrackingService instance,
      AudioPlaybackManager audioPlaybackManager) {
    instance.audioPlaybackManager = audioPlaybackManager;
  }

  /**
   * Sets only this field; the other seven stay as they were.
   */
  public static void injectHazardWarningsManager(TrackingService instance,
      HazardWarningsManager hazardWarningsManager) {
    instance.hazardWarningsManager = hazardWarningsManager;
  }

  /**
   * The same MapSettingsRepository type is also a dependency of RoughnessMapManager in this
   * package; whether both receive one shared object depends on the provider passed in.
   */
  public static void injectMapSettingsRepository(TrackingService instance,
      MapSettingsRepository mapSettingsRepository) {
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  /**
   * RideSessionManager is itself built by RideSessionManager_Factory; this setter only receives
   * whatever the provider returned, and does not construct it.
   */
  public static void injectRideSessionManager(TrackingService instance,
      RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }

  /**
   * Last of the eight writes made by injectMembers, so locationManager is the final field set when
   * that method returns.
   */
  public static void injectLocationManager(TrackingService instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
