/*
 * Callback through which the reason list hands on the tapped cancel reason.
 */
package se.talrolor.garraro.ui.alarm

import se.talrolor.garraro.data.local.CancelAlarmReason

interface OnChooseReason {
    fun onChoose(reason: CancelAlarmReason)
}
