package se.talrolor.garraro;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import se.talrolor.garraro.databinding.ActivityMainBindingImpl;
import se.talrolor.garraro.databinding.AddContactItemBindingImpl;
import se.talrolor.garraro.databinding.AnimatedButtonBindingImpl;
import se.talrolor.garraro.databinding.BottomButtonsBindingImpl;
import se.talrolor.garraro.databinding.BottomSheetOptionItemBindingImpl;
import se.talrolor.garraro.databinding.ButtonWithIconBindingImpl;
import se.talrolor.garraro.databinding.DefaultButtonBindingImpl;
import se.talrolor.garraro.databinding.DefaultToolbarBindingImpl;
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBindingImpl;
import se.talrolor.garraro.databinding.GarraroImageAlertBindingImpl;
import se.talrolor.garraro.databinding.IcecontactsFragmentBindingImpl;
import se.talrolor.garraro.databinding.ImagePickerBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.LoadingScreenBindingImpl;
import se.talrolor.garraro.databinding.MapFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationInfoCardBindingImpl;
import se.talrolor.garraro.databinding.NewPremiumPriceCardBindingImpl;
import se.talrolor.garraro.databinding.PlaceBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.PremiumInfoFragmentBindingImpl;
import se.talrolor.garraro.databinding.PremiumPopupFragmentBindingImpl;
import se.talrolor.garraro.databinding.PremiumToggleButtonBindingImpl;
import se.talrolor.garraro.databinding.PreviewRouteFragmentBindingImpl;
import se.talrolor.garraro.databinding.RecenterButtonBindingImpl;
import se.talrolor.garraro.databinding.SafetyTrackingFragmentBindingImpl;
import se.talrolor.garraro.databinding.SubscriptionSaleFragmentBindingImpl;
import se.talrolor.garraro.databinding.TextColumnRideInfoBindingImpl;
import se.talrolor.garraro.databinding.DirectionSelectorBindingImpl;
import se.talrolor.garraro.databinding.DroppedPinFragmentBindingImpl;
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBindingImpl;
import se.talrolor.garraro.databinding.PlanRouteFragmentBindingImpl;
import se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBindingImpl;
import se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBindingImpl;
import se.talrolor.garraro.databinding.RoundTripGeneratorBindingImpl;
import se.talrolor.garraro.databinding.RouteSettingsBottomSheetBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ADDCONTACTITEM = 2;

  private static final int LAYOUT_ANIMATEDBUTTON = 3;

  private static final int LAYOUT_BOTTOMBUTTONS = 4;

  private static final int LAYOUT_BOTTOMSHEETOPTIONITEM = 5;

  private static final int LAYOUT_BUTTONWITHICON = 6;

  private static final int LAYOUT_DEFAULTBUTTON = 7;

  private static final int LAYOUT_DEFAULTTOOLBAR = 8;

  private static final int LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT = 9;

  private static final int LAYOUT_GARRAROIMAGEALERT = 10;

  private static final int LAYOUT_ICECONTACTSFRAGMENT = 11;

  private static final int LAYOUT_IMAGEPICKERBOTTOMSHEET = 12;

  private static final int LAYOUT_LOADINGSCREEN = 13;

  private static final int LAYOUT_MAPFRAGMENT = 14;

  private static final int LAYOUT_NAVIGATIONFRAGMENT = 15;

  private static final int LAYOUT_NAVIGATIONINFOCARD = 16;

  private static final int LAYOUT_NEWPREMIUMPRICECARD = 17;

  private static final int LAYOUT_PLACEBOTTOMSHEET = 18;

  private static final int LAYOUT_PREMIUMINFOFRAGMENT = 19;

  private static final int LAYOUT_PREMIUMPOPUPFRAGMENT = 20;

  private static final int LAYOUT_PREMIUMTOGGLEBUTTON = 21;

  private static final int LAYOUT_PREVIEWROUTEFRAGMENT = 22;

  private static final int LAYOUT_RECENTERBUTTON = 23;

  private static final int LAYOUT_SAFETYTRACKINGFRAGMENT = 24;

  private static final int LAYOUT_SUBSCRIPTIONSALEFRAGMENT = 25;

  private static final int LAYOUT_TEXTCOLUMNRIDEINFO = 26;

  private static final int LAYOUT_DIRECTIONSELECTOR = 27;

  private static final int LAYOUT_DROPPEDPINFRAGMENT = 28;

  private static final int LAYOUT_FULLWIDTHCOMPOSEFRAGMENT = 29;

  private static final int LAYOUT_PLANROUTEFRAGMENT = 30;

  private static final int LAYOUT_ROADTYPESELECTORCURVYONLY = 31;

  private static final int LAYOUT_ROADTYPESELECTORLANDSCAPECURVYONLY = 32;

  private static final int LAYOUT_ROUNDTRIPGENERATOR = 33;

  private static final int LAYOUT_ROUTESETTINGSBOTTOMSHEET = 34;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.add_contact_item, LAYOUT_ADDCONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.animated_button, LAYOUT_ANIMATEDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.bottom_buttons, LAYOUT_BOTTOMBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.bottom_sheet_option_item, LAYOUT_BOTTOMSHEETOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.button_with_icon, LAYOUT_BUTTONWITHICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_button, LAYOUT_DEFAULTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_toolbar, LAYOUT_DEFAULTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.fullscreen_transparent_compose_fragment, LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.garraro_image_alert, LAYOUT_GARRAROIMAGEALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.icecontacts_fragment, LAYOUT_ICECONTACTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.image_picker_bottom_sheet, LAYOUT_IMAGEPICKERBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.loading_screen, LAYOUT_LOADINGSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.map_fragment, LAYOUT_MAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_fragment, LAYOUT_NAVIGATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_info_card, LAYOUT_NAVIGATIONINFOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.new_premium_price_card, LAYOUT_NEWPREMIUMPRICECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.place_bottom_sheet, LAYOUT_PLACEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.premium_info_fragment, LAYOUT_PREMIUMINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.premium_popup_fragment, LAYOUT_PREMIUMPOPUPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.premium_toggle_button, LAYOUT_PREMIUMTOGGLEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.preview_route_fragment, LAYOUT_PREVIEWROUTEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.recenter_button, LAYOUT_RECENTERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.safety_tracking_fragment, LAYOUT_SAFETYTRACKINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.subscription_sale_fragment, LAYOUT_SUBSCRIPTIONSALEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.text_column_ride_info, LAYOUT_TEXTCOLUMNRIDEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.direction_selector, LAYOUT_DIRECTIONSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.dropped_pin_fragment, LAYOUT_DROPPEDPINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.full_width_compose_fragment, LAYOUT_FULLWIDTHCOMPOSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.plan_route_fragment, LAYOUT_PLANROUTEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.road_type_selector_curvy_only, LAYOUT_ROADTYPESELECTORCURVYONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.road_type_selector_landscape_curvy_only, LAYOUT_ROADTYPESELECTORLANDSCAPECURVYONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.round_trip_generator, LAYOUT_ROUNDTRIPGENERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.route_settings_bottom_sheet, LAYOUT_ROUTESETTINGSBOTTOMSHEET);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDCONTACTITEM: {
          if ("layout/add_contact_item_0".equals(tag)) {
            return new AddContactItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_contact_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ANIMATEDBUTTON: {
          if ("layout/animated_button_0".equals(tag)) {
            return new AnimatedButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for animated_button is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMBUTTONS: {
          if ("layout/bottom_buttons_0".equals(tag)) {
            return new BottomButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_buttons is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETOPTIONITEM: {
          if ("layout/bottom_sheet_option_item_0".equals(tag)) {
            return new BottomSheetOptionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_option_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BUTTONWITHICON: {
          if ("layout/button_with_icon_0".equals(tag)) {
            return new ButtonWithIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for button_with_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTBUTTON: {
          if ("layout/default_button_0".equals(tag)) {
            return new DefaultButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTTOOLBAR: {
          if ("layout/default_toolbar_0".equals(tag)) {
            return new DefaultToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT: {
          if ("layout/fullscreen_transparent_compose_fragment_0".equals(tag)) {
            return new FullscreenTransparentComposeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fullscreen_transparent_compose_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_GARRAROIMAGEALERT: {
          if ("layout/garraro_image_alert_0".equals(tag)) {
            return new GarraroImageAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for garraro_image_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ICECONTACTSFRAGMENT: {
          if ("layout/icecontacts_fragment_0".equals(tag)) {
            return new IcecontactsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for icecontacts_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEPICKERBOTTOMSHEET: {
          if ("layout/image_picker_bottom_sheet_0".equals(tag)) {
            return new ImagePickerBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_picker_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSCREEN: {
          if ("layout/loading_screen_0".equals(tag)) {
            return new LoadingScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPFRAGMENT: {
          if ("layout/map_fragment_0".equals(tag)) {
            return new MapFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONFRAGMENT: {
          if ("layout/navigation_fragment_0".equals(tag)) {
            return new NavigationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_NAVIGATIONINFOCARD: {
          if ("layout/navigation_info_card_0".equals(tag)) {
            return new NavigationInfoCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for navigation_info_card is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWPREMIUMPRICECARD: {
          if ("layout/new_premium_price_card_0".equals(tag)) {
            return new NewPremiumPriceCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_premium_price_card is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEBOTTOMSHEET: {
          if ("layout/place_bottom_sheet_0".equals(tag)) {
            return new PlaceBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMINFOFRAGMENT: {
          if ("layout/premium_info_fragment_0".equals(tag)) {
            return new PremiumInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_info_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMPOPUPFRAGMENT: {
          if ("layout/premium_popup_fragment_0".equals(tag)) {
            return new PremiumPopupFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_popup_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMTOGGLEBUTTON: {
          if ("layout/premium_toggle_button_0".equals(tag)) {
            return new PremiumToggleButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_toggle_button is invalid. Received: " + tag);
        }
        case  LAYOUT_PREVIEWROUTEFRAGMENT: {
          if ("layout/preview_route_fragment_0".equals(tag)) {
            return new PreviewRouteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for preview_route_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTERBUTTON: {
          if ("layout/recenter_button_0".equals(tag)) {
            return new RecenterButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recenter_button is invalid. Received: " + tag);
        }
        case  LAYOUT_SAFETYTRACKINGFRAGMENT: {
          if ("layout/safety_tracking_fragment_0".equals(tag)) {
            return new SafetyTrackingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for safety_tracking_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONSALEFRAGMENT: {
          if ("layout/subscription_sale_fragment_0".equals(tag)) {
            return new SubscriptionSaleFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_sale_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTCOLUMNRIDEINFO: {
          if ("layout/text_column_ride_info_0".equals(tag)) {
            return new TextColumnRideInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_column_ride_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIRECTIONSELECTOR: {
          if ("layout/direction_selector_0".equals(tag)) {
            return new DirectionSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for direction_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_DROPPEDPINFRAGMENT: {
          if ("layout/dropped_pin_fragment_0".equals(tag)) {
            return new DroppedPinFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dropped_pin_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLWIDTHCOMPOSEFRAGMENT: {
          if ("layout/full_width_compose_fragment_0".equals(tag)) {
            return new FullWidthComposeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for full_width_compose_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANROUTEFRAGMENT: {
          if ("layout/plan_route_fragment_0".equals(tag)) {
            return new PlanRouteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for plan_route_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROADTYPESELECTORCURVYONLY: {
          if ("layout/road_type_selector_curvy_only_0".equals(tag)) {
            return new RoadTypeSelectorCurvyOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for road_type_selector_curvy_only is invalid. Received: " + tag);
        }
        case  LAYOUT_ROADTYPESELECTORLANDSCAPECURVYONLY: {
          if ("layout/road_type_selector_landscape_curvy_only_0".equals(tag)) {
            return new RoadTypeSelectorLandscapeCurvyOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for road_type_selector_landscape_curvy_only is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUNDTRIPGENERATOR: {
          if ("layout/round_trip_generator_0".equals(tag)) {
            return new RoundTripGeneratorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for round_trip_generator is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTESETTINGSBOTTOMSHEET: {
          if ("layout/route_settings_bottom_sheet_0".equals(tag)) {
            return new RouteSettingsBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_settings_bottom_sheet is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(38);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "actionDisabled");
      sKeys.put(2, "actionIcon");
      sKeys.put(3, "actionText");
      sKeys.put(8, "alert");
      sKeys.put(9, "alertData");
      sKeys.put(10, "backgroundColor");
      sKeys.put(11, "backgroundDrawable");
      sKeys.put(13, "bottomText");
      sKeys.put(14, "buttonText");
      sKeys.put(21, "disabled");
      sKeys.put(22, "enabled");
      sKeys.put(23, "direction");
      sKeys.put(27, "hideAction");
      sKeys.put(28, "hideBackButton");
      sKeys.put(29, "hideToolbar");
      sKeys.put(30, "iconDrawable");
      sKeys.put(31, "iconsOnly");
      sKeys.put(33, "isLoading");
      sKeys.put(34, "isSelected");
      sKeys.put(36, "isModal");
      sKeys.put(42, "listType");
      sKeys.put(43, "loading");
      sKeys.put(48, "offer");
      sKeys.put(51, "onClick");
      sKeys.put(52, "onClickAction");
      sKeys.put(53, "onClickBack");
      sKeys.put(54, "onLeft");
      sKeys.put(55, "onRight");
      sKeys.put(60, "prioritizedSaleOffer");
      sKeys.put(64, "roadType");
      sKeys.put(65, "segment");
      sKeys.put(70, "smallFont");
      sKeys.put(72, "textColorResource");
      sKeys.put(75, "title");
      sKeys.put(76, "topText");
      sKeys.put(82, "viewModel");
      sKeys.put(84, "withElevation");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      sKeys.put("layout/activity_main_0", se.talrolor.garraro.R.layout.activity_main);
      sKeys.put("layout/add_contact_item_0", se.talrolor.garraro.R.layout.add_contact_item);
      sKeys.put("layout/animated_button_0", se.talrolor.garraro.R.layout.animated_button);
      sKeys.put("layout/bottom_buttons_0", se.talrolor.garraro.R.layout.bottom_buttons);
      sKeys.put("layout/bottom_sheet_option_item_0", se.talrolor.garraro.R.layout.bottom_sheet_option_item);
      sKeys.put("layout/button_with_icon_0", se.talrolor.garraro.R.layout.button_with_icon);
      sKeys.put("layout/default_button_0", se.talrolor.garraro.R.layout.default_button);
      sKeys.put("layout/default_toolbar_0", se.talrolor.garraro.R.layout.default_toolbar);
      sKeys.put("layout/fullscreen_transparent_compose_fragment_0", se.talrolor.garraro.R.layout.fullscreen_transparent_compose_fragment);
      sKeys.put("layout/garraro_image_alert_0", se.talrolor.garraro.R.layout.garraro_image_alert);
      sKeys.put("layout/icecontacts_fragment_0", se.talrolor.garraro.R.layout.icecontacts_fragment);
      sKeys.put("layout/image_picker_bottom_sheet_0", se.talrolor.garraro.R.layout.image_picker_bottom_sheet);
      sKeys.put("layout/loading_screen_0", se.talrolor.garraro.R.layout.loading_screen);
      sKeys.put("layout/map_fragment_0", se.talrolor.garraro.R.layout.map_fragment);
      sKeys.put("layout/navigation_fragment_0", se.talrolor.garraro.R.layout.navigation_fragment);
      sKeys.put("layout/navigation_info_card_0", se.talrolor.garraro.R.layout.navigation_info_card);
      sKeys.put("layout/new_premium_price_card_0", se.talrolor.garraro.R.layout.new_premium_price_card);
      sKeys.put("layout/place_bottom_sheet_0", se.talrolor.garraro.R.layout.place_bottom_sheet);
      sKeys.put("layout/premium_info_fragment_0", se.talrolor.garraro.R.layout.premium_info_fragment);
      sKeys.put("layout/premium_popup_fragment_0", se.talrolor.garraro.R.layout.premium_popup_fragment);
      sKeys.put("layout/premium_toggle_button_0", se.talrolor.garraro.R.layout.premium_toggle_button);
      sKeys.put("layout/preview_route_fragment_0", se.talrolor.garraro.R.layout.preview_route_fragment);
      sKeys.put("layout/recenter_button_0", se.talrolor.garraro.R.layout.recenter_button);
      sKeys.put("layout/safety_tracking_fragment_0", se.talrolor.garraro.R.layout.safety_tracking_fragment);
      sKeys.put("layout/subscription_sale_fragment_0", se.talrolor.garraro.R.layout.subscription_sale_fragment);
      sKeys.put("layout/text_column_ride_info_0", se.talrolor.garraro.R.layout.text_column_ride_info);
      sKeys.put("layout/direction_selector_0", se.talrolor.garraro.R.layout.direction_selector);
      sKeys.put("layout/dropped_pin_fragment_0", se.talrolor.garraro.R.layout.dropped_pin_fragment);
      sKeys.put("layout/full_width_compose_fragment_0", se.talrolor.garraro.R.layout.full_width_compose_fragment);
      sKeys.put("layout/plan_route_fragment_0", se.talrolor.garraro.R.layout.plan_route_fragment);
      sKeys.put("layout/road_type_selector_curvy_only_0", se.talrolor.garraro.R.layout.road_type_selector_curvy_only);
      sKeys.put("layout/road_type_selector_landscape_curvy_only_0", se.talrolor.garraro.R.layout.road_type_selector_landscape_curvy_only);
      sKeys.put("layout/round_trip_generator_0", se.talrolor.garraro.R.layout.round_trip_generator);
      sKeys.put("layout/route_settings_bottom_sheet_0", se.talrolor.garraro.R.layout.route_settings_bottom_sheet);
    }
  }
}
