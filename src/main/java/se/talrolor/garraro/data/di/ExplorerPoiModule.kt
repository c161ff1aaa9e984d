/*
 * Binds the explorer's point-of-interest sources as one singleton list, segments first and then
 * places. Consumers of List<ExplorerPoiProvider> see the providers in that order, and a new source
 * only joins by being added here.
 */
package se.talrolor.garraro.data.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository

@Module
@InstallIn(SingletonComponent::class)
object ExplorerPoiModule {
    @Provides
    @Singleton
    fun provideExplorerPoiProviders(
        segmentsRepository: SegmentsRepository,
        placesRepository: PlacesRepository,
    ): List<ExplorerPoiProvider> = listOf(segmentsRepository, placesRepository)
}
