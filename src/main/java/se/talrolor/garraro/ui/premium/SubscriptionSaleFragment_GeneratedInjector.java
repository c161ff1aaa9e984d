/*
 * Declares the method through which Hilt's fragment component injects SubscriptionSaleFragment;
 * the base class casts its component to this type and calls it at most once per fragment.
 */
package se.talrolor.garraro.ui.premium;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SubscriptionSaleFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SubscriptionSaleFragment_GeneratedInjector {
  void injectSubscriptionSaleFragment(SubscriptionSaleFragment subscriptionSaleFragment);
}
