/*
 * Hands the view model's key string to Dagger: get and the static provide both return KeyModule's
 * string after a check that throws on null, and create returns one shared instance.
 */
package se.talrolor.garraro.ui.premium;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SubscriptionSaleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The JVM initializes this holder on first use.
   */
  private static final class InstanceHolder {
    private static final SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
