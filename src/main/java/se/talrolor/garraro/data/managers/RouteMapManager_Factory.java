/*
 * Builds RouteMapManager objects for Dagger from providers of a Context, a TripPlannerManager, a
 * NavigationManager, a RandomDetourManager and the dispatcher named mainDispatcher. The
 * constructor or create stores the providers without resolving them. get then pulls one value from
 * each and forwards them to newInstance, which calls the manager's constructor, so each get yields
 * a new RouteMapManager.
 */
package se.talrolor.garraro.data.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RouteMapManager_Factory implements Factory<RouteMapManager> {
  private final Provider<Context> contextProvider;

  private final Provider<TripPlannerManager> tripPlannerManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<RandomDetourManager> randomDetourManagerProvider;

  /**
   * Only one dispatcher is taken here, unlike factories in the same package that take both
   * dispatcher and mainDispatcher.
   */
  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  public RouteMapManager_Factory(Provider<Context> contextProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.tripPlannerManagerProvider = tripPlannerManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.randomDetourManagerProvider = randomDetourManagerProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
  }

  @Override
  public RouteMapManager get() {
    // Arguments are evaluated left to right, so context is resolved first and mainDispatcher last;
    // each provider is asked once per call.
    return newInstance(contextProvider.get(), tripPlannerManagerProvider.get(), navigationManagerProvider.get(), randomDetourManagerProvider.get(), mainDispatcherProvider.get());
  }

  public static RouteMapManager_Factory create(Provider<Context> contextProvider,
      Provider<TripPlannerManager> tripPlannerManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<RandomDetourManager> randomDetourManagerProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
    // Same as calling the constructor; kept so callers can build the factory without naming the
    // class's constructor directly.
    return new RouteMapManager_Factory(contextProvider, tripPlannerManagerProvider, navigationManagerProvider, randomDetourManagerProvider, mainDispatcherProvider);
  }

  /**
   * Parameters map one to one, by position, onto the RouteMapManager constructor; changing that
   * constructor requires matching changes here and in get.
   */
  public static RouteMapManager newInstance(Context context,
      TripPlannerManager tripPlannerManager, NavigationManager navigationManager,
      RandomDetourManager randomDetourManager, CoroutineDispatcher mainDispatcher) {
    return new RouteMapManager(context, tripPlannerManager, navigationManager, randomDetourManager, mainDispatcher);
  }
}
