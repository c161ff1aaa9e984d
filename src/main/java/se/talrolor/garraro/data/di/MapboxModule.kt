/*
 * Gives Hilt one app-wide MapboxNavigation, built through MapboxNavigationProvider, whose distance
 * formatting follows the user's stored distance unit.
 */
package se.talrolor.garraro.data.di

import android.content.Context

import com.mapbox.navigation.base.formatter.DistanceFormatterOptions
import com.mapbox.navigation.base.formatter.UnitType
import com.mapbox.navigation.base.options.NavigationOptions
import com.mapbox.navigation.core.MapboxNavigation
import com.mapbox.navigation.core.MapboxNavigationProvider

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.model.DistanceUnit

@Module
@InstallIn(SingletonComponent::class)
object MapboxModule {

    /**
     * The unit preference is read only once, when this singleton is created, so a later change to
     * sharedPrefManager.distanceUnit does not reach the instance already provided.
     */
    @Provides
    @Singleton
    fun provideMapboxNavigation(
        @ApplicationContext context: Context,
        sharedPrefManager: SharedPrefManager,
    ): MapboxNavigation {
        return MapboxNavigationProvider.create(
            NavigationOptions.Builder(context)
                .distanceFormatterOptions(
                    DistanceFormatterOptions.Builder(context)
                        .roundingIncrement(10)
                        .unitType(
                            // UnitType.IMPERIAL corresponds to miles
                            if (sharedPrefManager.distanceUnit == DistanceUnit.KILOMETER) {
                                UnitType.METRIC
                            } else {
                                UnitType.IMPERIAL
                            }
                        )
                        .build()
                )
                .build()
        )
    }
}
