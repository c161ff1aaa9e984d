package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public abstract interface CrashLogFileUploadWorker_AssistedFactory extends WorkerAssistedFactory<CrashLogFileUploadWorker> {
}
