package se.talrolor.garraro.data.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object RetrofitModule {
    @Provides
    @Singleton
    fun provideRainViewerApi(): RainViewerAPI = Retrofit.Builder()
        .baseUrl("https://api.rainviewer.com/")
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RainViewerAPI::class.java)
}
