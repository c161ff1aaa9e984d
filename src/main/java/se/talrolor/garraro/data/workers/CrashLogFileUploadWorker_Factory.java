package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

import se.talrolor.garraro.data.managers.SharedPrefManager;

public final class CrashLogFileUploadWorker_Factory {
  private final Provider<SharedPrefManager> sharedPrefManagerProvider;

  public CrashLogFileUploadWorker_Factory(Provider<SharedPrefManager> sharedPrefManagerProvider) {
    this.sharedPrefManagerProvider = sharedPrefManagerProvider;
  }

  public CrashLogFileUploadWorker get(Context context, WorkerParameters parameters) {
    return newInstance(context, parameters, sharedPrefManagerProvider.get());
  }

  public static CrashLogFileUploadWorker_Factory create(Provider<SharedPrefManager> sharedPrefManagerProvider) {
    return new CrashLogFileUploadWorker_Factory(sharedPrefManagerProvider);
  }

  public static CrashLogFileUploadWorker newInstance(Context context, WorkerParameters params, SharedPrefManager sharedPrefManager) {
    return new CrashLogFileUploadWorker(context, params, sharedPrefManager);
  }
}
