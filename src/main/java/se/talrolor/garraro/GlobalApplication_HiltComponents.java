/*
 * Declares the shape of the app's dependency-injection component tree, while the checked-in Dagger
 * implementation supplies every body. A component reaches its children only through builder entry
 * points it implements. SingletonC gives ActivityRetainedC and ServiceC builders,
 * ActivityRetainedC gives ActivityC builders, ActivityC gives FragmentC and ViewC builders, and
 * FragmentC gives ViewWithFragmentC builders. So a child can be built only after its parent
 * exists, and it sees its parent's bindings. ViewModelC is reached through the view-model factory
 * entry points on ActivityC and FragmentC.
 */
package se.talrolor.garraro;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import se.talrolor.garraro.data.managers.TrackingService_GeneratedInjector;
import se.talrolor.garraro.ui.alarm.AlarmFragment_GeneratedInjector;
import se.talrolor.garraro.ui.friends.AllUsersFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.DefineHazardFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment_GeneratedInjector;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.main.InfoPopupFragment_GeneratedInjector;
import se.talrolor.garraro.ui.main.MainActivity_GeneratedInjector;
import se.talrolor.garraro.ui.map.MapFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.MapSettingsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.LandingFragment_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.OnboardingFragment_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.StartingActivity_GeneratedInjector;
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment_GeneratedInjector;
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.RemovePlaceFragment_GeneratedInjector;
import se.talrolor.garraro.ui.places.SuggestPlaceFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.DroppedPinFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.NavigationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.PlanRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.RouteLegBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.SearchLocationFragment_GeneratedInjector;
import se.talrolor.garraro.ui.planroute.SearchResultFragment_GeneratedInjector;
import se.talrolor.garraro.ui.premium.SubscriptionSaleFragment_GeneratedInjector;
import se.talrolor.garraro.ui.profile.ProfileFriendList_GeneratedInjector;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.SaveRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.TrackedAndPlannedRoutesRootFragment_GeneratedInjector;
import se.talrolor.garraro.ui.routes.UploadMenuRoutesRootFragment_GeneratedInjector;
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment_GeneratedInjector;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetDialogFragment_GeneratedInjector;
import se.talrolor.garraro.ui.settings.SettingsActivity_GeneratedInjector;
import se.talrolor.garraro.ui.settings.SettingsActivity_HeaderFragment_GeneratedInjector;
import se.talrolor.garraro.ui.shareroute.ShareRouteFragment_GeneratedInjector;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment_GeneratedInjector;

/**
 * The component tree the checked-in {@code DaggerGlobalApplication_HiltComponents_SingletonC}
 * implements: one abstract class per Hilt component, each implementing the entry points its
 * members are read through (the generated injectors of the entry-point classes and Hilt's own
 * entry points), with a Builder interface for each subcomponent.
 */
public final class GlobalApplication_HiltComponents {
  /**
   * Serves only as a namespace for the nested component classes, and the private constructor keeps
   * it from being instantiated.
   */
  private GlobalApplication_HiltComponents() {
  }

  /**
   * Root component, with one instance for the application's lifetime. Hilt casts it to
   * GlobalApplication_GeneratedInjector to fill the application's fields, and to the two builder
   * entry points to start activity-retained and service components. Dropping any of these
   * interfaces makes that cast throw ClassCastException at runtime.
   */
  public abstract static class SingletonC implements GlobalApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Outlives configuration changes of one activity, so an activity recreated on rotation gets a
   * new ActivityC under the same ActivityRetainedC. The lifecycle entry point exposes the retained
   * lifecycle, whose cleared callbacks run when the activity finishes for good.
   */
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    /**
     * Used by the activity-retained manager to create one instance per retained activity scope.
     */
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One instance per activity. MainActivity, StartingActivity and SettingsActivity are injected by
   * casting this component to their injector interfaces, so an entry-point activity missing from
   * this list fails at that cast. The view-model entry points supply the default factory that
   * builds Hilt view models for the activity.
   */
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      StartingActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Seeded with the owning activity instance, which becomes a binding for this component and its
     * children.
     */
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One instance per fragment, created from its host activity's ActivityC, so fragment bindings
   * can use activity-scoped objects but not the reverse. Each listed injector belongs to a
   * fragment entry point, including SettingsActivity's nested HeaderFragment and
   * ProfileFriendList, and a new fragment entry point needs its injector added here.
   */
  public abstract static class FragmentC implements AlarmFragment_GeneratedInjector,
      AllUsersFragment_GeneratedInjector,
      DefineHazardFragment_GeneratedInjector,
      HazardTypeSettingsFragment_GeneratedInjector,
      PlaceHazardFragment_GeneratedInjector,
      SelectHazardBottomSheetFragment_GeneratedInjector,
      InfoPopupFragment_GeneratedInjector,
      MapFragment_GeneratedInjector,
      MapSettingsFragment_GeneratedInjector,
      RideSessionBottomSheetFragment_GeneratedInjector,
      SearchResultBottomSheetFragment_GeneratedInjector,
      SegmentBottomSheetFragment_GeneratedInjector,
      LandingFragment_GeneratedInjector,
      OnboardingFragment_GeneratedInjector,
      IceContactsFragment_GeneratedInjector,
      BatteryOptimizationFragment_GeneratedInjector,
      EditPlaceMapLocationFragment_GeneratedInjector,
      PlaceBottomSheetFragment_GeneratedInjector,
      RemovePlaceFragment_GeneratedInjector,
      SuggestPlaceFragment_GeneratedInjector,
      DroppedPinFragment_GeneratedInjector,
      NavigationFragment_GeneratedInjector,
      PlanRouteFragment_GeneratedInjector,
      PreviewRouteFragment_GeneratedInjector,
      RouteLegBottomSheetFragment_GeneratedInjector,
      RouteSettingsBottomSheetFragment_GeneratedInjector,
      SearchLocationFragment_GeneratedInjector,
      SearchResultFragment_GeneratedInjector,
      SubscriptionSaleFragment_GeneratedInjector,
      ProfileFriendList_GeneratedInjector,
      RoundTripGeneratorFragment_GeneratedInjector,
      PlannedRouteDetailFragment_GeneratedInjector,
      SaveRouteFragment_GeneratedInjector,
      TrackedAndPlannedRoutesRootFragment_GeneratedInjector,
      UploadMenuRoutesRootFragment_GeneratedInjector,
      SafetyTrackingFragment_GeneratedInjector,
      DeleteAccountBottomSheetDialogFragment_GeneratedInjector,
      SettingsActivity_HeaderFragment_GeneratedInjector,
      ShareRouteFragment_GeneratedInjector,
      ShareToFriendsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Seeded with the fragment instance, bound for injection into the fragment and its child
    // components.
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Built for views created with a fragment-backed context as a child of FragmentC, so such views
   * can use fragment bindings. No custom view is an injection target here, so it carries only
   * Hilt's base interfaces.
   */
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Seeded with the view being injected.
     */
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Built for views whose context is the activity, as a child of ActivityC. Unlike
   * ViewWithFragmentC, it cannot see fragment bindings.
   */
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Seeded with the view instance and reached through ActivityC's view builder entry point.
     */
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One instance per Hilt view model. The factories entry point supplies the view-model providers
   * that HiltViewModelFactory looks up by key to build each view model.
   */
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Seeded per view model with its SavedStateHandle before build is called.
     */
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  public abstract static class ServiceC implements TrackingService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Seeded with the service instance and reached through SingletonC's service builder entry
     * point.
     */
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
