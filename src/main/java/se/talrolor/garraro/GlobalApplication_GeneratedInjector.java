/*
 * Singleton-component entry point whose single method fills the application's @Inject fields: the
 * worker factory and the RevenueCat service.
 */
package se.talrolor.garraro;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = GlobalApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface GlobalApplication_GeneratedInjector {
  void injectGlobalApplication(GlobalApplication globalApplication);
}
