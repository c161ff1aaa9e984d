/*
 * Creates a PinMapManager from a DroppedPinManager and a NavigationManager. get() resolves the
 * dropped-pin manager first and the navigation manager second, then passes both to newInstance,
 * which calls the constructor.
 */
package se.talrolor.garraro.data.managers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PinMapManager_Factory implements Factory<PinMapManager> {
  /**
   * DroppedPinManager itself depends on NavigationManager, so a PinMapManager reaches
   * NavigationManager both directly and through the dropped-pin manager.
   */
  private final Provider<DroppedPinManager> droppedPinManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  public PinMapManager_Factory(Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<NavigationManager> navigationManagerProvider) {
    this.droppedPinManagerProvider = droppedPinManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
  }

  @Override
  public PinMapManager get() {
    return newInstance(droppedPinManagerProvider.get(), navigationManagerProvider.get());
  }

  public static PinMapManager_Factory create(Provider<DroppedPinManager> droppedPinManagerProvider,
      Provider<NavigationManager> navigationManagerProvider) {
    return new PinMapManager_Factory(droppedPinManagerProvider, navigationManagerProvider);
  }

  public static PinMapManager newInstance(DroppedPinManager droppedPinManager,
      NavigationManager navigationManager) {
    return new PinMapManager(droppedPinManager, navigationManager);
  }
}
