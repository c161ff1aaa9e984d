/*
 * Holds the crash-alarm cancel reasons and the reason the rider picked. The reasons are built once
 * from a string-array resource, one CancelAlarmReason per string, and the choice stays null until
 * chooseReason is called.
 */
package se.talrolor.garraro.ui.alarm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.CancelAlarmReason

/** The reasons a rider can give after a crash alarm, and the one chosen. */
class AlarmCancelViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built once when the view model is created, so strings loaded then remain for its lifetime.
     */
    val reasons: LiveData<List<CancelAlarmReason>> = MutableLiveData(
        application.resources.getStringArray(R.array.cancel_alarm_reasons).map(::CancelAlarmReason)
    )

    private val _chosenReason = MutableLiveData<CancelAlarmReason?>(null)
    val chosenReason: LiveData<CancelAlarmReason?> = _chosenReason

    fun chooseReason(reason: CancelAlarmReason) {
        // Setting value directly requires the main thread.
        _chosenReason.value = reason
    }
}
