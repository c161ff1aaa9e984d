/*
 * Calling it asks the service's logging manager to upload the logfile, passing false and then
 * true.
 */
package se.talrolor.garraro.data.managers

internal class EvaluateForCrashUploadAction(
    private val service: TrackingService
) : () -> Unit {
    override fun invoke() {
        service.loggingManager.uploadLogfile(false, true)
    }
}
