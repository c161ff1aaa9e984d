/*
 * Keeps, for the life of the process, the entry point of each flow still in progress, with null
 * meaning none recorded. The two save fields can change only through their set and reset methods.
 * viewRouteDetailPage and startNavigation are writable from anywhere.
 */
package se.talrolor.garraro.data.Analytics

/** Entry points remembered between starting a flow and tracking its end. */
object MixpanelEntryPoints {
    var viewRouteDetailPageEntryPoint: EntryPoint? = null
    var saveRouteEntryPoint: EntryPoint? = null
        private set
    var savePlannedRouteEntryPoint: EntryPoint? = null
        private set
    var startNavigationEntryPoint: EntryPoint? = null

    fun setSaveRouteEntryPoint(entryPoint: EntryPoint) {
        saveRouteEntryPoint = entryPoint
    }

    fun resetSaveRouteEntryPoint() {
        saveRouteEntryPoint = null
    }

    fun setSavePlannedRouteEntryPoint(entryPoint: EntryPoint) {
        savePlannedRouteEntryPoint = entryPoint
    }

    fun resetSavePlannedRouteEntryPoint() {
        savePlannedRouteEntryPoint = null
    }

    fun resetStartNavigationEntryPoint() {
        startNavigationEntryPoint = null
    }
}
