/*
 * Builds the list of explorer point-of-interest sources for Dagger from a segments repository and
 * a places repository. Because it has dependencies, each create returns a new factory holding the
 * two Providers. get resolves them at call time and passes them to ExplorerPoiModule.
 */
package se.talrolor.garraro.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;

import javax.inject.Provider;

public final class ExplorerPoiModule_ProvideExplorerPoiProvidersFactory implements Factory<List<ExplorerPoiProvider>> {
  private final Provider<SegmentsRepository> segmentsRepositoryProvider;

  private final Provider<PlacesRepository> placesRepositoryProvider;

  public ExplorerPoiModule_ProvideExplorerPoiProvidersFactory(Provider<SegmentsRepository> segmentsRepositoryProvider, Provider<PlacesRepository> placesRepositoryProvider) {
    this.segmentsRepositoryProvider = segmentsRepositoryProvider;
    this.placesRepositoryProvider = placesRepositoryProvider;
  }

  @Override
  public List<ExplorerPoiProvider> get() {
    // Segments are resolved before places, matching the order of the list the module builds; a
    // null list from the module throws NullPointerException.
    return provideExplorerPoiProviders(segmentsRepositoryProvider.get(), placesRepositoryProvider.get());
  }

  public static ExplorerPoiModule_ProvideExplorerPoiProvidersFactory create(Provider<SegmentsRepository> segmentsRepositoryProvider, Provider<PlacesRepository> placesRepositoryProvider) {
    return new ExplorerPoiModule_ProvideExplorerPoiProvidersFactory(segmentsRepositoryProvider, placesRepositoryProvider);
  }

  public static List<ExplorerPoiProvider> provideExplorerPoiProviders(SegmentsRepository segmentsRepository, PlacesRepository placesRepository) {
    return Preconditions.checkNotNullFromProvides(ExplorerPoiModule.INSTANCE.provideExplorerPoiProviders(segmentsRepository, placesRepository));
  }
}
