/*
 * Declares the assisted factory that Dagger implements to build ride tracking upload workers from
 * a context and parameters.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public abstract interface RideTrackingFileUploadWorker_AssistedFactory extends WorkerAssistedFactory<RideTrackingFileUploadWorker> {
}
