/*
 * Calling it asks the service's logging manager to upload the logfile, passing true.
 */
package se.talrolor.garraro.data.managers

internal class UploadAndClearLogFileAction(
    private val service: TrackingService
) : () -> Unit {
    override fun invoke() {
        service.loggingManager.uploadLogfile(true)
    }
}
