package se.talrolor.garraro.data.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class CrashLogFileUploadWorker_AssistedFactory_Impl implements CrashLogFileUploadWorker_AssistedFactory {
  private final CrashLogFileUploadWorker_Factory delegateFactory;

  CrashLogFileUploadWorker_AssistedFactory_Impl(CrashLogFileUploadWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CrashLogFileUploadWorker create(Context context, WorkerParameters parameters) {
    return delegateFactory.get(context, parameters);
  }

  public static Provider<CrashLogFileUploadWorker_AssistedFactory> create(CrashLogFileUploadWorker_Factory delegateFactory) {
    return InstanceFactory.create(new CrashLogFileUploadWorker_AssistedFactory_Impl(delegateFactory));
  }
}
