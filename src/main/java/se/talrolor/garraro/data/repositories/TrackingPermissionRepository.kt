package se.talrolor.garraro.data.repositories

import android.content.Context
import android.content.Intent
import android.provider.Settings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import se.talrolor.garraro.data.managers.SharedPrefManager

/** Hands the battery-optimization screen's answer to the screen that started tracking. */
@Singleton
class TrackingPermissionRepository @Inject constructor(
    @ApplicationContext context: Context,
    sharedPrefManager: SharedPrefManager,
) {
    private val _shouldStartAfterPermissionFlow = MutableStateFlow<Boolean?>(null)
    /** True: start tracking, false: don't, null: no answer yet. */
    val shouldStartAfterPermissionFlow: StateFlow<Boolean?> = _shouldStartAfterPermissionFlow

    fun setShouldStartAfterPermissionFlow(shouldStart: Boolean?) {
        _shouldStartAfterPermissionFlow.value = shouldStart
    }

    /** Only a device with battery-optimization settings to open gets the screen. */
    private val isAllowedToShowBatteryOptimization =
        MutableStateFlow(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).resolveActivity(context.packageManager) != null)

    fun isAllowedToShowBatteryOptimization(): StateFlow<Boolean> = isAllowedToShowBatteryOptimization
}
