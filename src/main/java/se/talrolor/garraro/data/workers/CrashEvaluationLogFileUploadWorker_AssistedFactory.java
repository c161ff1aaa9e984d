/*
 * Dagger assisted-factory contract that lets Hilt's worker factory build
 * CrashEvaluationLogFileUploadWorker from a Context and WorkerParameters.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public abstract interface CrashEvaluationLogFileUploadWorker_AssistedFactory extends WorkerAssistedFactory<CrashEvaluationLogFileUploadWorker> {
}
