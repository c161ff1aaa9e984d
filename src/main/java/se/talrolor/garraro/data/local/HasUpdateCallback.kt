package se.talrolor.garraro.data.local

import se.talrolor.garraro.data.managers.UpdateCallback

/** A host that hands its save callback to child screens and is told when a save is done. */
interface HasUpdateCallback {
    fun getCallback(): UpdateCallback
    fun onCall()
}
