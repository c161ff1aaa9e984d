/*
 * Hilt entry point in the service component whose method injects the dependencies of a given
 * TrackingService instance.
 */
package se.talrolor.garraro.data.managers;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = TrackingService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface TrackingService_GeneratedInjector {
  void injectTrackingService(TrackingService trackingService);
}
