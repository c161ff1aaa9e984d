/*
 * Implements the assisted worker factory by forwarding each create call to
 * CrashEvaluationLogFileUploadWorker_Factory. The static create wraps a single Impl in an
 * InstanceFactory, so every injection of the assisted factory receives that same object.
 */
package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CrashEvaluationLogFileUploadWorker_AssistedFactory_Impl implements CrashEvaluationLogFileUploadWorker_AssistedFactory {
  private final CrashEvaluationLogFileUploadWorker_Factory delegateFactory;

  CrashEvaluationLogFileUploadWorker_AssistedFactory_Impl(
      CrashEvaluationLogFileUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CrashEvaluationLogFileUploadWorker create(Context context, WorkerParameters parameters) {
    // Context and parameters are supplied by WorkManager at run time, so they are passed through
    // rather than injected.
    return delegateFactory.get(context, parameters);
  }

  public static Provider<CrashEvaluationLogFileUploadWorker_AssistedFactory> create(
      CrashEvaluationLogFileUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CrashEvaluationLogFileUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
