/*
 * Builds CrashEvaluationLogFileUploadWorker from the run-time Context and WorkerParameters. The
 * worker has no injected dependencies here, so create takes no providers and get simply forwards
 * to newInstance.
 */
package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class CrashEvaluationLogFileUploadWorker_Factory {
  public CrashEvaluationLogFileUploadWorker get(Context context, WorkerParameters parameters) {
    return newInstance(context, parameters);
  }

  public static CrashEvaluationLogFileUploadWorker_Factory create() {
    return new CrashEvaluationLogFileUploadWorker_Factory();
  }

  public static CrashEvaluationLogFileUploadWorker newInstance(Context context,
      WorkerParameters workerParams) {
    return new CrashEvaluationLogFileUploadWorker(context, workerParams);
  }
}
