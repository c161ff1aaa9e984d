/*
 * Wires the application's dependency graph for Hilt: a root singleton component creates and caches
 * one instance of each shared manager, repository and service, and child components cover the
 * activity-retained, activity, fragment, view, view-with-fragment, view-model and service scopes.
 * Each child is made by a small builder that requires its seed object (a SavedStateHandleHolder,
 * Activity, Fragment, View, Service, or a SavedStateHandle with a ViewModelLifecycle). The child
 * then keeps references to its ancestors, so every binding it hands out is resolved through the
 * root SingletonCImpl. Objects come from per-component SwitchingProvider classes that dispatch on
 * an integer id; they are wrapped in DoubleCheck or SingleCheck where one instance must be reused.
 * Inject methods copy cached instances into the application, activities, fragments and the
 * tracking service, while the view-model component constructs a new ViewModel on each request and
 * lists them in class-keyed maps.
 */
package se.talrolor.garraro;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mapbox.navigation.core.MapboxNavigation;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import io.ktor.client.HttpClient;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import se.talrolor.garraro.data.dataSources.CustomRoutingDataSource;
import se.talrolor.garraro.data.dataSources.HazardWarningsRemoteDataSource;
import se.talrolor.garraro.data.dataSources.ImagesDataSource;
import se.talrolor.garraro.data.dataSources.LocationSearchDataSource;
import se.talrolor.garraro.data.dataSources.PlacesRemoteDataSource;
import se.talrolor.garraro.data.dataSources.SegmentsRemoteDataSource;
import se.talrolor.garraro.data.dataSources.SpeedLimitRemoteDataSource;
import se.talrolor.garraro.data.di.DispatcherModule;
import se.talrolor.garraro.data.di.DispatcherModule_ProvidesDefaultDispatcherFactory;
import se.talrolor.garraro.data.di.DispatcherModule_ProvidesIoDispatcherFactory;
import se.talrolor.garraro.data.di.DispatcherModule_ProvidesMainDispatcherFactory;
import se.talrolor.garraro.data.di.ExplorerPoiModule;
import se.talrolor.garraro.data.di.ExplorerPoiModule_ProvideExplorerPoiProvidersFactory;
import se.talrolor.garraro.data.di.ExplorerPoiProvider;
import se.talrolor.garraro.data.di.FirebaseModule;
import se.talrolor.garraro.data.di.FirebaseModule_ProvideRemoteConfigFactory;
import se.talrolor.garraro.data.di.KtorModule;
import se.talrolor.garraro.data.di.KtorModule_ProvideKtorClientFactory;
import se.talrolor.garraro.data.di.MapboxModule;
import se.talrolor.garraro.data.di.MapboxModule_ProvideMapboxNavigationFactory;
import se.talrolor.garraro.data.di.RainViewerAPI;
import se.talrolor.garraro.data.di.RetrofitModule;
import se.talrolor.garraro.data.di.RetrofitModule_ProvideRainViewerApiFactory;
import se.talrolor.garraro.data.di.SystemServicesModule;
import se.talrolor.garraro.data.di.SystemServicesModule_ProvideAudioManagerFactory;
import se.talrolor.garraro.data.di.SystemServicesModule_ProvideConnectivityManagerFactory;
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine;
import se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine;
import se.talrolor.garraro.data.machines.TrackingStateMachine;
import se.talrolor.garraro.data.managers.AudioPlaybackManager;
import se.talrolor.garraro.data.managers.AuthTokenManager;
import se.talrolor.garraro.data.managers.AutoRecenterTimerManager;
import se.talrolor.garraro.data.managers.DroppedPinManager;
import se.talrolor.garraro.data.managers.ExplorerModeManager;
import se.talrolor.garraro.data.managers.FileDeletionManager;
import se.talrolor.garraro.data.managers.FileLoggingManager;
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager;
import se.talrolor.garraro.data.managers.HazardWarningsManager;
import se.talrolor.garraro.data.managers.HazardsMapManager;
import se.talrolor.garraro.data.managers.LocationManager;
import se.talrolor.garraro.data.managers.LoggingManager;
import se.talrolor.garraro.data.managers.MapManager;
import se.talrolor.garraro.data.managers.MapStyleManager;
import se.talrolor.garraro.data.managers.NavigationManager;
import se.talrolor.garraro.data.managers.PinMapManager;
import se.talrolor.garraro.data.managers.PlacesMapManager;
import se.talrolor.garraro.data.managers.PurchaseManager;
import se.talrolor.garraro.data.managers.RainRadarApiManager;
import se.talrolor.garraro.data.managers.RainRadarMapManager;
import se.talrolor.garraro.data.managers.RandomDetourManager;
import se.talrolor.garraro.data.managers.RandomDetourMapManager;
import se.talrolor.garraro.data.managers.RideSessionManager;
import se.talrolor.garraro.data.managers.RideSessionMapManager;
import se.talrolor.garraro.data.managers.RoughnessMapManager;
import se.talrolor.garraro.data.managers.RouteMapManager;
import se.talrolor.garraro.data.managers.SearchResultManager;
import se.talrolor.garraro.data.managers.SearchResultMapManager;
import se.talrolor.garraro.data.managers.SegmentsMapManager;
import se.talrolor.garraro.data.managers.SharedPrefManager;
import se.talrolor.garraro.data.managers.StartupPopupManager;
import se.talrolor.garraro.data.managers.TopographicMapManager;
import se.talrolor.garraro.data.managers.TrackingMapManager;
import se.talrolor.garraro.data.managers.TrackingService;
import se.talrolor.garraro.data.managers.TrackingService_MembersInjector;
import se.talrolor.garraro.data.managers.TripPlannerManager;
import se.talrolor.garraro.data.repositories.BlockedContentRepository;
import se.talrolor.garraro.data.repositories.CurrentRideRepository;
import se.talrolor.garraro.data.repositories.CurrentUserRepository;
import se.talrolor.garraro.data.repositories.FriendsRepository;
import se.talrolor.garraro.data.repositories.HazardWarningsRepository;
import se.talrolor.garraro.data.repositories.ImagesRepository;
import se.talrolor.garraro.data.repositories.MapSettingsRepository;
import se.talrolor.garraro.data.repositories.PlacesRepository;
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository;
import se.talrolor.garraro.data.repositories.PublicUserRepository;
import se.talrolor.garraro.data.repositories.SegmentsRepository;
import se.talrolor.garraro.data.repositories.SpeedLimitRepository;
import se.talrolor.garraro.data.repositories.SubscriptionsRepository;
import se.talrolor.garraro.data.repositories.TrackedRidesRepository;
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository;
import se.talrolor.garraro.data.repositories.TripPlannerRepository;
import se.talrolor.garraro.data.services.BillingClientService;
import se.talrolor.garraro.data.services.MapboxRouteRequesterService;
import se.talrolor.garraro.data.services.NetworkMonitor;
import se.talrolor.garraro.data.services.RevenueCatService;
import se.talrolor.garraro.data.utils.FirestoreViewModel;
import se.talrolor.garraro.data.utils.FirestoreViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.data.workers.CrashEvaluationLogFileUploadWorker;
import se.talrolor.garraro.data.workers.CrashEvaluationLogFileUploadWorker_AssistedFactory;
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker;
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_AssistedFactory;
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker;
import se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_AssistedFactory;
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker;
import se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker_AssistedFactory;
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel;
import se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.alarm.AlarmFragment;
import se.talrolor.garraro.ui.alarm.AlarmFragment_MembersInjector;
import se.talrolor.garraro.ui.alarm.AlarmViewModel;
import se.talrolor.garraro.ui.alarm.AlarmViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.common.CurrentUserViewModel;
import se.talrolor.garraro.ui.common.CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.friends.AllUsersFragment;
import se.talrolor.garraro.ui.friends.AllUsersFragment_MembersInjector;
import se.talrolor.garraro.ui.hazards.DefineHazardFragment;
import se.talrolor.garraro.ui.hazards.DefineHazardFragment_MembersInjector;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsFragment;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel;
import se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment;
import se.talrolor.garraro.ui.hazards.PlaceHazardFragment_MembersInjector;
import se.talrolor.garraro.ui.hazards.PlaceHazardViewModel;
import se.talrolor.garraro.ui.hazards.PlaceHazardViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel;
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.main.InfoPopupFragment;
import se.talrolor.garraro.ui.main.MainActivity;
import se.talrolor.garraro.ui.main.MainActivity_MembersInjector;
import se.talrolor.garraro.ui.map.MapCommunicatingFragment_MembersInjector;
import se.talrolor.garraro.ui.map.MapFragment;
import se.talrolor.garraro.ui.map.MapFragment_MembersInjector;
import se.talrolor.garraro.ui.map.MapSettingsFragment;
import se.talrolor.garraro.ui.map.MapSettingsFragment_MembersInjector;
import se.talrolor.garraro.ui.map.MapSettingsViewModel;
import se.talrolor.garraro.ui.map.MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.MapViewModel;
import se.talrolor.garraro.ui.map.MapViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel;
import se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel;
import se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment;
import se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel;
import se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.LandingFragment;
import se.talrolor.garraro.ui.onboarding.LandingViewModel;
import se.talrolor.garraro.ui.onboarding.LandingViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.OnboardingFragment;
import se.talrolor.garraro.ui.onboarding.OnboardingViewModel;
import se.talrolor.garraro.ui.onboarding.OnboardingViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.StartingActivity;
import se.talrolor.garraro.ui.onboarding.StartingActivityViewModel;
import se.talrolor.garraro.ui.onboarding.StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.StartingActivity_MembersInjector;
import se.talrolor.garraro.ui.onboarding.emergencyServices.IceContactsFragment;
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel;
import se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel;
import se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.permission.BatteryOptimizationFragment;
import se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel;
import se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationFragment;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel;
import se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment;
import se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel;
import se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.RemovePlaceFragment;
import se.talrolor.garraro.ui.places.RemovePlaceViewModel;
import se.talrolor.garraro.ui.places.RemovePlaceViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.places.SuggestPlaceFragment;
import se.talrolor.garraro.ui.places.SuggestPlaceViewModel;
import se.talrolor.garraro.ui.places.SuggestPlaceViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.DroppedPinFragment;
import se.talrolor.garraro.ui.planroute.DroppedPinViewModel;
import se.talrolor.garraro.ui.planroute.DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.NavigationFragment;
import se.talrolor.garraro.ui.planroute.NavigationFragment_MembersInjector;
import se.talrolor.garraro.ui.planroute.NavigationViewModel;
import se.talrolor.garraro.ui.planroute.NavigationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.PlanRouteFragment;
import se.talrolor.garraro.ui.planroute.PlanRouteViewModel;
import se.talrolor.garraro.ui.planroute.PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment;
import se.talrolor.garraro.ui.planroute.PreviewRouteViewModel;
import se.talrolor.garraro.ui.planroute.PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.RouteLegBottomSheetFragment;
import se.talrolor.garraro.ui.planroute.RouteLegBottomSheetViewModel;
import se.talrolor.garraro.ui.planroute.RouteLegBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetFragment;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel;
import se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.SearchLocationFragment;
import se.talrolor.garraro.ui.planroute.SearchLocationFragment_MembersInjector;
import se.talrolor.garraro.ui.planroute.SearchLocationViewModel;
import se.talrolor.garraro.ui.planroute.SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.planroute.SearchResultFragment;
import se.talrolor.garraro.ui.planroute.SearchResultViewModel;
import se.talrolor.garraro.ui.planroute.SearchResultViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.premium.PremiumCancelViewModel;
import se.talrolor.garraro.ui.premium.PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.premium.PremiumViewModel;
import se.talrolor.garraro.ui.premium.PremiumViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.premium.SubscriptionSaleFragment;
import se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel;
import se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.profile.ProfileFriendList;
import se.talrolor.garraro.ui.profile.ProfileFriendListViewModel;
import se.talrolor.garraro.ui.profile.ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorFragment;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel;
import se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.FilterRoutesViewModel;
import se.talrolor.garraro.ui.routes.FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment_MembersInjector;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel;
import se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.SaveRouteFragment;
import se.talrolor.garraro.ui.routes.SaveRouteFragment_MembersInjector;
import se.talrolor.garraro.ui.routes.SaveRouteViewModel;
import se.talrolor.garraro.ui.routes.SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.routes.TrackedAndPlannedRoutesRootFragment;
import se.talrolor.garraro.ui.routes.UploadMenuRoutesRootFragment;
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment;
import se.talrolor.garraro.ui.safetytracking.SafetyTrackingFragment_MembersInjector;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetDialogFragment;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel;
import se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.settings.SettingsActivity;
import se.talrolor.garraro.ui.settings.SettingsActivity_HeaderFragment_MembersInjector;
import se.talrolor.garraro.ui.settings.SettingsActivity_MembersInjector;
import se.talrolor.garraro.ui.shareroute.ShareRouteFragment;
import se.talrolor.garraro.ui.shareroute.ShareRouteViewModel;
import se.talrolor.garraro.ui.shareroute.ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsFragment;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel;
import se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel;
import se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory;
import se.talrolor.garraro.ui.viewmodels.RideUploadViewModel;
import se.talrolor.garraro.ui.viewmodels.RideUploadViewModel_HiltModules_KeyModule_ProvideFactory;

