/*
 * Fills the dependency fields of a SettingsActivity from seven Providers, through Dagger's
 * MembersInjector contract. The providers are captured once at construction, either directly or
 * through the static create factory, and kept for the injector's lifetime. Each injectMembers call
 * asks every provider for a value and passes it to a static per-field setter, which assigns it to
 * the matching activity field. The static setters can also be called on their own to set one field
 * without any provider.
 */
package se.talrolor.garraro.ui.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.LocationManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;
import se.talrolor.garraro.data.repositories.TrackedRidesRepository;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Providers are only stored here; none is asked for a value until injectMembers runs, so
   * building the injector creates no dependency objects.
   */
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<TrackedRidesRepository> trackedRidesRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

  private final Provider<RideSessionManager> rideSessionManagerProvider;

  private final Provider<LocationManager> locationManagerProvider;

  /**
   * Stores each argument unchecked in the field of the same type; a null provider is accepted here
   * and only fails with a NullPointerException when injectMembers calls get() on it.
   */
  public SettingsActivity_MembersInjector(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<TrackedRidesRepository> trackedRidesRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.trackedRidesRepositoryProvider = trackedRidesRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.subscriptionsRepositoryProvider = subscriptionsRepositoryProvider;
    this.rideSessionManagerProvider = rideSessionManagerProvider;
    this.locationManagerProvider = locationManagerProvider;
  }

  /**
   * Static factory taking the providers in the same order as the constructor; it returns the
   * result typed as MembersInjector<SettingsActivity>, so callers never depend on the concrete
   * class.
   */
  public static MembersInjector<SettingsActivity> create(
      Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<TrackedRidesRepository> trackedRidesRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<SubscriptionsRepository> subscriptionsRepositoryProvider,
      Provider<RideSessionManager> rideSessionManagerProvider,
      Provider<LocationManager> locationManagerProvider) {
    return new SettingsActivity_MembersInjector(currentRideRepositoryProvider, trackedRidesRepositoryProvider, sharedPrefManagerProvider, trackingStateMachineProvider, subscriptionsRepositoryProvider, rideSessionManagerProvider, locationManagerProvider);
  }

  /**
   * Calls get() once per field on every call, so injecting two activities asks each provider
   * twice; whether both receive the same object depends on the provider. If a get() throws, fields
   * assigned before it keep their new values and the remaining fields are left untouched.
   */
  @Override
  public void injectMembers(SettingsActivity instance) {
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectTrackedRidesRepository(instance, trackedRidesRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
    injectTrackingStateMachine(instance, trackingStateMachineProvider.get());
    injectSubscriptionsRepository(instance, subscriptionsRepositoryProvider.get());
    injectRideSessionManager(instance, rideSessionManagerProvider.get());
    injectLocationManager(instance, locationManagerProvider.get());
  }

  /**
   * Assigns the field directly rather than through a setter, so the activity field must not be
   * private for this class in the same package to reach it.
   */
  public static void injectCurrentRideRepository(SettingsActivity instance,
      CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  public static void injectTrackedRidesRepository(SettingsActivity instance,
      TrackedRidesRepository trackedRidesRepository) {
    instance.trackedRidesRepository = trackedRidesRepository;
  }

  public static void injectSharedPrefManager(SettingsActivity instance,
      SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }

  public static void injectTrackingStateMachine(SettingsActivity instance,
      TrackingStateMachine trackingStateMachine) {
    instance.trackingStateMachine = trackingStateMachine;
  }

  public static void injectSubscriptionsRepository(SettingsActivity instance,
      SubscriptionsRepository subscriptionsRepository) {
    instance.subscriptionsRepository = subscriptionsRepository;
  }

  public static void injectRideSessionManager(SettingsActivity instance,
      RideSessionManager rideSessionManager) {
    instance.rideSessionManager = rideSessionManager;
  }

  /**
   * Last field set by injectMembers; like every setter here it overwrites whatever value the field
   * already held, including with null.
   */
  public static void injectLocationManager(SettingsActivity instance,
      LocationManager locationManager) {
    instance.locationManager = locationManager;
  }
}
