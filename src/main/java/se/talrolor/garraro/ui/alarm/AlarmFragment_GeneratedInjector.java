/*
 * Hilt entry point installed in the fragment component, through which that component injects
 * AlarmFragment's @Inject fields.
 */
package se.talrolor.garraro.ui.alarm;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = AlarmFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface AlarmFragment_GeneratedInjector {
  void injectAlarmFragment(AlarmFragment alarmFragment);
}
