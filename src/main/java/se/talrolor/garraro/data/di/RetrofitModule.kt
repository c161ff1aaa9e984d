/*
 * Provides the RainViewerAPI client as a singleton, with Gson mapping the JSON replies. Its base
 * URL is read from remote config once, when the client is first built. A later config change
 * therefore takes effect only in a new app process.
 */
package se.talrolor.garraro.data.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager

@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule {
    @Provides
    @Singleton
    fun provideRainViewerApi(): RainViewerAPI = Retrofit.Builder()
        .baseUrl(FirebaseRemoteConfig.getInstance().getString(FirebaseRemoteConfigManager.ConfigKey.RAIN_VIEWER_API_URL.key))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RainViewerAPI::class.java)
}
