/*
 * Builds RideSessionManager objects for Dagger from eight providers covering a Context, a
 * SharedPrefManager, a PublicUserRepository, a TrackingStateMachine, a
 * FirebaseRemoteConfigManager, a NetworkMonitor and two CoroutineDispatchers. The providers are
 * stored when the factory is made, and nothing is resolved until get is called. get asks each
 * provider for one value and passes all eight to newInstance, which invokes the manager's
 * constructor. Because two parameters share the CoroutineDispatcher type, correct wiring depends
 * on their position alone.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.repositories.PublicUserRepository;
import se.talrolor.garraro.data.services.NetworkMonitor;

public final class RideSessionManager_Factory implements Factory<RideSessionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  private final Provider<PublicUserRepository> publicUserRepositoryProvider;

  private final Provider<TrackingStateMachine> trackingStateMachineProvider;

  private final Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider;

  private final Provider<NetworkMonitor> networkMonitorProvider;

  /**
   * dispatcherProvider and mainDispatcherProvider have the same type,
   * Provider<CoroutineDispatcher>, so only position separates them: the seventh constructor
   * argument feeds dispatcher and the eighth feeds mainDispatcher, and swapping them would still
   * compile.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public RideSessionManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
    this.publicUserRepositoryProvider = publicUserRepositoryProvider;
    this.trackingStateMachineProvider = trackingStateMachineProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public RideSessionManager get() {
    // Providers are queried left to right in the order the fields are declared, each exactly once
    // per call, and the result is always a freshly constructed RideSessionManager.
    return newInstance(contextProvider.get(), sharedPrefManagerProvider.get(), publicUserRepositoryProvider.get(), trackingStateMachineProvider.get(), remoteConfigManagerProvider.get(), networkMonitorProvider.get(), dispatcherProvider.get(), mainDispatcherProvider.get());
  }

  /**
   * Same as the constructor; callers must pass the two dispatcher providers in the same order,
   * dispatcher before mainDispatcher, or the manager receives them the wrong way round.
   */
  public static RideSessionManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider,
      Provider<PublicUserRepository> publicUserRepositoryProvider,
      Provider<TrackingStateMachine> trackingStateMachineProvider,
      Provider<FirebaseRemoteConfigManager> remoteConfigManagerProvider,
      Provider<NetworkMonitor> networkMonitorProvider,
      Provider<CoroutineDispatcher> dispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    return new RideSessionManager_Factory(contextProvider, sharedPrefManagerProvider, publicUserRepositoryProvider, trackingStateMachineProvider, remoteConfigManagerProvider, networkMonitorProvider, dispatcherProvider, mainDispatcherProvider);
  }

  /**
   * Passes its eight values straight through to RideSessionManager's constructor in the same
   * order, so any change to that constructor's parameter list needs the same change here and in
   * get.
   */
  public static RideSessionManager newInstance(Context context,
      SharedPrefManager sharedPrefManager, PublicUserRepository publicUserRepository,
      TrackingStateMachine trackingStateMachine,
      FirebaseRemoteConfigManager remoteConfigManager, NetworkMonitor networkMonitor,
      CoroutineDispatcher dispatcher, CoroutineDispatcher mainDispatcher) {
    return new RideSessionManager(context, sharedPrefManager, publicUserRepository, trackingStateMachine, remoteConfigManager, networkMonitor, dispatcher, mainDispatcher);
  }
}
