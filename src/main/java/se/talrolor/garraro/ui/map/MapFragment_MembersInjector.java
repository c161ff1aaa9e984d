/*
 * Fills MapFragment's current-ride repository and shared-preferences manager fields by direct
 * assignment. injectMembers takes one value from each stored Provider, repository first, and
 * passes it to the static setters. Those setters can also be called alone with ready values.
 */
package se.talrolor.garraro.ui.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;

public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<CurrentRideRepository> currentRideRepositoryProvider;

  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public MapFragment_MembersInjector(Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.currentRideRepositoryProvider = currentRideRepositoryProvider;
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<CurrentRideRepository> currentRideRepositoryProvider,
      Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new MapFragment_MembersInjector(currentRideRepositoryProvider, sharedPrefManagerProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // If the first provider throws, neither field is set. If the second throws, only the
    // repository is set.
    injectCurrentRideRepository(instance, currentRideRepositoryProvider.get());
    injectSharedPrefManager(instance, sharedPrefManagerProvider.get());
  }

  public static void injectCurrentRideRepository(MapFragment instance, CurrentRideRepository currentRideRepository) {
    instance.currentRideRepository = currentRideRepository;
  }

  public static void injectSharedPrefManager(MapFragment instance, SharedPrefManager sharedPrefManager) {
    instance.sharedPrefManager = sharedPrefManager;
  }
}
