/*
 * Registers the crash log upload worker's assisted factory in Dagger's string-keyed map of worker
 * factories, keyed by the worker's fully qualified class name.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract interface CrashLogFileUploadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("se.talrolor.garraro.data.workers.CrashLogFileUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(CrashLogFileUploadWorker_AssistedFactory factory);
}
