/*
 * Registers the worker's assisted factory in Dagger's map of worker factories, keyed by the
 * worker's fully qualified class name.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public abstract interface CrashEvaluationLogFileUploadWorker_HiltModule {
  /**
   * The string key must match the worker's class name exactly. Otherwise the lookup by class name
   * finds no factory for this worker.
   */
  @Binds
  @IntoMap
  @StringKey("se.talrolor.garraro.data.workers.CrashEvaluationLogFileUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      CrashEvaluationLogFileUploadWorker_AssistedFactory factory);
}
