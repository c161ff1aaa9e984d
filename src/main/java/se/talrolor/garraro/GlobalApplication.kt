package se.talrolor.garraro

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import se.talrolor.garraro.data.services.RevenueCatService

/**
 * The app's Application. Its Hilt base builds the checked-in Dagger component and injects the two
 * members below before onCreate runs.
 */
@HiltAndroidApp
open class GlobalApplication : Hilt_GlobalApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var revenueCatService: RevenueCatService

    // WorkManager builds its workers through Hilt, so their injected constructors get their
    // arguments from the component.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    override fun onCreate() {
        super.onCreate()
        revenueCatService.configure()
    }
}