/**
 * Holds no state. The private constructor prevents instances, and builder() is the only way in; a
 * graph exists only after Builder.build() returns the root component.
 */
public final class DaggerGlobalApplication_HiltComponents_SingletonC {
  private DaggerGlobalApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call. Builders share nothing, so two build() calls give two
   * independent graphs, each with its own singleton caches and its own SharedPrefManager,
   * TrackingStateMachine and so on.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects module instances for the root component, but only the ApplicationContextModule is
   * stored. The other setters merely null-check their argument. Bindings from those modules are
   * reached through static factory calls such as
   * DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), which take no
   * module instance.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called. build() refuses to proceed while
     * it is unset, because every binding that needs a Context reads it through
     * ApplicationContextModule_ProvideContextFactory.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a bad argument fails at
     * the setter rather than inside build(). Calling the setter twice keeps the last module
     * passed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dispatcherModule(DispatcherModule dispatcherModule) {
      // The null check still runs, so passing null throws NullPointerException even though the
      // argument is then dropped. The same holds for each of the module setters below.
      Preconditions.checkNotNull(dispatcherModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder explorerPoiModule(ExplorerPoiModule explorerPoiModule) {
      Preconditions.checkNotNull(explorerPoiModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder firebaseModule(FirebaseModule firebaseModule) {
      Preconditions.checkNotNull(firebaseModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_WorkerFactoryModule(
        HiltWrapper_WorkerFactoryModule hiltWrapper_WorkerFactoryModule) {
      Preconditions.checkNotNull(hiltWrapper_WorkerFactoryModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder ktorModule(KtorModule ktorModule) {
      Preconditions.checkNotNull(ktorModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder mapboxModule(MapboxModule mapboxModule) {
      Preconditions.checkNotNull(mapboxModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder retrofitModule(RetrofitModule retrofitModule) {
      Preconditions.checkNotNull(retrofitModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder systemServicesModule(SystemServicesModule systemServicesModule) {
      Preconditions.checkNotNull(systemServicesModule);
      return this;
    }

    /**
     * Terminal step for the graph.
     */
    public GlobalApplication_HiltComponents.SingletonC build() {
      // checkBuilderRequirement throws IllegalStateException naming ApplicationContextModule when
      // the setter was never called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The new SingletonCImpl runs initialize(), which only assigns provider fields. None of the
      // singletons is constructed until something first calls get() on its provider, normally
      // during injection of the application or an activity.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Returned by SingletonCImpl.retainedComponentBuilder(). It carries the root component and needs
   * exactly one SavedStateHandleHolder before build() passes both to a new ActivityRetainedCImpl.
   */
  private static final class ActivityRetainedCBuilder implements GlobalApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Set by savedStateHandleHolder() and required by build().
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with NullPointerException, before build() is reached.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ActivityRetainedC build() {
      // A missing holder gives IllegalStateException. Nothing stops build() from running twice on
      // one builder; each call yields a separate retained component with its own cached
      // ActivityRetainedLifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Returned by SingletonCImpl.serviceComponentBuilder(). A Service must be set before build(),
   * otherwise checkBuilderRequirement throws IllegalStateException. The resulting ServiceCImpl
   * resolves everything through the root component it was given.
   */
  private static final class ServiceCBuilder implements GlobalApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected at once; build() later checks only that the setter was called.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Returned by FragmentCImpl.viewWithFragmentComponentBuilder(). It carries the whole ancestor
   * chain (root, retained, activity, fragment), so the view component built from it can reach any
   * of them. A View must be supplied first.
   */
  private static final class ViewWithFragmentCBuilder implements GlobalApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Null check at the setter; the required-field check happens in build().
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Passes all four ancestors plus the view into the new component; the fragment given to this
      // builder becomes the view's parent.
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Same pattern as the fragment-hosted view builder, but its ancestor chain stops at the
   * activity. It is returned by ActivityCImpl.viewComponentBuilder().
   */
  private static final class ViewCBuilder implements GlobalApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      // Missing view gives IllegalStateException; otherwise a ViewCImpl is created with the root,
      // retained and activity references.
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Links a view-model component straight to the retained component, skipping the activity and
   * fragment levels. Both a SavedStateHandle and a ViewModelLifecycle must be set.
   */
  private static final class ViewModelCBuilder implements GlobalApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ViewModelC build() {
      // The two requirements are checked in this order, so when both are missing the exception
      // names SavedStateHandle first.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Every call yields a new ViewModelCImpl with a new set of 43 providers. Nothing built by an
      // earlier call is reused apart from the root singletons.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Returned by ActivityRetainedCImpl.activityComponentBuilder(). The ActivityCImpl it builds
   * shares the retained component passed in here. Activities created from the same retained
   * component therefore reach the same ActivityRetainedLifecycle.
   */
  private static final class ActivityCBuilder implements GlobalApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.ActivityC build() {
      // No Activity set gives IllegalStateException. The activity object itself is checked for
      // null only at the setter.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Returned by ActivityCImpl.fragmentComponentBuilder(). It keeps root, retained and activity
   * references so the fragment component can pass them on to view-with-fragment builders.
   */
  private static final class FragmentCBuilder implements GlobalApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public GlobalApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Creates a FragmentCImpl whose ancestors are exactly the three references held by this
      // builder.
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Records its four ancestors and offers no bindings or inject methods of its own. Views that
   * need only singletons would get them through those ancestor references.
   */
  private static final class ViewWithFragmentCImpl extends GlobalApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Equal to this; kept in the same form as the other components' self-reference fields.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-scope component. Its inject methods fill fields of specific fragment types, and it
   * creates child view components. It holds no providers of its own, so every value a fragment
   * gets here is a root singleton, except the CustomRoutingDataSource for
   * PlannedRouteDetailFragment, which is built new on each injection.
   */
  private static final class FragmentCImpl extends GlobalApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Equal to this; handed to ViewWithFragmentCBuilder so that views created under this fragment
     * see it as their parent component.
     */
    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the host activity, so a fragment's ViewModels are resolved against the same key
     * set and the same retained component as the activity's own. Each call still produces a new
     * factory-factory object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * A new builder on every call, tied to this fragment and its ancestors.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Empty: this component sets nothing on a BatteryOptimizationFragment. Each empty inject
     * method below, down to injectUploadMenuRoutesRootFragment, likewise leaves its fragment
     * unchanged.
     */
    @Override
    public void injectBatteryOptimizationFragment(BatteryOptimizationFragment arg0) {
    }

    @Override
    public void injectDeleteAccountBottomSheetDialogFragment(
        DeleteAccountBottomSheetDialogFragment arg0) {
    }

    @Override
    public void injectDroppedPinFragment(DroppedPinFragment arg0) {
    }

    @Override
    public void injectEditPlaceMapLocationFragment(EditPlaceMapLocationFragment arg0) {
    }

    @Override
    public void injectHazardTypeSettingsFragment(HazardTypeSettingsFragment arg0) {
    }

    @Override
    public void injectIceContactsFragment(IceContactsFragment arg0) {
    }

    @Override
    public void injectInfoPopupFragment(InfoPopupFragment arg0) {
    }

    @Override
    public void injectLandingFragment(LandingFragment arg0) {
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment arg0) {
    }

    @Override
    public void injectPlaceBottomSheetFragment(PlaceBottomSheetFragment arg0) {
    }

    @Override
    public void injectPlanRouteFragment(PlanRouteFragment arg0) {
    }

    @Override
    public void injectProfileFriendList(ProfileFriendList arg0) {
    }

    @Override
    public void injectRemovePlaceFragment(RemovePlaceFragment arg0) {
    }

    @Override
    public void injectRideSessionBottomSheetFragment(RideSessionBottomSheetFragment arg0) {
    }

    @Override
    public void injectRoundTripGeneratorFragment(RoundTripGeneratorFragment arg0) {
    }

    @Override
    public void injectRouteLegBottomSheetFragment(RouteLegBottomSheetFragment arg0) {
    }

    @Override
    public void injectRouteSettingsBottomSheetFragment(RouteSettingsBottomSheetFragment arg0) {
    }

    @Override
    public void injectSearchResultBottomSheetFragment(SearchResultBottomSheetFragment arg0) {
    }

    @Override
    public void injectSearchResultFragment(SearchResultFragment arg0) {
    }

    @Override
    public void injectSegmentBottomSheetFragment(SegmentBottomSheetFragment arg0) {
    }

    @Override
    public void injectSelectHazardBottomSheetFragment(SelectHazardBottomSheetFragment arg0) {
    }

    @Override
    public void injectShareRouteFragment(ShareRouteFragment arg0) {
    }

    @Override
    public void injectShareToFriendsFragment(ShareToFriendsFragment arg0) {
    }

    @Override
    public void injectSubscriptionSaleFragment(SubscriptionSaleFragment arg0) {
    }

    @Override
    public void injectSuggestPlaceFragment(SuggestPlaceFragment arg0) {
    }

    @Override
    public void injectTrackedAndPlannedRoutesRootFragment(TrackedAndPlannedRoutesRootFragment arg0) {
    }

    @Override
    public void injectUploadMenuRoutesRootFragment(UploadMenuRoutesRootFragment arg0) {
    }

    /**
     * Non-empty inject methods forward to a private helper with a 2 suffix. The helper returns the
     * instance, but the return value is dropped here because injection works by setting fields on
     * the fragment in place.
     */
    @Override
    public void injectAlarmFragment(AlarmFragment arg0) {
      injectAlarmFragment2(arg0);
    }

    @Override
    public void injectAllUsersFragment(AllUsersFragment arg0) {
      injectAllUsersFragment2(arg0);
    }

    @Override
    public void injectDefineHazardFragment(DefineHazardFragment arg0) {
      injectDefineHazardFragment2(arg0);
    }

    @Override
    public void injectPlaceHazardFragment(PlaceHazardFragment arg0) {
      injectPlaceHazardFragment2(arg0);
    }

    @Override
    public void injectMapFragment(MapFragment arg0) {
      injectMapFragment2(arg0);
    }

    @Override
    public void injectMapSettingsFragment(MapSettingsFragment arg0) {
      injectMapSettingsFragment2(arg0);
    }

    @Override
    public void injectNavigationFragment(NavigationFragment arg0) {
      injectNavigationFragment2(arg0);
    }

    @Override
    public void injectPreviewRouteFragment(PreviewRouteFragment arg0) {
      injectPreviewRouteFragment2(arg0);
    }

    @Override
    public void injectSearchLocationFragment(SearchLocationFragment arg0) {
      injectSearchLocationFragment2(arg0);
    }

    @Override
    public void injectPlannedRouteDetailFragment(PlannedRouteDetailFragment arg0) {
      injectPlannedRouteDetailFragment2(arg0);
    }

    @Override
    public void injectSaveRouteFragment(SaveRouteFragment arg0) {
      injectSaveRouteFragment2(arg0);
    }

    @Override
    public void injectSafetyTrackingFragment(SafetyTrackingFragment arg0) {
      injectSafetyTrackingFragment2(arg0);
    }

    @Override
    public void injectSettingsActivity_HeaderFragment(
        SettingsActivity.HeaderFragment arg0) {
      // The nested SettingsActivity.HeaderFragment is forwarded to injectHeaderFragment, which
      // sets the purchase and remote-config managers.
      injectHeaderFragment(arg0);
    }

    /**
     * Sets the one field AlarmFragment takes from this component.
     */
    private AlarmFragment injectAlarmFragment2(AlarmFragment instance) {
      // The first get() anywhere in the app constructs TrackingStateMachine (and, through it,
      // MapSettingsRepository). Later calls, including those for MainActivity, SettingsActivity
      // and TrackingService, return that same object.
      AlarmFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      return instance;
    }

    private AllUsersFragment injectAllUsersFragment2(AllUsersFragment instance) {
      // BlockedContentRepository is the same instance given to FriendsRepository, MainActivity and
      // several ViewModels, so any state it keeps is shared with them.
      AllUsersFragment_MembersInjector.injectBlockedContentRepository(instance, singletonCImpl.blockedContentRepositoryProvider.get());
      return instance;
    }

    private DefineHazardFragment injectDefineHazardFragment2(DefineHazardFragment instance) {
      // DefineHazardFragment and PlaceHazardFragment receive the same
      // AutoRecenterTimerStateMachine as the map screens. Creating it the first time also builds
      // TrackingStateMachine and MapSettingsRepository (case 52 needs both).
      DefineHazardFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    private PlaceHazardFragment injectPlaceHazardFragment2(PlaceHazardFragment instance) {
      PlaceHazardFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    /**
     * The first seven calls set fields declared on the MapCommunicatingFragment base type through
     * that type's injector. Only the last two, CurrentRideRepository and SharedPrefManager, belong
     * to MapFragment itself. NavigationFragment and PreviewRouteFragment repeat the same base-type
     * block, so all three map screens work on one set of state machines and managers.
     */
    private MapFragment injectMapFragment2(MapFragment instance) {
      MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, singletonCImpl.droppedPinManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      // Subclass fields are set after the base-type fields. Both values come from cached
      // providers, so the order does not change which objects are injected.
      MapFragment_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      MapFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    private MapSettingsFragment injectMapSettingsFragment2(MapSettingsFragment instance) {
      MapSettingsFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    /**
     * Same seven base-type fields as MapFragment, then NavigationFragment's own two fields.
     */
    private NavigationFragment injectNavigationFragment2(NavigationFragment instance) {
      MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, singletonCImpl.droppedPinManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      NavigationFragment_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      NavigationFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    /**
     * Only the base-type block; PreviewRouteFragment declares no injected fields of its own in
     * this graph.
     */
    private PreviewRouteFragment injectPreviewRouteFragment2(PreviewRouteFragment instance) {
      MapCommunicatingFragment_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      MapCommunicatingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MapCommunicatingFragment_MembersInjector.injectDroppedPinManager(instance, singletonCImpl.droppedPinManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MapCommunicatingFragment_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      return instance;
    }

    private SearchLocationFragment injectSearchLocationFragment2(SearchLocationFragment instance) {
      // SearchLocationFragment takes only the auto-recenter state machine; its search data comes
      // from its ViewModel.
      SearchLocationFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    /**
     * MapboxRouteRequesterService is the cached singleton, but customRoutingDataSource() builds a
     * new CustomRoutingDataSource on every call. For example, injecting two
     * PlannedRouteDetailFragment instances creates two data sources, both different from the one
     * inside TripPlannerRepository. The FirebaseRemoteConfigManager and AuthTokenManager inside
     * all of them are the same shared objects.
     */
    private PlannedRouteDetailFragment injectPlannedRouteDetailFragment2(
        PlannedRouteDetailFragment instance) {
      PlannedRouteDetailFragment_MembersInjector.injectMapboxRouteRequesterService(instance, singletonCImpl.mapboxRouteRequesterServiceProvider.get());
      PlannedRouteDetailFragment_MembersInjector.injectCustomRoutingApi(instance, singletonCImpl.customRoutingDataSource());
      return instance;
    }

    private SaveRouteFragment injectSaveRouteFragment2(SaveRouteFragment instance) {
      // The same SharedPrefManager that MainActivity and most managers receive.
      SaveRouteFragment_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      return instance;
    }

    private SafetyTrackingFragment injectSafetyTrackingFragment2(SafetyTrackingFragment instance) {
      // SafetyTrackingFragment shares both state machines with MainActivity and the map screens.
      SafetyTrackingFragment_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      SafetyTrackingFragment_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      return instance;
    }

    /**
     * On first use, PurchaseManager pulls in a chain through case 22:
     * PremiumSubscriptionRepository (16), BillingClientService (20), SubscriptionsRepository (19,
     * which also needs ImagesRepository 21), RevenueCatService (7), SharedPrefManager (2) and
     * FirebaseRemoteConfigManager (9, which needs 10).
     */
    private SettingsActivity.HeaderFragment injectHeaderFragment(
        SettingsActivity.HeaderFragment instance) {
      SettingsActivity_HeaderFragment_MembersInjector.injectPurchaseManager(instance, singletonCImpl.purchaseManagerProvider.get());
      // The field on the header fragment is named remoteConfigManager, but it receives the
      // FirebaseRemoteConfigManager singleton.
      SettingsActivity_HeaderFragment_MembersInjector.injectRemoteConfigManager(instance, singletonCImpl.firebaseRemoteConfigManagerProvider.get());
      return instance;
    }
  }

  /**
   * Records its ancestors only; it provides nothing and injects nothing.
   */
  private static final class ViewCImpl extends GlobalApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity-scope component. It injects the three activity types from root singletons, returns
   * builders for fragment, view and view-model components, and reports which ViewModel classes
   * this graph can create. Each builder it returns gets the same root and retained references, so
   * fragments and views under one activity share its ancestors.
   */
  private static final class ActivityCImpl extends GlobalApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Equal to this; passed to fragment and view builders as their activity parent.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Pairs the ViewModel key set with a new ViewModelCBuilder. The key set marks which ViewModel
     * classes belong to this graph, and the builder creates a ViewModelCImpl for each one
     * requested. Both the factory-factory and the builder are new on every call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Builds a set from 43 key strings supplied by the KeyModule factories, then Maps.asMap views
     * it as a map whose every value is true.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // LazyClassKeyMap lets a lookup by Class be matched against these strings without loading
      // each listed class up front. Hilt's default factory handles a class only if its key is
      // present here, even when getHiltViewModelMap has a provider for it.
      return LazyClassKeyMap.of(Maps.asMap(ImmutableSet.<String>of(ActivityFeedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), AlarmViewModel_HiltModules_KeyModule_ProvideFactory.provide(), BatteryOptimizationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CurrentUserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DeleteAccountBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DroppedPinViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditPlaceMapLocationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FilterRoutesViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FirestoreViewModel_HiltModules_KeyModule_ProvideFactory.provide(), HazardTypeSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), LandingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MapSettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MapViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OnboardingViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlaceBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlaceHazardViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlanRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PlannedRouteDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PremiumCancelViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PremiumViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PreviewRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ProfileFriendListViewModel_HiltModules_KeyModule_ProvideFactory.provide(), QuestionnaireViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RemovePlaceViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RideSessionBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RideUploadViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RoundTripGeneratorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RouteLegBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RouteSettingsBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SaveRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchLocationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchResultBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchResultViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SegmentBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SelectHazardBottomSheetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ShareRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ShareToFriendsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SocialFeedViewModel_HiltModules_KeyModule_ProvideFactory.provide(), StartingActivityViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SubscriptionSaleViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SuggestPlaceViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserInfoNameViewModel_HiltModules_KeyModule_ProvideFactory.provide()), key -> true));
    }

    /**
     * Another route to the same view-model builder. Like getHiltInternalFactoryFactory, it returns
     * a new builder on each call, bound to this activity's retained component rather than to the
     * activity.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * New fragment builder per call, carrying this activity as the parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * New view builder per call for views whose chain stops at this activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Forwards to the helper that sets all of MainActivity's fields.
     */
    @Override
    public void injectMainActivity(MainActivity arg0) {
      injectMainActivity2(arg0);
    }

    @Override
    public void injectStartingActivity(StartingActivity arg0) {
      injectStartingActivity2(arg0);
    }

    @Override
    public void injectSettingsActivity(SettingsActivity arg0) {
      injectSettingsActivity2(arg0);
    }

    /**
     * Sets 32 fields, all from root providers. Every get() here except MapboxNavigation forces its
     * singleton into existence during injection, so injecting MainActivity first builds much of
     * the graph, including MapManager with its twelve map-layer managers.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      // DoubleCheck.lazy wraps the already scoped provider, so MapboxNavigation is not constructed
      // until the activity first calls get(). After that, the Lazy and
      // provideMapboxNavigationProvider return the same object that MapboxRouteRequesterService
      // received.
      MainActivity_MembersInjector.injectMapboxNavigation(instance, DoubleCheck.lazy(singletonCImpl.provideMapboxNavigationProvider));
      MainActivity_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      MainActivity_MembersInjector.injectFriendsRepository(instance, singletonCImpl.friendsRepositoryProvider.get());
      MainActivity_MembersInjector.injectFileDeletionManager(instance, singletonCImpl.fileDeletionManagerProvider.get());
      MainActivity_MembersInjector.injectHazardWarningsRepository(instance, singletonCImpl.hazardWarningsRepositoryProvider.get());
      MainActivity_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      MainActivity_MembersInjector.injectSubscriptionsRepository(instance, singletonCImpl.subscriptionsRepositoryProvider.get());
      MainActivity_MembersInjector.injectPremiumSubscriptionRepository(instance, singletonCImpl.premiumSubscriptionRepositoryProvider.get());
      MainActivity_MembersInjector.injectPurchaseManager(instance, singletonCImpl.purchaseManagerProvider.get());
      MainActivity_MembersInjector.injectBlockedContentRepository(instance, singletonCImpl.blockedContentRepositoryProvider.get());
      MainActivity_MembersInjector.injectStartupPopupManager(instance, singletonCImpl.startupPopupManagerProvider.get());
      MainActivity_MembersInjector.injectFirebaseRemoteConfigManager(instance, singletonCImpl.firebaseRemoteConfigManagerProvider.get());
      // MapManager's first get() runs case 24, which asks for the segments, route, pin, hazards,
      // topographic, rain-radar, places, tracking, search-result, ride-session, random-detour and
      // roughness map managers. Because this line comes before the segments, route, hazards,
      // places and tracking lines below, those lines receive instances that MapManager has already
      // caused to be built.
      MainActivity_MembersInjector.injectMapManager(instance, singletonCImpl.mapManagerProvider.get());
      MainActivity_MembersInjector.injectSegmentsMapManager(instance, singletonCImpl.segmentsMapManagerProvider.get());
      MainActivity_MembersInjector.injectRouteMapManager(instance, singletonCImpl.routeMapManagerProvider.get());
      MainActivity_MembersInjector.injectHazardsMapManager(instance, singletonCImpl.hazardsMapManagerProvider.get());
      MainActivity_MembersInjector.injectPlacesMapManager(instance, singletonCImpl.placesMapManagerProvider.get());
      MainActivity_MembersInjector.injectTrackingMapManager(instance, singletonCImpl.trackingMapManagerProvider.get());
      MainActivity_MembersInjector.injectAutoRecenterTimerStateMachine(instance, singletonCImpl.autoRecenterTimerStateMachineProvider.get());
      MainActivity_MembersInjector.injectRecenterButtonUIStateMachine(instance, singletonCImpl.recenterButtonUIStateMachineProvider.get());
      MainActivity_MembersInjector.injectSegmentsRepository(instance, singletonCImpl.segmentsRepositoryProvider.get());
      MainActivity_MembersInjector.injectMapStyleManager(instance, singletonCImpl.mapStyleManagerProvider.get());
      MainActivity_MembersInjector.injectTripPlannerManager(instance, singletonCImpl.tripPlannerManagerProvider.get());
      MainActivity_MembersInjector.injectPublicUserRepository(instance, singletonCImpl.publicUserRepositoryProvider.get());
      MainActivity_MembersInjector.injectPlacesRepository(instance, singletonCImpl.placesRepositoryProvider.get());
      MainActivity_MembersInjector.injectExplorerModeManager(instance, singletonCImpl.explorerModeManagerProvider.get());
      MainActivity_MembersInjector.injectSearchResultManager(instance, singletonCImpl.searchResultManagerProvider.get());
      MainActivity_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      MainActivity_MembersInjector.injectRideSessionMapManager(instance, singletonCImpl.rideSessionMapManagerProvider.get());
      MainActivity_MembersInjector.injectRandomDetourManager(instance, singletonCImpl.randomDetourManagerProvider.get());
      // LocationManager needs only the context and the main dispatcher, so it can be created late
      // without pulling in other singletons.
      MainActivity_MembersInjector.injectLocationManager(instance, singletonCImpl.locationManagerProvider.get());
      return instance;
    }

    /**
     * StartingActivity gets three singletons. RevenueCatService is the same instance the
     * application received in injectGlobalApplication2.
     */
    private StartingActivity injectStartingActivity2(StartingActivity instance) {
      StartingActivity_MembersInjector.injectSubscriptionsRepository(instance, singletonCImpl.subscriptionsRepositoryProvider.get());
      StartingActivity_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      // Cached by DoubleCheck, so this is not a second RevenueCatService even though
      // GlobalApplication is injected with one as well.
      StartingActivity_MembersInjector.injectRevenueCatService(instance, singletonCImpl.revenueCatServiceProvider.get());
      return instance;
    }

    /**
     * SettingsActivity shares CurrentRideRepository, TrackingStateMachine and RideSessionManager
     * with TrackingService, so changes made from settings act on the same objects the service
     * uses.
     */
    private SettingsActivity injectSettingsActivity2(SettingsActivity instance) {
      SettingsActivity_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectTrackedRidesRepository(instance, singletonCImpl.trackedRidesRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectSharedPrefManager(instance, singletonCImpl.sharedPrefManagerProvider.get());
      SettingsActivity_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      SettingsActivity_MembersInjector.injectSubscriptionsRepository(instance, singletonCImpl.subscriptionsRepositoryProvider.get());
      SettingsActivity_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      SettingsActivity_MembersInjector.injectLocationManager(instance, singletonCImpl.locationManagerProvider.get());
      return instance;
    }
  }

  /**
   * Component for one view-model request. It holds 43 unscoped providers, one per Hilt ViewModel
   * class, each a SwitchingProvider with a fixed id. Nothing here is cached, so each get()
   * constructs a new ViewModel. Its constructor arguments come from the root singletons, plus a
   * new ImagesDataSource for SuggestPlaceViewModel and the default dispatcher from
   * DispatcherModule.
   */
  private static final class ViewModelCImpl extends GlobalApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Equal to this; captured by each SwitchingProvider so case 41 can call imagesDataSource() on
     * this component.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider fields are assigned in initialize() and read by getHiltViewModelMap(). Each field's
     * id must match the case in SwitchingProvider.get() that constructs that type; for example, id
     * 12 must stay MapViewModel.
     */
    private Provider<ActivityFeedViewModel> activityFeedViewModelProvider;

    private Provider<AlarmViewModel> alarmViewModelProvider;

    private Provider<BatteryOptimizationViewModel> batteryOptimizationViewModelProvider;

    private Provider<CurrentUserViewModel> currentUserViewModelProvider;

    private Provider<DeleteAccountBottomSheetViewModel> deleteAccountBottomSheetViewModelProvider;

    private Provider<DroppedPinViewModel> droppedPinViewModelProvider;

    private Provider<EditPlaceMapLocationViewModel> editPlaceMapLocationViewModelProvider;

    private Provider<FilterRoutesViewModel> filterRoutesViewModelProvider;

    private Provider<FirestoreViewModel> firestoreViewModelProvider;

    private Provider<HazardTypeSettingsViewModel> hazardTypeSettingsViewModelProvider;

    private Provider<LandingViewModel> landingViewModelProvider;

    private Provider<MapSettingsViewModel> mapSettingsViewModelProvider;

    private Provider<MapViewModel> mapViewModelProvider;

    private Provider<NavigationViewModel> navigationViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PlaceBottomSheetViewModel> placeBottomSheetViewModelProvider;

    private Provider<PlaceHazardViewModel> placeHazardViewModelProvider;

    private Provider<PlanRouteViewModel> planRouteViewModelProvider;

    private Provider<PlannedRouteDetailViewModel> plannedRouteDetailViewModelProvider;

    private Provider<PremiumCancelViewModel> premiumCancelViewModelProvider;

    private Provider<PremiumViewModel> premiumViewModelProvider;

    private Provider<PreviewRouteViewModel> previewRouteViewModelProvider;

    private Provider<ProfileFriendListViewModel> profileFriendListViewModelProvider;

    private Provider<QuestionnaireViewModel> questionnaireViewModelProvider;

    private Provider<RemovePlaceViewModel> removePlaceViewModelProvider;

    private Provider<RideSessionBottomSheetViewModel> rideSessionBottomSheetViewModelProvider;

    private Provider<RideUploadViewModel> rideUploadViewModelProvider;

    private Provider<RoundTripGeneratorViewModel> roundTripGeneratorViewModelProvider;

    private Provider<RouteLegBottomSheetViewModel> routeLegBottomSheetViewModelProvider;

    private Provider<RouteSettingsBottomSheetViewModel> routeSettingsBottomSheetViewModelProvider;

    private Provider<SaveRouteViewModel> saveRouteViewModelProvider;

    private Provider<SearchLocationViewModel> searchLocationViewModelProvider;

    private Provider<SearchResultBottomSheetViewModel> searchResultBottomSheetViewModelProvider;

    private Provider<SearchResultViewModel> searchResultViewModelProvider;

    private Provider<SegmentBottomSheetViewModel> segmentBottomSheetViewModelProvider;

    private Provider<SelectHazardBottomSheetViewModel> selectHazardBottomSheetViewModelProvider;

    private Provider<ShareRouteViewModel> shareRouteViewModelProvider;

    private Provider<ShareToFriendsViewModel> shareToFriendsViewModelProvider;

    private Provider<SocialFeedViewModel> socialFeedViewModelProvider;

    private Provider<StartingActivityViewModel> startingActivityViewModelProvider;

    private Provider<SubscriptionSaleViewModel> subscriptionSaleViewModelProvider;

    private Provider<SuggestPlaceViewModel> suggestPlaceViewModelProvider;

    private Provider<UserInfoNameViewModel> userInfoNameViewModelProvider;

    /**
     * The ancestor fields are stored before initialize() because the SwitchingProviders created
     * there copy singletonCImpl and activityRetainedCImpl from these fields. Calling initialize()
     * first would give every provider null ancestors, and the first get() would fail with
     * NullPointerException.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unscoped: each call makes a new ImagesDataSource around the shared AuthTokenManager. Only
     * case 41 calls it, so every SuggestPlaceViewModel owns its own data source.
     */
    private ImagesDataSource imagesDataSource() {
      return new ImagesDataSource(singletonCImpl.authTokenManagerProvider.get());
    }

    /**
     * Creates the 43 providers with ids 0 through 42, in the same order as the case labels.
     * Creating them constructs no ViewModel. They are not wrapped in DoubleCheck, so repeated
     * get() on one field yields distinct objects.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.activityFeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.alarmViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.batteryOptimizationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.currentUserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.deleteAccountBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.droppedPinViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.editPlaceMapLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.filterRoutesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.firestoreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.hazardTypeSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.landingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.mapSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.mapViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.navigationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.placeBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.placeHazardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.planRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.plannedRouteDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.premiumCancelViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.premiumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.previewRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.profileFriendListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.questionnaireViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.removePlaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      this.rideSessionBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.rideUploadViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.roundTripGeneratorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.routeLegBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.routeSettingsBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.saveRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.searchLocationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.searchResultBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.searchResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.segmentBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.selectHazardBottomSheetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.shareRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.shareToFriendsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.socialFeedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.startingActivityViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
      this.subscriptionSaleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
      this.suggestPlaceViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
      this.userInfoNameViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
    }

    /**
     * Keyed by fully qualified class-name strings; LazyClassKeyMap matches a requested Class by
     * its name. A string that differs from the class's getName() leaves that class without a
     * provider. The raw (Provider) casts are needed because a Provider of ActivityFeedViewModel is
     * not a Provider of ViewModel under Java's invariant generics. A new map is built on every
     * call, with an expected size of 43 to match the entries.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.of(ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(43).put("se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel", ((Provider) activityFeedViewModelProvider)).put("se.talrolor.garraro.ui.alarm.AlarmViewModel", ((Provider) alarmViewModelProvider)).put("se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel", ((Provider) batteryOptimizationViewModelProvider)).put("se.talrolor.garraro.ui.common.CurrentUserViewModel", ((Provider) currentUserViewModelProvider)).put("se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel", ((Provider) deleteAccountBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.planroute.DroppedPinViewModel", ((Provider) droppedPinViewModelProvider)).put("se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel", ((Provider) editPlaceMapLocationViewModelProvider)).put("se.talrolor.garraro.ui.routes.FilterRoutesViewModel", ((Provider) filterRoutesViewModelProvider)).put("se.talrolor.garraro.data.utils.FirestoreViewModel", ((Provider) firestoreViewModelProvider)).put("se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel", ((Provider) hazardTypeSettingsViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.LandingViewModel", ((Provider) landingViewModelProvider)).put("se.talrolor.garraro.ui.map.MapSettingsViewModel", ((Provider) mapSettingsViewModelProvider)).put("se.talrolor.garraro.ui.map.MapViewModel", ((Provider) mapViewModelProvider)).put("se.talrolor.garraro.ui.planroute.NavigationViewModel", ((Provider) navigationViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.OnboardingViewModel", ((Provider) onboardingViewModelProvider)).put("se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel", ((Provider) placeBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.hazards.PlaceHazardViewModel", ((Provider) placeHazardViewModelProvider)).put("se.talrolor.garraro.ui.planroute.PlanRouteViewModel", ((Provider) planRouteViewModelProvider)).put("se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel", ((Provider) plannedRouteDetailViewModelProvider)).put("se.talrolor.garraro.ui.premium.PremiumCancelViewModel", ((Provider) premiumCancelViewModelProvider)).put("se.talrolor.garraro.ui.premium.PremiumViewModel", ((Provider) premiumViewModelProvider)).put("se.talrolor.garraro.ui.planroute.PreviewRouteViewModel", ((Provider) previewRouteViewModelProvider)).put("se.talrolor.garraro.ui.profile.ProfileFriendListViewModel", ((Provider) profileFriendListViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel", ((Provider) questionnaireViewModelProvider)).put("se.talrolor.garraro.ui.places.RemovePlaceViewModel", ((Provider) removePlaceViewModelProvider)).put("se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel", ((Provider) rideSessionBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.viewmodels.RideUploadViewModel", ((Provider) rideUploadViewModelProvider)).put("se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel", ((Provider) roundTripGeneratorViewModelProvider)).put("se.talrolor.garraro.ui.planroute.RouteLegBottomSheetViewModel", ((Provider) routeLegBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel", ((Provider) routeSettingsBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.routes.SaveRouteViewModel", ((Provider) saveRouteViewModelProvider)).put("se.talrolor.garraro.ui.planroute.SearchLocationViewModel", ((Provider) searchLocationViewModelProvider)).put("se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel", ((Provider) searchResultBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.planroute.SearchResultViewModel", ((Provider) searchResultViewModelProvider)).put("se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel", ((Provider) segmentBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel", ((Provider) selectHazardBottomSheetViewModelProvider)).put("se.talrolor.garraro.ui.shareroute.ShareRouteViewModel", ((Provider) shareRouteViewModelProvider)).put("se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel", ((Provider) shareToFriendsViewModelProvider)).put("se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel", ((Provider) socialFeedViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.StartingActivityViewModel", ((Provider) startingActivityViewModelProvider)).put("se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel", ((Provider) subscriptionSaleViewModelProvider)).put("se.talrolor.garraro.ui.places.SuggestPlaceViewModel", ((Provider) suggestPlaceViewModelProvider)).put("se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel", ((Provider) userInfoNameViewModelProvider)).build());
    }

    /**
     * Empty: this component offers no assisted factories, so no ViewModel here is created through
     * an assisted-injection path.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * One Provider class serves all 43 ViewModel types; the id chosen in initialize() selects the
     * constructor call in get(). The (T) casts are unchecked because T is erased. A provider whose
     * id points at the wrong case therefore fails with ClassCastException where the caller uses
     * the result, not inside get().
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; valid values are 0 through 42. Any other value reaches the default
       * branch.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reads its constructor arguments through the root providers at call time, so a
        // ViewModel created after a singleton was first built receives that same cached instance.
        // Example: case 3 calls sharedPrefManagerProvider.get(), which returns the
        // SharedPrefManager already given to MainActivity if the activity was injected first.
        switch (id) {
          case 0: // se.talrolor.garraro.ui.activityfeed.ActivityFeedViewModel 
          return (T) new ActivityFeedViewModel(singletonCImpl.blockedContentRepositoryProvider.get());

          case 1: // se.talrolor.garraro.ui.alarm.AlarmViewModel 
          return (T) new AlarmViewModel(singletonCImpl.audioPlaybackManagerProvider.get());

          case 2: // se.talrolor.garraro.ui.permission.BatteryOptimizationViewModel 
          return (T) new BatteryOptimizationViewModel(singletonCImpl.trackingPermissionRepositoryProvider.get());

          case 3: // se.talrolor.garraro.ui.common.CurrentUserViewModel 
          // Six singletons. Creating the first CurrentUserViewModel can also create
          // MapStyleManager (case 27) and, through it, MapSettingsRepository if neither exists
          // yet.
          return (T) new CurrentUserViewModel(singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.blockedContentRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), singletonCImpl.publicUserRepositoryProvider.get());

          case 4: // se.talrolor.garraro.ui.settings.DeleteAccountBottomSheetViewModel 
          return (T) new DeleteAccountBottomSheetViewModel(singletonCImpl.sharedPrefManagerProvider.get());

          case 5: // se.talrolor.garraro.ui.planroute.DroppedPinViewModel 
          // DroppedPinManager, NavigationManager and RouteMapManager all depend on
          // TripPlannerManager. Since each is cached, this ViewModel and those managers all see
          // one TripPlannerManager.
          return (T) new DroppedPinViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.droppedPinManagerProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.routeMapManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 6: // se.talrolor.garraro.ui.places.EditPlaceMapLocationViewModel 
          return (T) new EditPlaceMapLocationViewModel(singletonCImpl.mapStyleManagerProvider.get());

          case 7: // se.talrolor.garraro.ui.routes.FilterRoutesViewModel 
          return (T) new FilterRoutesViewModel(singletonCImpl.sharedPrefManagerProvider.get());

          case 8: // se.talrolor.garraro.data.utils.FirestoreViewModel 
          // Five dependencies, all root singletons; the TrackedRidesRepository here is the same
          // one RideTrackingFileUploadWorker reaches through its Lazy.
          return (T) new FirestoreViewModel(singletonCImpl.trackedRidesRepositoryProvider.get(), singletonCImpl.friendsRepositoryProvider.get(), singletonCImpl.blockedContentRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 9: // se.talrolor.garraro.ui.hazards.HazardTypeSettingsViewModel 
          return (T) new HazardTypeSettingsViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 10: // se.talrolor.garraro.ui.onboarding.LandingViewModel 
          return (T) new LandingViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 11: // se.talrolor.garraro.ui.map.MapSettingsViewModel 
          return (T) new MapSettingsViewModel(singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.autoRecenterTimerStateMachineProvider.get(), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.trackingStateMachineProvider.get());

          case 12: // se.talrolor.garraro.ui.map.MapViewModel 
          // Seventeen dependencies, the largest ViewModel constructor here. Building the first
          // MapViewModel can create SpeedLimitRepository, which pulls in
          // SpeedLimitRemoteDataSource and the Ktor HttpClient (cases 64, 65 and 66 of the root
          // provider).
          return (T) new MapViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.hazardWarningsManagerProvider.get(), singletonCImpl.trackingPermissionRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.recenterButtonUIStateMachineProvider.get(), singletonCImpl.autoRecenterTimerManagerProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.droppedPinManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.trackingStateMachineProvider.get(), singletonCImpl.speedLimitRepositoryProvider.get(), singletonCImpl.randomDetourManagerProvider.get());

          case 13: // se.talrolor.garraro.ui.planroute.NavigationViewModel 
          // Eleven dependencies. AudioPlaybackManager and HazardWarningsManager are the same
          // instances TrackingService receives, so audio and hazard state is shared between this
          // screen and the service.
          return (T) new NavigationViewModel(singletonCImpl.navigationManagerProvider.get(), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.hazardWarningsManagerProvider.get(), singletonCImpl.trackingPermissionRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.audioPlaybackManagerProvider.get(), singletonCImpl.recenterButtonUIStateMachineProvider.get(), singletonCImpl.autoRecenterTimerManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get());

          case 14: // se.talrolor.garraro.ui.onboarding.OnboardingViewModel 
          return (T) new OnboardingViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 15: // se.talrolor.garraro.ui.places.PlaceBottomSheetViewModel 
          return (T) new PlaceBottomSheetViewModel(singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.navigationManagerProvider.get());

          case 16: // se.talrolor.garraro.ui.hazards.PlaceHazardViewModel 
          // TopographicMapManager is the instance MapManager also holds, so both see the same
          // object.
          return (T) new PlaceHazardViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.topographicMapManagerProvider.get());

          case 17: // se.talrolor.garraro.ui.planroute.PlanRouteViewModel 
          return (T) new PlanRouteViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.randomDetourManagerProvider.get());

          case 18: // se.talrolor.garraro.ui.routes.PlannedRouteDetailViewModel 
          return (T) new PlannedRouteDetailViewModel(singletonCImpl.tripPlannerManagerProvider.get());

          case 19: // se.talrolor.garraro.ui.premium.PremiumCancelViewModel 
          return (T) new PremiumCancelViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 20: // se.talrolor.garraro.ui.premium.PremiumViewModel 
          return (T) new PremiumViewModel(singletonCImpl.purchaseManagerProvider.get(), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 21: // se.talrolor.garraro.ui.planroute.PreviewRouteViewModel 
          // Nine dependencies, mixing tracking permission, route planning and ride-session
          // singletons.
          return (T) new PreviewRouteViewModel(singletonCImpl.trackingPermissionRepositoryProvider.get(), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.randomDetourManagerProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 22: // se.talrolor.garraro.ui.profile.ProfileFriendListViewModel 
          return (T) new ProfileFriendListViewModel(singletonCImpl.blockedContentRepositoryProvider.get());

          case 23: // se.talrolor.garraro.ui.onboarding.screens.QuestionnaireViewModel 
          return (T) new QuestionnaireViewModel(singletonCImpl.sharedPrefManagerProvider.get());

          case 24: // se.talrolor.garraro.ui.places.RemovePlaceViewModel 
          // The dispatcher comes from DispatcherModule's static method with no caching in this
          // component; whether the same object is returned each time depends on that module.
          return (T) new RemovePlaceViewModel(singletonCImpl.placesRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 25: // se.talrolor.garraro.ui.map.RideSessionBottomSheetViewModel 
          return (T) new RideSessionBottomSheetViewModel(singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 26: // se.talrolor.garraro.ui.viewmodels.RideUploadViewModel 
          return (T) new RideUploadViewModel(singletonCImpl.trackedRidesRepositoryProvider.get());

          case 27: // se.talrolor.garraro.ui.roundtrip.RoundTripGeneratorViewModel 
          return (T) new RoundTripGeneratorViewModel(singletonCImpl.tripPlannerManagerProvider.get());

          case 28: // se.talrolor.garraro.ui.planroute.RouteLegBottomSheetViewModel 
          return (T) new RouteLegBottomSheetViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.randomDetourManagerProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 29: // se.talrolor.garraro.ui.planroute.RouteSettingsBottomSheetViewModel 
          return (T) new RouteSettingsBottomSheetViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 30: // se.talrolor.garraro.ui.routes.SaveRouteViewModel 
          return (T) new SaveRouteViewModel(singletonCImpl.currentRideRepositoryProvider.get(), singletonCImpl.trackedRidesRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          case 31: // se.talrolor.garraro.ui.planroute.SearchLocationViewModel 
          // Eight dependencies. LocationSearchDataSource is a cached singleton here, unlike the
          // remote data sources built by private methods.
          return (T) new SearchLocationViewModel(singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.locationSearchDataSourceProvider.get(), singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.tripPlannerManagerProvider.get());

          case 32: // se.talrolor.garraro.ui.map.SearchResultBottomSheetViewModel 
          return (T) new SearchResultBottomSheetViewModel(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get());

          case 33: // se.talrolor.garraro.ui.planroute.SearchResultViewModel 
          // Shares LocationSearchDataSource and SearchResultManager with SearchLocationViewModel
          // and the map screens.
          return (T) new SearchResultViewModel(singletonCImpl.searchResultManagerProvider.get(), singletonCImpl.locationSearchDataSourceProvider.get(), singletonCImpl.explorerModeManagerProvider.get(), singletonCImpl.droppedPinManagerProvider.get());

          case 34: // se.talrolor.garraro.ui.map.SegmentBottomSheetViewModel 
          return (T) new SegmentBottomSheetViewModel(singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.navigationManagerProvider.get());

          case 35: // se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetViewModel 
          return (T) new SelectHazardBottomSheetViewModel(singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.publicUserRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 36: // se.talrolor.garraro.ui.shareroute.ShareRouteViewModel 
          return (T) new ShareRouteViewModel(singletonCImpl.mapStyleManagerProvider.get());

          case 37: // se.talrolor.garraro.ui.shareroute.ShareToFriendsViewModel 
          return (T) new ShareToFriendsViewModel(singletonCImpl.friendsRepositoryProvider.get());

          case 38: // se.talrolor.garraro.ui.socialfeed.SocialFeedViewModel 
          return (T) new SocialFeedViewModel(singletonCImpl.friendsRepositoryProvider.get(), singletonCImpl.blockedContentRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 39: // se.talrolor.garraro.ui.onboarding.StartingActivityViewModel 
          return (T) new StartingActivityViewModel(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.currentUserRepositoryProvider.get());

          case 40: // se.talrolor.garraro.ui.premium.SubscriptionSaleViewModel 
          // SubscriptionsRepository and PurchaseManager both hold the same BillingClientService,
          // so billing state seen here matches MainActivity's.
          return (T) new SubscriptionSaleViewModel(singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.imagesRepositoryProvider.get(), singletonCImpl.purchaseManagerProvider.get());

          case 41: // se.talrolor.garraro.ui.places.SuggestPlaceViewModel 
          // The only case that uses a view-model-level binding. imagesDataSource() is called on
          // this ViewModelCImpl, so each SuggestPlaceViewModel gets a new data source while the
          // AuthTokenManager inside it is shared.
          return (T) new SuggestPlaceViewModel(singletonCImpl.placesRepositoryProvider.get(), viewModelCImpl.imagesDataSource(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 42: // se.talrolor.garraro.ui.onboarding.screens.UserInfoNameViewModel 
          return (T) new UserInfoNameViewModel(singletonCImpl.currentUserRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get());

          // Unreachable for ids 0 to 42. Any other id fails at once with an AssertionError that
          // carries the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained-scope component between the root and the activity components. It owns a single cached
   * ActivityRetainedLifecycle and returns activity builders. Hilt keeps this component across
   * configuration changes, so the lifecycle object outlives the individual Activity instances
   * created under it.
   */
  private static final class ActivityRetainedCImpl extends GlobalApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck by initialize(), so every getActivityRetainedLifecycle() call on this
     * component returns the same object. A different retained component gets its own.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * singletonCImpl is assigned before initialize() because the SwitchingProvider built there
     * captures the field's value at that moment.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // The DoubleCheck wrapper locks on first get(), so concurrent first calls still produce a
      // single lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder, but every activity built from it shares this retained
      // component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle; later calls return the cached one.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same dispatch scheme as the other SwitchingProviders, but with only one binding (id 0).
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Obtains the lifecycle from Hilt's lifecycle module; the surrounding DoubleCheck makes
          // this run at most once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 throws AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service-scope component. Its only job is filling TrackingService's fields from root
   * singletons, so the service works on the same state machine, repositories and managers as the
   * UI.
   */
  private static final class ServiceCImpl extends GlobalApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectTrackingService(TrackingService arg0) {
      injectTrackingService2(arg0);
    }

    /**
     * Eight fields.
     */
    private TrackingService injectTrackingService2(TrackingService instance) {
      TrackingService_MembersInjector.injectCurrentRideRepository(instance, singletonCImpl.currentRideRepositoryProvider.get());
      TrackingService_MembersInjector.injectLoggingManager(instance, singletonCImpl.loggingManagerProvider.get());
      TrackingService_MembersInjector.injectTrackingStateMachine(instance, singletonCImpl.trackingStateMachineProvider.get());
      // If AudioPlaybackManager is first built here, case 58 also creates the AudioManager through
      // case 59. The next line's HazardWarningsManager (case 62) then receives this same
      // AudioPlaybackManager.
      TrackingService_MembersInjector.injectAudioPlaybackManager(instance, singletonCImpl.audioPlaybackManagerProvider.get());
      TrackingService_MembersInjector.injectHazardWarningsManager(instance, singletonCImpl.hazardWarningsManagerProvider.get());
      TrackingService_MembersInjector.injectMapSettingsRepository(instance, singletonCImpl.mapSettingsRepositoryProvider.get());
      TrackingService_MembersInjector.injectRideSessionManager(instance, singletonCImpl.rideSessionManagerProvider.get());
      // Same LocationManager as MainActivity and SettingsActivity.
      TrackingService_MembersInjector.injectLocationManager(instance, singletonCImpl.locationManagerProvider.get());
      return instance;
    }
  }

  /**
   * Root component: holds the application-context module and one provider field per shared
   * binding. Every field is wrapped in DoubleCheck, except the four worker assisted-factory
   * providers, which use SingleCheck. A few bindings (the remote data sources,
   * ConnectivityManager, HiltWorkerFactory) have no field and are rebuilt by private methods on
   * each call.
   */
  private static final class SingletonCImpl extends GlobalApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Equal to this; passed into each SwitchingProvider so the cases can reach the other provider
     * fields and the context module.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Assisted factories for the four WorkManager workers. Each factory object can be reused
     * because create() takes the per-run Context and WorkerParameters as arguments.
     */
    private Provider<CrashEvaluationLogFileUploadWorker_AssistedFactory> crashEvaluationLogFileUploadWorker_AssistedFactoryProvider;

    private Provider<CrashLogFileUploadWorker_AssistedFactory> crashLogFileUploadWorker_AssistedFactoryProvider;

    private Provider<RideTrackingFileUploadWorker_AssistedFactory> rideTrackingFileUploadWorker_AssistedFactoryProvider;

    private Provider<ScheduledFreeTrialNotificationWorker_AssistedFactory> scheduledFreeTrialNotificationWorker_AssistedFactoryProvider;

    /**
     * Case 2 needs only the application context, so SharedPrefManager can be created without
     * pulling in other singletons.
     */
    private Provider<SharedPrefManager> sharedPrefManagerProvider;

    private Provider<FileLoggingManager> fileLoggingManagerProvider;

    private Provider<TrackedRidesRepository> trackedRidesRepositoryProvider;

    private Provider<RevenueCatService> revenueCatServiceProvider;

    private Provider<FirebaseRemoteConfigManager> firebaseRemoteConfigManagerProvider;

    /**
     * Read only by FirebaseRemoteConfigManager (case 9); no other binding here takes
     * FirebaseRemoteConfig directly.
     */
    private Provider<FirebaseRemoteConfig> provideRemoteConfigProvider;

    private Provider<MapSettingsRepository> mapSettingsRepositoryProvider;

    private Provider<FriendsRepository> friendsRepositoryProvider;

    private Provider<BlockedContentRepository> blockedContentRepositoryProvider;

    private Provider<HazardWarningsRepository> hazardWarningsRepositoryProvider;

    private Provider<FileDeletionManager> fileDeletionManagerProvider;

    private Provider<PremiumSubscriptionRepository> premiumSubscriptionRepositoryProvider;

    private Provider<AuthTokenManager> authTokenManagerProvider;

    private Provider<TrackingStateMachine> trackingStateMachineProvider;

    private Provider<BillingClientService> billingClientServiceProvider;

    private Provider<ImagesRepository> imagesRepositoryProvider;

    private Provider<SubscriptionsRepository> subscriptionsRepositoryProvider;

    private Provider<PurchaseManager> purchaseManagerProvider;

    private Provider<StartupPopupManager> startupPopupManagerProvider;

    /**
     * Read directly by MapboxRouteRequesterService and lazily by MainActivity; both end up with
     * one MapboxNavigation.
     */
    private Provider<MapboxNavigation> provideMapboxNavigationProvider;

    private Provider<SegmentsMapManager> segmentsMapManagerProvider;

    private Provider<RouteMapManager> routeMapManagerProvider;

    private Provider<HazardsMapManager> hazardsMapManagerProvider;

    private Provider<PlacesMapManager> placesMapManagerProvider;

    private Provider<TrackingMapManager> trackingMapManagerProvider;

    private Provider<SearchResultMapManager> searchResultMapManagerProvider;

    private Provider<RideSessionMapManager> rideSessionMapManagerProvider;

    private Provider<RandomDetourMapManager> randomDetourMapManagerProvider;

    private Provider<RoughnessMapManager> roughnessMapManagerProvider;

    private Provider<MapManager> mapManagerProvider;

    private Provider<SegmentsRepository> segmentsRepositoryProvider;

    private Provider<MapStyleManager> mapStyleManagerProvider;

    /**
     * Shared by TripPlannerManager, NavigationManager and RandomDetourManager, so all three route
     * through one repository.
     */
    private Provider<TripPlannerRepository> tripPlannerRepositoryProvider;

    private Provider<MapboxRouteRequesterService> mapboxRouteRequesterServiceProvider;

    private Provider<SearchResultManager> searchResultManagerProvider;

    private Provider<TripPlannerManager> tripPlannerManagerProvider;

    private Provider<NavigationManager> navigationManagerProvider;

    private Provider<RandomDetourManager> randomDetourManagerProvider;

    private Provider<DroppedPinManager> droppedPinManagerProvider;

    /**
     * The pin, rain-radar, search-result, random-detour and roughness map managers are read only
     * by MapManager (case 24), so they come into existence only when MapManager does.
     */
    private Provider<PinMapManager> pinMapManagerProvider;

    private Provider<TopographicMapManager> topographicMapManagerProvider;

    private Provider<RainRadarMapManager> rainRadarMapManagerProvider;

    private Provider<RainRadarApiManager> rainRadarApiManagerProvider;

    private Provider<RainViewerAPI> provideRainViewerApiProvider;

    private Provider<PlacesRepository> placesRepositoryProvider;

    private Provider<PublicUserRepository> publicUserRepositoryProvider;

    private Provider<RideSessionManager> rideSessionManagerProvider;

    /**
     * Read only by RideSessionManager (case 47).
     */
    private Provider<NetworkMonitor> networkMonitorProvider;

    private Provider<RecenterButtonUIStateMachine> recenterButtonUIStateMachineProvider;

    private Provider<AutoRecenterTimerStateMachine> autoRecenterTimerStateMachineProvider;

    /**
     * The list itself is cached by DoubleCheck; ExplorerPoiModule builds it from the segments and
     * places repositories (case 55).
     */
    private Provider<List<ExplorerPoiProvider>> provideExplorerPoiProvidersProvider;

    private Provider<ExplorerModeManager> explorerModeManagerProvider;

    private Provider<LocationManager> locationManagerProvider;

    private Provider<CurrentRideRepository> currentRideRepositoryProvider;

    /**
     * Read only by AudioPlaybackManager (case 58).
     */
    private Provider<AudioManager> provideAudioManagerProvider;

    private Provider<AudioPlaybackManager> audioPlaybackManagerProvider;

    private Provider<TrackingPermissionRepository> trackingPermissionRepositoryProvider;

    private Provider<CurrentUserRepository> currentUserRepositoryProvider;

    private Provider<HazardWarningsManager> hazardWarningsManagerProvider;

    private Provider<AutoRecenterTimerManager> autoRecenterTimerManagerProvider;

    /**
     * Among the bindings here, only SpeedLimitRemoteDataSource uses this client.
     */
    private Provider<HttpClient> provideKtorClientProvider;

    /**
     * Read only by SpeedLimitRepository (case 64).
     */
    private Provider<SpeedLimitRemoteDataSource> speedLimitRemoteDataSourceProvider;

    private Provider<SpeedLimitRepository> speedLimitRepositoryProvider;

    private Provider<LocationSearchDataSource> locationSearchDataSourceProvider;

    private Provider<LoggingManager> loggingManagerProvider;

    /**
     * The module is stored before initialize(). The SwitchingProvider cases read
     * singletonCImpl.applicationContextModule whenever a binding needs the Context, and they must
     * find it set.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Maps each worker's fully qualified class name to its assisted-factory provider. The
     * (Provider) casts widen the specific factory types to WorkerAssistedFactory of some
     * ListenableWorker, which the generic types would otherwise reject. A worker class whose name
     * is not one of these four keys gets no factory from this map.
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("se.talrolor.garraro.data.workers.CrashEvaluationLogFileUploadWorker", ((Provider) crashEvaluationLogFileUploadWorker_AssistedFactoryProvider), "se.talrolor.garraro.data.workers.CrashLogFileUploadWorker", ((Provider) crashLogFileUploadWorker_AssistedFactoryProvider), "se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker", ((Provider) rideTrackingFileUploadWorker_AssistedFactoryProvider), "se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker", ((Provider) scheduledFreeTrialNotificationWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new HiltWorkerFactory over a new map on each call. injectGlobalApplication2 is its
     * only caller, so the application receives one factory per injection.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * Unscoped: each call makes a new HazardWarningsRemoteDataSource. HazardWarningsRepository
     * (case 15) is its only caller and is itself cached, so in practice one instance lives inside
     * that repository.
     */
    private HazardWarningsRemoteDataSource hazardWarningsRemoteDataSource() {
      return new HazardWarningsRemoteDataSource(firebaseRemoteConfigManagerProvider.get());
    }

    /**
     * Same pattern for segments: the only caller is SegmentsRepository (case 26), which is cached.
     */
    private SegmentsRemoteDataSource segmentsRemoteDataSource() {
      return new SegmentsRemoteDataSource(firebaseRemoteConfigManagerProvider.get(), authTokenManagerProvider.get());
    }

    /**
     * Called from two places, case 30 (TripPlannerRepository) and the PlannedRouteDetailFragment
     * injection. Once both have run, at least two separate CustomRoutingDataSource objects exist.
     */
    private CustomRoutingDataSource customRoutingDataSource() {
      return new CustomRoutingDataSource(firebaseRemoteConfigManagerProvider.get(), authTokenManagerProvider.get());
    }

    /**
     * Only PlacesRepository (case 43) calls this, so one PlacesRemoteDataSource sits inside the
     * cached repository.
     */
    private PlacesRemoteDataSource placesRemoteDataSource() {
      return new PlacesRemoteDataSource(firebaseRemoteConfigManagerProvider.get(), authTokenManagerProvider.get());
    }

    /**
     * Looks up ConnectivityManager from the application context through SystemServicesModule on
     * each call. NetworkMonitor (case 49) is the only user, and since that monitor is cached, the
     * lookup runs once per component.
     */
    private ConnectivityManager connectivityManager() {
      return SystemServicesModule_ProvideConnectivityManagerFactory.provideConnectivityManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Assigns every provider field. None of the wrapped SwitchingProviders runs here, so
     * assignment order does not decide construction order; the first get() calls at injection time
     * and each case's argument list do. The id numbers do not follow the field order
     * (sharedPrefManager gets 2 while the crash-log worker factory gets 1); only the case labels
     * in SwitchingProvider.get() tie an id to a type.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // SingleCheck caches the first result without locking, so two threads racing on the first
      // get() may each build a factory, and either may be kept. The factories built in cases 0, 1,
      // 3 and 6 reach other bindings only through this component's providers.
      this.crashEvaluationLogFileUploadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<CrashEvaluationLogFileUploadWorker_AssistedFactory>(singletonCImpl, 0));
      // DoubleCheck locks on the first get(), so concurrent callers still receive one
      // SharedPrefManager.
      this.sharedPrefManagerProvider = DoubleCheck.provider(new SwitchingProvider<SharedPrefManager>(singletonCImpl, 2));
      this.crashLogFileUploadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<CrashLogFileUploadWorker_AssistedFactory>(singletonCImpl, 1));
      this.fileLoggingManagerProvider = DoubleCheck.provider(new SwitchingProvider<FileLoggingManager>(singletonCImpl, 5));
      this.trackedRidesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TrackedRidesRepository>(singletonCImpl, 4));
      this.rideTrackingFileUploadWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<RideTrackingFileUploadWorker_AssistedFactory>(singletonCImpl, 3));
      this.scheduledFreeTrialNotificationWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<ScheduledFreeTrialNotificationWorker_AssistedFactory>(singletonCImpl, 6));
      this.revenueCatServiceProvider = DoubleCheck.provider(new SwitchingProvider<RevenueCatService>(singletonCImpl, 7));
      this.provideRemoteConfigProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfig>(singletonCImpl, 10));
      this.firebaseRemoteConfigManagerProvider = DoubleCheck.provider(new SwitchingProvider<FirebaseRemoteConfigManager>(singletonCImpl, 9));
      this.mapSettingsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MapSettingsRepository>(singletonCImpl, 8));
      this.provideMapboxNavigationProvider = DoubleCheck.provider(new SwitchingProvider<MapboxNavigation>(singletonCImpl, 11));
      this.blockedContentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<BlockedContentRepository>(singletonCImpl, 13));
      this.friendsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FriendsRepository>(singletonCImpl, 12));
      this.fileDeletionManagerProvider = DoubleCheck.provider(new SwitchingProvider<FileDeletionManager>(singletonCImpl, 14));
      this.premiumSubscriptionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PremiumSubscriptionRepository>(singletonCImpl, 16));
      this.authTokenManagerProvider = DoubleCheck.provider(new SwitchingProvider<AuthTokenManager>(singletonCImpl, 17));
      this.hazardWarningsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HazardWarningsRepository>(singletonCImpl, 15));
      this.trackingStateMachineProvider = DoubleCheck.provider(new SwitchingProvider<TrackingStateMachine>(singletonCImpl, 18));
      this.billingClientServiceProvider = DoubleCheck.provider(new SwitchingProvider<BillingClientService>(singletonCImpl, 20));
      this.imagesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ImagesRepository>(singletonCImpl, 21));
      this.subscriptionsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SubscriptionsRepository>(singletonCImpl, 19));
      this.purchaseManagerProvider = DoubleCheck.provider(new SwitchingProvider<PurchaseManager>(singletonCImpl, 22));
      this.startupPopupManagerProvider = DoubleCheck.provider(new SwitchingProvider<StartupPopupManager>(singletonCImpl, 23));
      this.segmentsRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SegmentsRepository>(singletonCImpl, 26));
      this.mapStyleManagerProvider = DoubleCheck.provider(new SwitchingProvider<MapStyleManager>(singletonCImpl, 27));
      this.segmentsMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<SegmentsMapManager>(singletonCImpl, 25));
      this.mapboxRouteRequesterServiceProvider = DoubleCheck.provider(new SwitchingProvider<MapboxRouteRequesterService>(singletonCImpl, 31));
      this.tripPlannerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TripPlannerRepository>(singletonCImpl, 30));
      this.searchResultManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchResultManager>(singletonCImpl, 32));
      this.tripPlannerManagerProvider = DoubleCheck.provider(new SwitchingProvider<TripPlannerManager>(singletonCImpl, 29));
      this.randomDetourManagerProvider = DoubleCheck.provider(new SwitchingProvider<RandomDetourManager>(singletonCImpl, 34));
      this.navigationManagerProvider = DoubleCheck.provider(new SwitchingProvider<NavigationManager>(singletonCImpl, 33));
      this.routeMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RouteMapManager>(singletonCImpl, 28));
      this.droppedPinManagerProvider = DoubleCheck.provider(new SwitchingProvider<DroppedPinManager>(singletonCImpl, 36));
      this.pinMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<PinMapManager>(singletonCImpl, 35));
      this.hazardsMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<HazardsMapManager>(singletonCImpl, 37));
      this.topographicMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<TopographicMapManager>(singletonCImpl, 38));
      this.provideRainViewerApiProvider = DoubleCheck.provider(new SwitchingProvider<RainViewerAPI>(singletonCImpl, 41));
      this.rainRadarApiManagerProvider = DoubleCheck.provider(new SwitchingProvider<RainRadarApiManager>(singletonCImpl, 40));
      this.rainRadarMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RainRadarMapManager>(singletonCImpl, 39));
      this.placesRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PlacesRepository>(singletonCImpl, 43));
      this.placesMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlacesMapManager>(singletonCImpl, 42));
      this.trackingMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<TrackingMapManager>(singletonCImpl, 44));
      this.searchResultMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<SearchResultMapManager>(singletonCImpl, 45));
      this.publicUserRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PublicUserRepository>(singletonCImpl, 48));
      this.networkMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkMonitor>(singletonCImpl, 49));
      this.rideSessionManagerProvider = DoubleCheck.provider(new SwitchingProvider<RideSessionManager>(singletonCImpl, 47));
      this.rideSessionMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RideSessionMapManager>(singletonCImpl, 46));
      this.randomDetourMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RandomDetourMapManager>(singletonCImpl, 50));
      this.roughnessMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<RoughnessMapManager>(singletonCImpl, 51));
      // MapManager's id is 24, but the field is assigned after all twelve map-layer providers it
      // reads. This ordering is harmless either way, because its get() runs only after
      // initialize() has finished.
      this.mapManagerProvider = DoubleCheck.provider(new SwitchingProvider<MapManager>(singletonCImpl, 24));
      this.autoRecenterTimerStateMachineProvider = DoubleCheck.provider(new SwitchingProvider<AutoRecenterTimerStateMachine>(singletonCImpl, 52));
      this.recenterButtonUIStateMachineProvider = DoubleCheck.provider(new SwitchingProvider<RecenterButtonUIStateMachine>(singletonCImpl, 53));
      this.provideExplorerPoiProvidersProvider = DoubleCheck.provider(new SwitchingProvider<List<ExplorerPoiProvider>>(singletonCImpl, 55));
      this.explorerModeManagerProvider = DoubleCheck.provider(new SwitchingProvider<ExplorerModeManager>(singletonCImpl, 54));
      this.locationManagerProvider = DoubleCheck.provider(new SwitchingProvider<LocationManager>(singletonCImpl, 56));
      this.currentRideRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CurrentRideRepository>(singletonCImpl, 57));
      this.provideAudioManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioManager>(singletonCImpl, 59));
      this.audioPlaybackManagerProvider = DoubleCheck.provider(new SwitchingProvider<AudioPlaybackManager>(singletonCImpl, 58));
      this.trackingPermissionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TrackingPermissionRepository>(singletonCImpl, 60));
      this.currentUserRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CurrentUserRepository>(singletonCImpl, 61));
      this.hazardWarningsManagerProvider = DoubleCheck.provider(new SwitchingProvider<HazardWarningsManager>(singletonCImpl, 62));
      this.autoRecenterTimerManagerProvider = DoubleCheck.provider(new SwitchingProvider<AutoRecenterTimerManager>(singletonCImpl, 63));
      this.provideKtorClientProvider = DoubleCheck.provider(new SwitchingProvider<HttpClient>(singletonCImpl, 66));
      this.speedLimitRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SpeedLimitRemoteDataSource>(singletonCImpl, 65));
      this.speedLimitRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SpeedLimitRepository>(singletonCImpl, 64));
      this.locationSearchDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LocationSearchDataSource>(singletonCImpl, 67));
      this.loggingManagerProvider = DoubleCheck.provider(new SwitchingProvider<LoggingManager>(singletonCImpl, 68));
    }

    @Override
    public void injectGlobalApplication(GlobalApplication arg0) {
      // Forwards to the helper that sets the worker factory and the service on the application.
      injectGlobalApplication2(arg0);
    }

    /**
     * Returns an empty set: no module contributes a value for the fragment getContext() fix flag,
     * so Hilt uses its own default for fragments.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder on each call; every retained component built from it shares this root.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder on each call, used when a Service is injected.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * hiltWorkerFactory() is rebuilt here. revenueCatServiceProvider returns the cached service
     * that StartingActivity later receives as well.
     */
    private GlobalApplication injectGlobalApplication2(GlobalApplication instance) {
      GlobalApplication_MembersInjector.injectWorkerFactory(instance, hiltWorkerFactory());
      GlobalApplication_MembersInjector.injectRevenueCatService(instance, revenueCatServiceProvider.get());
      return instance;
    }

    /**
     * A single dispatcher for all 69 root bindings (ids 0 to 68). Each case reads its constructor
     * arguments through singletonCImpl's provider fields, so cached dependencies are reused, and
     * gets the Context from ApplicationContextModule_ProvideContextFactory. get() itself builds a
     * new object on every call; caching comes only from the DoubleCheck or SingleCheck wrapper
     * around it.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Fixed at construction; cases exist for 0 through 68 only.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Example for id 18: TrackingStateMachine needs mapSettingsRepositoryProvider.get(). On
        // first use that runs case 8, which needs SharedPrefManager (case 2) and
        // FirebaseRemoteConfigManager (case 9), and case 9 needs FirebaseRemoteConfig (case 10).
        // After that one call five singletons exist, and later requests for any of them return the
        // cached objects.
        switch (id) {
          case 0: // se.talrolor.garraro.data.workers.CrashEvaluationLogFileUploadWorker_AssistedFactory 
          // The anonymous factory constructs a new worker on each create(), passing only the
          // context and parameters supplied by the caller.
          return (T) ((CrashEvaluationLogFileUploadWorker_AssistedFactory) (new CrashEvaluationLogFileUploadWorker_AssistedFactory() {
            @Override
            public CrashEvaluationLogFileUploadWorker create(Context appContext,
                WorkerParameters workerParams) {
              return new CrashEvaluationLogFileUploadWorker(appContext, workerParams);
            }
          }));

          case 1: // se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_AssistedFactory 
          // Unlike case 0, this worker also receives SharedPrefManager. It is read at create()
          // time rather than when the factory is built, so the factory can exist before
          // SharedPrefManager does.
          return (T) ((CrashLogFileUploadWorker_AssistedFactory) (new CrashLogFileUploadWorker_AssistedFactory() {
            @Override
            public CrashLogFileUploadWorker create(Context appContext,
                WorkerParameters workerParams) {
              return new CrashLogFileUploadWorker(appContext, workerParams, singletonCImpl.sharedPrefManagerProvider.get());
            }
          }));

          case 2: // se.talrolor.garraro.data.managers.SharedPrefManager 
          // Depends only on the application context from the stored module.
          return (T) new SharedPrefManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker_AssistedFactory 
          return (T) ((RideTrackingFileUploadWorker_AssistedFactory) (new RideTrackingFileUploadWorker_AssistedFactory() {
            @Override
            public RideTrackingFileUploadWorker create(Context appContext,
                WorkerParameters workerParams) {
              // TrackedRidesRepository is passed as a Lazy over the DoubleCheck provider, so
              // creating this worker does not construct the repository or its FileLoggingManager.
              // The first get() on the Lazy does, and returns the shared instance.
              return new RideTrackingFileUploadWorker(appContext, workerParams, DoubleCheck.lazy(singletonCImpl.trackedRidesRepositoryProvider), singletonCImpl.sharedPrefManagerProvider.get());
            }
          }));

          case 4: // se.talrolor.garraro.data.repositories.TrackedRidesRepository 
          // Needs SharedPrefManager and FileLoggingManager, so the first request builds cases 2
          // and 5 if they do not exist yet.
          return (T) new TrackedRidesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.fileLoggingManagerProvider.get());

          case 5: // se.talrolor.garraro.data.managers.FileLoggingManager 
          return (T) new FileLoggingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker_AssistedFactory 
          return (T) ((ScheduledFreeTrialNotificationWorker_AssistedFactory) (new ScheduledFreeTrialNotificationWorker_AssistedFactory() {
            @Override
            public ScheduledFreeTrialNotificationWorker create(Context appContext,
                WorkerParameters workerParams) {
              return new ScheduledFreeTrialNotificationWorker(appContext, workerParams, singletonCImpl.sharedPrefManagerProvider.get());
            }
          }));

          case 7: // se.talrolor.garraro.data.services.RevenueCatService 
          // Only the context; the same cached instance goes to GlobalApplication, StartingActivity
          // and PurchaseManager.
          return (T) new RevenueCatService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // se.talrolor.garraro.data.repositories.MapSettingsRepository 
          // Reads both SharedPrefManager and FirebaseRemoteConfigManager. Many later bindings
          // depend on this repository, so its first get() tends to happen early.
          return (T) new MapSettingsRepository(singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 9: // se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager 
          // The manager wraps the FirebaseRemoteConfig from case 10; nothing else here reads that
          // object directly.
          return (T) new FirebaseRemoteConfigManager(singletonCImpl.provideRemoteConfigProvider.get());

          case 10: // com.google.firebase.remoteconfig.FirebaseRemoteConfig 
          return (T) FirebaseModule_ProvideRemoteConfigFactory.provideRemoteConfig();

          case 11: // com.mapbox.navigation.core.MapboxNavigation 
          // MapboxModule builds the navigation object from the context and SharedPrefManager. The
          // DoubleCheck around id 11 keeps one instance for MainActivity's Lazy and for
          // MapboxRouteRequesterService.
          return (T) MapboxModule_ProvideMapboxNavigationFactory.provideMapboxNavigation(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 12: // se.talrolor.garraro.data.repositories.FriendsRepository 
          // FriendsRepository depends on BlockedContentRepository (case 13), which takes no
          // arguments, so this chain stops after two objects.
          return (T) new FriendsRepository(singletonCImpl.blockedContentRepositoryProvider.get());

          case 13: // se.talrolor.garraro.data.repositories.BlockedContentRepository 
          return (T) new BlockedContentRepository();

          case 14: // se.talrolor.garraro.data.managers.FileDeletionManager 
          return (T) new FileDeletionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 15: // se.talrolor.garraro.data.repositories.HazardWarningsRepository 
          // Seven arguments. The HazardWarningsRemoteDataSource is built fresh by the private
          // method, but only once in practice, because this repository is cached.
          return (T) new HazardWarningsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hazardWarningsRemoteDataSource(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.authTokenManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 16: // se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository 
          // Needs the default dispatcher and SharedPrefManager only, so AuthTokenManager (case 17)
          // can build it cheaply on demand.
          return (T) new PremiumSubscriptionRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.sharedPrefManagerProvider.get());

          case 17: // se.talrolor.garraro.data.managers.AuthTokenManager 
          // The first AuthTokenManager request also builds PremiumSubscriptionRepository. Every
          // remote data source taking an AuthTokenManager therefore depends on it indirectly.
          return (T) new AuthTokenManager(singletonCImpl.premiumSubscriptionRepositoryProvider.get());

          case 18: // se.talrolor.garraro.data.machines.TrackingStateMachine 
          return (T) new TrackingStateMachine(singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 19: // se.talrolor.garraro.data.repositories.SubscriptionsRepository 
          // SubscriptionsRepository shares BillingClientService (case 20) with PurchaseManager
          // (case 22), so both work on one billing service.
          return (T) new SubscriptionsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.billingClientServiceProvider.get(), singletonCImpl.imagesRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 20: // se.talrolor.garraro.data.services.BillingClientService 
          return (T) new BillingClientService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 21: // se.talrolor.garraro.data.repositories.ImagesRepository 
          return (T) new ImagesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // se.talrolor.garraro.data.managers.PurchaseManager 
          // Eight arguments; the largest non-map manager here, together with RideSessionManager.
          return (T) new PurchaseManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.billingClientServiceProvider.get(), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.revenueCatServiceProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 23: // se.talrolor.garraro.data.managers.StartupPopupManager 
          // One of the bindings that receive both the default and the main dispatcher, so it can
          // do work off the main thread and post results back.
          return (T) new StartupPopupManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.subscriptionsRepositoryProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 24: // se.talrolor.garraro.data.managers.MapManager 
          // Sixteen arguments: the context, twelve map-layer managers, AuthTokenManager,
          // PremiumSubscriptionRepository and the default dispatcher. Arguments are evaluated left
          // to right, so SegmentsMapManager (case 25) is built before RouteMapManager (case 28),
          // which in turn triggers TripPlannerManager, NavigationManager and RandomDetourManager
          // before the pin manager is requested.
          return (T) new MapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.segmentsMapManagerProvider.get(), singletonCImpl.routeMapManagerProvider.get(), singletonCImpl.pinMapManagerProvider.get(), singletonCImpl.hazardsMapManagerProvider.get(), singletonCImpl.topographicMapManagerProvider.get(), singletonCImpl.rainRadarMapManagerProvider.get(), singletonCImpl.placesMapManagerProvider.get(), singletonCImpl.trackingMapManagerProvider.get(), singletonCImpl.searchResultMapManagerProvider.get(), singletonCImpl.rideSessionMapManagerProvider.get(), singletonCImpl.randomDetourMapManagerProvider.get(), singletonCImpl.roughnessMapManagerProvider.get(), singletonCImpl.authTokenManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 25: // se.talrolor.garraro.data.managers.SegmentsMapManager 
          return (T) new SegmentsMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 26: // se.talrolor.garraro.data.repositories.SegmentsRepository 
          // Gets a new SegmentsRemoteDataSource from the private method together with the default
          // dispatcher.
          return (T) new SegmentsRepository(singletonCImpl.segmentsRemoteDataSource(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 27: // se.talrolor.garraro.data.managers.MapStyleManager 
          return (T) new MapStyleManager(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get());

          case 28: // se.talrolor.garraro.data.managers.RouteMapManager 
          return (T) new RouteMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.randomDetourManagerProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 29: // se.talrolor.garraro.data.managers.TripPlannerManager 
          // The first get() builds TripPlannerRepository (case 30), which builds
          // MapboxRouteRequesterService (31) and, through it, MapboxNavigation (11), plus a new
          // CustomRoutingDataSource.
          return (T) new TripPlannerManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tripPlannerRepositoryProvider.get(), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 30: // se.talrolor.garraro.data.repositories.TripPlannerRepository 
          // The CustomRoutingDataSource created here is separate from any created for
          // PlannedRouteDetailFragment.
          return (T) new TripPlannerRepository(singletonCImpl.mapboxRouteRequesterServiceProvider.get(), singletonCImpl.customRoutingDataSource());

          case 31: // se.talrolor.garraro.data.services.MapboxRouteRequesterService 
          return (T) new MapboxRouteRequesterService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.provideMapboxNavigationProvider.get());

          case 32: // se.talrolor.garraro.data.managers.SearchResultManager 
          return (T) new SearchResultManager(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 33: // se.talrolor.garraro.data.managers.NavigationManager 
          // NavigationManager and RandomDetourManager both take TripPlannerManager and
          // TripPlannerRepository. Since all four are cached, both managers work on the same
          // planner and repository.
          return (T) new NavigationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.tripPlannerRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.randomDetourManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 34: // se.talrolor.garraro.data.managers.RandomDetourManager 
          return (T) new RandomDetourManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.tripPlannerRepositoryProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 35: // se.talrolor.garraro.data.managers.PinMapManager 
          // Reads DroppedPinManager (case 36), which itself needs TripPlannerManager,
          // NavigationManager and RandomDetourManager.
          return (T) new PinMapManager(singletonCImpl.droppedPinManagerProvider.get(), singletonCImpl.navigationManagerProvider.get());

          case 36: // se.talrolor.garraro.data.managers.DroppedPinManager 
          return (T) new DroppedPinManager(singletonCImpl.tripPlannerManagerProvider.get(), singletonCImpl.navigationManagerProvider.get(), singletonCImpl.randomDetourManagerProvider.get());

          case 37: // se.talrolor.garraro.data.managers.HazardsMapManager 
          return (T) new HazardsMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 38: // se.talrolor.garraro.data.managers.TopographicMapManager 
          // Depends only on FirebaseRemoteConfigManager.
          return (T) new TopographicMapManager(singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 39: // se.talrolor.garraro.data.managers.RainRadarMapManager 
          // First use builds RainRadarApiManager (case 40), which needs the RainViewerAPI object
          // from RetrofitModule (case 41).
          return (T) new RainRadarMapManager(singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.rainRadarApiManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 40: // se.talrolor.garraro.data.managers.RainRadarApiManager 
          return (T) new RainRadarApiManager(singletonCImpl.provideRainViewerApiProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 41: // se.talrolor.garraro.data.di.RainViewerAPI 
          return (T) RetrofitModule_ProvideRainViewerApiFactory.provideRainViewerApi();

          case 42: // se.talrolor.garraro.data.managers.PlacesMapManager 
          // Reads PlacesRepository (case 43), which gets a new PlacesRemoteDataSource from the
          // private method.
          return (T) new PlacesMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.placesRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 43: // se.talrolor.garraro.data.repositories.PlacesRepository 
          return (T) new PlacesRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.placesRemoteDataSource());

          case 44: // se.talrolor.garraro.data.managers.TrackingMapManager 
          // Takes no arguments, so creating it pulls in nothing else.
          return (T) new TrackingMapManager();

          case 45: // se.talrolor.garraro.data.managers.SearchResultMapManager 
          return (T) new SearchResultMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapStyleManagerProvider.get(), singletonCImpl.searchResultManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 46: // se.talrolor.garraro.data.managers.RideSessionMapManager 
          // The only binding here that receives all three dispatchers: default, main and IO.
          return (T) new RideSessionMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.mapStyleManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher(), DispatcherModule_ProvidesIoDispatcherFactory.providesIoDispatcher());

          case 47: // se.talrolor.garraro.data.managers.RideSessionManager 
          // Eight arguments. NetworkMonitor (case 49) is created through connectivityManager() the
          // first time this manager is built.
          return (T) new RideSessionManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.publicUserRepositoryProvider.get(), singletonCImpl.trackingStateMachineProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.networkMonitorProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 48: // se.talrolor.garraro.data.repositories.PublicUserRepository 
          return (T) new PublicUserRepository();

          case 49: // se.talrolor.garraro.data.services.NetworkMonitor 
          // The ConnectivityManager lookup runs once, because this monitor is cached.
          return (T) new NetworkMonitor(singletonCImpl.connectivityManager());

          case 50: // se.talrolor.garraro.data.managers.RandomDetourMapManager 
          return (T) new RandomDetourMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.randomDetourManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.premiumSubscriptionRepositoryProvider.get(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 51: // se.talrolor.garraro.data.managers.RoughnessMapManager 
          return (T) new RoughnessMapManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 52: // se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine 
          // Depends on TrackingStateMachine and MapSettingsRepository;
          // RecenterButtonUIStateMachine and AutoRecenterTimerManager both depend on this state
          // machine in turn.
          return (T) new AutoRecenterTimerStateMachine(singletonCImpl.trackingStateMachineProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get());

          case 53: // se.talrolor.garraro.data.machines.RecenterButtonUIStateMachine 
          // Chain: RecenterButtonUIStateMachine needs AutoRecenterTimerStateMachine, which needs
          // TrackingStateMachine, so the first get() can build all three.
          return (T) new RecenterButtonUIStateMachine(singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.autoRecenterTimerStateMachineProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 54: // se.talrolor.garraro.data.managers.ExplorerModeManager 
          // Receives the cached explorer provider list (case 55) and five other singletons,
          // including TripPlannerManager and RideSessionManager.
          return (T) new ExplorerModeManager(singletonCImpl.provideExplorerPoiProvidersProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.searchResultManagerProvider.get(), singletonCImpl.rideSessionManagerProvider.get(), singletonCImpl.tripPlannerManagerProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 55: // java.util.List<se.talrolor.garraro.data.di.ExplorerPoiProvider> 
          // ExplorerPoiModule builds the list from the segments and places repositories; the list
          // is cached by the wrapper around id 55.
          return (T) ExplorerPoiModule_ProvideExplorerPoiProvidersFactory.provideExplorerPoiProviders(singletonCImpl.segmentsRepositoryProvider.get(), singletonCImpl.placesRepositoryProvider.get());

          case 56: // se.talrolor.garraro.data.managers.LocationManager 
          return (T) new LocationManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DispatcherModule_ProvidesMainDispatcherFactory.providesMainDispatcher());

          case 57: // se.talrolor.garraro.data.repositories.CurrentRideRepository 
          // Shares FileLoggingManager with TrackedRidesRepository.
          return (T) new CurrentRideRepository(singletonCImpl.sharedPrefManagerProvider.get(), singletonCImpl.fileLoggingManagerProvider.get());

          case 58: // se.talrolor.garraro.data.managers.AudioPlaybackManager 
          return (T) new AudioPlaybackManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.provideAudioManagerProvider.get());

          case 59: // android.media.AudioManager 
          // The system AudioManager is fetched once through SystemServicesModule and then cached.
          return (T) SystemServicesModule_ProvideAudioManagerFactory.provideAudioManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 60: // se.talrolor.garraro.data.repositories.TrackingPermissionRepository 
          return (T) new TrackingPermissionRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          case 61: // se.talrolor.garraro.data.repositories.CurrentUserRepository 
          // Needs only the default dispatcher.
          return (T) new CurrentUserRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 62: // se.talrolor.garraro.data.managers.HazardWarningsManager 
          return (T) new HazardWarningsManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.hazardWarningsRepositoryProvider.get(), singletonCImpl.audioPlaybackManagerProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 63: // se.talrolor.garraro.data.managers.AutoRecenterTimerManager 
          // Depends on both recenter state machines, so one object coordinates the same state the
          // map fragments see.
          return (T) new AutoRecenterTimerManager(singletonCImpl.autoRecenterTimerStateMachineProvider.get(), singletonCImpl.recenterButtonUIStateMachineProvider.get(), DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher());

          case 64: // se.talrolor.garraro.data.repositories.SpeedLimitRepository 
          // First use builds SpeedLimitRemoteDataSource (case 65), which needs the HttpClient
          // (case 66).
          return (T) new SpeedLimitRepository(DispatcherModule_ProvidesDefaultDispatcherFactory.providesDefaultDispatcher(), singletonCImpl.speedLimitRemoteDataSourceProvider.get(), singletonCImpl.mapSettingsRepositoryProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 65: // se.talrolor.garraro.data.dataSources.SpeedLimitRemoteDataSource 
          // The client comes from the cached KtorModule binding; this data source also needs
          // AuthTokenManager and FirebaseRemoteConfigManager.
          return (T) new SpeedLimitRemoteDataSource(singletonCImpl.provideKtorClientProvider.get(), singletonCImpl.authTokenManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 66: // io.ktor.client.HttpClient 
          return (T) KtorModule_ProvideKtorClientFactory.provideKtorClient();

          case 67: // se.talrolor.garraro.data.dataSources.LocationSearchDataSource 
          // A cached singleton, shared by SearchLocationViewModel and SearchResultViewModel.
          return (T) new LocationSearchDataSource(singletonCImpl.authTokenManagerProvider.get(), singletonCImpl.firebaseRemoteConfigManagerProvider.get());

          case 68: // se.talrolor.garraro.data.managers.LoggingManager 
          // Created when TrackingService is injected, since the service is the only reader of this
          // provider in this graph.
          return (T) new LoggingManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.sharedPrefManagerProvider.get());

          // Any id outside 0 to 68 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
