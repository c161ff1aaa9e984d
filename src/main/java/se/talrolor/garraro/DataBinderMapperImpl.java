/*
 * Maps the app's layout resources to binding classes and back. getDataBinder turns a layout
 * resource id into a private number from 1 to 62 through INTERNAL_LAYOUT_ID_LOOKUP, checks the
 * view's tag against the one string that number's case expects, and only then builds the binding.
 * getLayoutId goes from a tag string back to the resource id, and convertBrIdToString from a BR
 * property id to its name. Unknown ids and tags give 0 or null, while a known layout with a
 * missing or wrong tag throws.
 */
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
import se.talrolor.garraro.databinding.AddIceFragmentBindingImpl;
import se.talrolor.garraro.databinding.AlarmCanceledFragmentBindingImpl;
import se.talrolor.garraro.databinding.AnimatedButtonBindingImpl;
import se.talrolor.garraro.databinding.BottomButtonsBindingImpl;
import se.talrolor.garraro.databinding.BottomSheetOptionItemBindingImpl;
import se.talrolor.garraro.databinding.ButtonWithIconBindingImpl;
import se.talrolor.garraro.databinding.DefaultButtonBindingImpl;
import se.talrolor.garraro.databinding.DefaultSocialFeedToolbarBindingImpl;
import se.talrolor.garraro.databinding.DefaultTextInputBindingImpl;
import se.talrolor.garraro.databinding.DefaultToolbarBindingImpl;
import se.talrolor.garraro.databinding.DefineHazardFragmentBindingImpl;
import se.talrolor.garraro.databinding.DirectionSelectorBindingImpl;
import se.talrolor.garraro.databinding.DroppedPinFragmentBindingImpl;
import se.talrolor.garraro.databinding.DynamicComposeViewBindingImpl;
import se.talrolor.garraro.databinding.FragmentRouteRootBindingImpl;
import se.talrolor.garraro.databinding.FragmentWebViewBindingImpl;
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBindingImpl;
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBindingImpl;
import se.talrolor.garraro.databinding.GarraroImageAlertBindingImpl;
import se.talrolor.garraro.databinding.HazardTypesSettingsFragmentBindingImpl;
import se.talrolor.garraro.databinding.IcecontactsFragmentBindingImpl;
import se.talrolor.garraro.databinding.ImagePickerBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.LineChartLayoutBindingImpl;
import se.talrolor.garraro.databinding.LoadingButtonBindingImpl;
import se.talrolor.garraro.databinding.LoadingScreenBindingImpl;
import se.talrolor.garraro.databinding.MapFragmentBindingImpl;
import se.talrolor.garraro.databinding.MapSettingsFragmentBindingImpl;
import se.talrolor.garraro.databinding.MapTypeSelectorBindingImpl;
import se.talrolor.garraro.databinding.NavigationFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationInfoCardBindingImpl;
import se.talrolor.garraro.databinding.NewPremiumPriceCardBindingImpl;
import se.talrolor.garraro.databinding.PlaceBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.PlaceHazardFragmentBindingImpl;
import se.talrolor.garraro.databinding.PlanRouteFragmentBindingImpl;
import se.talrolor.garraro.databinding.PlannedRouteDetailFragmentBindingImpl;
import se.talrolor.garraro.databinding.PremiumInfoFragmentBindingImpl;
import se.talrolor.garraro.databinding.PremiumPopupFragmentBindingImpl;
import se.talrolor.garraro.databinding.PremiumToggleButtonBindingImpl;
import se.talrolor.garraro.databinding.PreviewRouteFragmentBindingImpl;
import se.talrolor.garraro.databinding.ProfileFragmentBindingImpl;
import se.talrolor.garraro.databinding.RatingLayoutBindingImpl;
import se.talrolor.garraro.databinding.RecenterButtonBindingImpl;
import se.talrolor.garraro.databinding.RoadTypeSelectorCurvyOnlyBindingImpl;
import se.talrolor.garraro.databinding.RoadTypeSelectorLandscapeCurvyOnlyBindingImpl;
import se.talrolor.garraro.databinding.RoundTripGeneratorBindingImpl;
import se.talrolor.garraro.databinding.RoundedCornerImageBindingImpl;
import se.talrolor.garraro.databinding.RouteDetailBottomBindingImpl;
import se.talrolor.garraro.databinding.RouteDetailFragmentBindingImpl;
import se.talrolor.garraro.databinding.RouteSettingsBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.SafetyTrackingFragmentBindingImpl;
import se.talrolor.garraro.databinding.SegmentBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.SelectHazardBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedEmptyStateBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedFragmentBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedListBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedPostImageBindingImpl;
import se.talrolor.garraro.databinding.SubscriptionSaleFragmentBindingImpl;
import se.talrolor.garraro.databinding.SwitchSettingBindingImpl;
import se.talrolor.garraro.databinding.TextColumnRideInfoBindingImpl;
import se.talrolor.garraro.databinding.TextWithIconHorizontalBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private numbers for the switch in getDataBinder, one per layout, from 1 to 62 with no gaps.
   * They start at 1 because SparseIntArray.get returns 0 for a missing key and getDataBinder reads
   * 0 as not one of these layouts, so a layout numbered 0 could never reach its case.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ADDCONTACTITEM = 2;

  private static final int LAYOUT_ADDICEFRAGMENT = 3;

  private static final int LAYOUT_ALARMCANCELEDFRAGMENT = 4;

  private static final int LAYOUT_ANIMATEDBUTTON = 5;

  private static final int LAYOUT_BOTTOMBUTTONS = 6;

  private static final int LAYOUT_BOTTOMSHEETOPTIONITEM = 7;

  private static final int LAYOUT_BUTTONWITHICON = 8;

  private static final int LAYOUT_DEFAULTBUTTON = 9;

  private static final int LAYOUT_DEFAULTSOCIALFEEDTOOLBAR = 10;

  private static final int LAYOUT_DEFAULTTEXTINPUT = 11;

  private static final int LAYOUT_DEFAULTTOOLBAR = 12;

  private static final int LAYOUT_DEFINEHAZARDFRAGMENT = 13;

  private static final int LAYOUT_DIRECTIONSELECTOR = 14;

  private static final int LAYOUT_DROPPEDPINFRAGMENT = 15;

  private static final int LAYOUT_DYNAMICCOMPOSEVIEW = 16;

  private static final int LAYOUT_FRAGMENTROUTEROOT = 17;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 18;

  private static final int LAYOUT_FULLWIDTHCOMPOSEFRAGMENT = 19;

  /**
   * full_width_compose_fragment takes 19 and fullscreen_transparent_compose_fragment 20 because
   * the numbers follow the layout names in character order, where an underscore sorts before a
   * letter.
   */
  private static final int LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT = 20;

  private static final int LAYOUT_GARRAROIMAGEALERT = 21;

  private static final int LAYOUT_HAZARDTYPESSETTINGSFRAGMENT = 22;

  private static final int LAYOUT_ICECONTACTSFRAGMENT = 23;

  private static final int LAYOUT_IMAGEPICKERBOTTOMSHEET = 24;

  private static final int LAYOUT_LINECHARTLAYOUT = 25;

  private static final int LAYOUT_LOADINGBUTTON = 26;

  private static final int LAYOUT_LOADINGSCREEN = 27;

  private static final int LAYOUT_MAPFRAGMENT = 28;

  private static final int LAYOUT_MAPSETTINGSFRAGMENT = 29;

  private static final int LAYOUT_MAPTYPESELECTOR = 30;

  private static final int LAYOUT_NAVIGATIONFRAGMENT = 31;

  private static final int LAYOUT_NAVIGATIONINFOCARD = 32;

  private static final int LAYOUT_NEWPREMIUMPRICECARD = 33;

  private static final int LAYOUT_PLACEBOTTOMSHEET = 34;

  private static final int LAYOUT_PLACEHAZARDFRAGMENT = 35;

  private static final int LAYOUT_PLANROUTEFRAGMENT = 36;

  private static final int LAYOUT_PLANNEDROUTEDETAILFRAGMENT = 37;

  private static final int LAYOUT_PREMIUMINFOFRAGMENT = 38;

  private static final int LAYOUT_PREMIUMPOPUPFRAGMENT = 39;

  private static final int LAYOUT_PREMIUMTOGGLEBUTTON = 40;

  private static final int LAYOUT_PREVIEWROUTEFRAGMENT = 41;

  private static final int LAYOUT_PROFILEFRAGMENT = 42;

  private static final int LAYOUT_RATINGLAYOUT = 43;

  private static final int LAYOUT_RECENTERBUTTON = 44;

  private static final int LAYOUT_ROADTYPESELECTORCURVYONLY = 45;

  private static final int LAYOUT_ROADTYPESELECTORLANDSCAPECURVYONLY = 46;

  private static final int LAYOUT_ROUNDTRIPGENERATOR = 47;

  private static final int LAYOUT_ROUNDEDCORNERIMAGE = 48;

  private static final int LAYOUT_ROUTEDETAILBOTTOM = 49;

  private static final int LAYOUT_ROUTEDETAILFRAGMENT = 50;

  private static final int LAYOUT_ROUTESETTINGSBOTTOMSHEET = 51;

  private static final int LAYOUT_SAFETYTRACKINGFRAGMENT = 52;

  private static final int LAYOUT_SEGMENTBOTTOMSHEET = 53;

  private static final int LAYOUT_SELECTHAZARDBOTTOMSHEET = 54;

  private static final int LAYOUT_SOCIALFEEDEMPTYSTATE = 55;

  private static final int LAYOUT_SOCIALFEEDFRAGMENT = 56;

  private static final int LAYOUT_SOCIALFEEDLIST = 57;

  private static final int LAYOUT_SOCIALFEEDPOSTIMAGE = 58;

  private static final int LAYOUT_SUBSCRIPTIONSALEFRAGMENT = 59;

  private static final int LAYOUT_SWITCHSETTING = 60;

  private static final int LAYOUT_TEXTCOLUMNRIDEINFO = 61;

  /**
   * 62 is both the highest number and the count of layouts, and it is the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup's map.
   */
  private static final int LAYOUT_TEXTWITHICONHORIZONTAL = 62;

  /**
   * Keys are the app's R.layout resource ids, values the numbers above; the capacity of 62 matches
   * the entries put below, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(62);

  static {
    // Runs once, when this class is initialized, before any getDataBinder call can read the table.
    // A layout left out here makes getDataBinder return null for it even though its case exists
    // below.
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.add_contact_item, LAYOUT_ADDCONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.add_ice_fragment, LAYOUT_ADDICEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.alarm_canceled_fragment, LAYOUT_ALARMCANCELEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.animated_button, LAYOUT_ANIMATEDBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.bottom_buttons, LAYOUT_BOTTOMBUTTONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.bottom_sheet_option_item, LAYOUT_BOTTOMSHEETOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.button_with_icon, LAYOUT_BUTTONWITHICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_button, LAYOUT_DEFAULTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_social_feed_toolbar, LAYOUT_DEFAULTSOCIALFEEDTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_text_input, LAYOUT_DEFAULTTEXTINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_toolbar, LAYOUT_DEFAULTTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.define_hazard_fragment, LAYOUT_DEFINEHAZARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.direction_selector, LAYOUT_DIRECTIONSELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.dropped_pin_fragment, LAYOUT_DROPPEDPINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.dynamic_compose_view, LAYOUT_DYNAMICCOMPOSEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.fragment_route_root, LAYOUT_FRAGMENTROUTEROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.full_width_compose_fragment, LAYOUT_FULLWIDTHCOMPOSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.fullscreen_transparent_compose_fragment, LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.garraro_image_alert, LAYOUT_GARRAROIMAGEALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.hazard_types_settings_fragment, LAYOUT_HAZARDTYPESSETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.icecontacts_fragment, LAYOUT_ICECONTACTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.image_picker_bottom_sheet, LAYOUT_IMAGEPICKERBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.line_chart_layout, LAYOUT_LINECHARTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.loading_button, LAYOUT_LOADINGBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.loading_screen, LAYOUT_LOADINGSCREEN);
    // For example, R.layout.map_fragment maps to 28, which selects the LAYOUT_MAPFRAGMENT case
    // that expects the tag layout/map_fragment_0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.map_fragment, LAYOUT_MAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.map_settings_fragment, LAYOUT_MAPSETTINGSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.map_type_selector, LAYOUT_MAPTYPESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_fragment, LAYOUT_NAVIGATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_info_card, LAYOUT_NAVIGATIONINFOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.new_premium_price_card, LAYOUT_NEWPREMIUMPRICECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.place_bottom_sheet, LAYOUT_PLACEBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.place_hazard_fragment, LAYOUT_PLACEHAZARDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.plan_route_fragment, LAYOUT_PLANROUTEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.planned_route_detail_fragment, LAYOUT_PLANNEDROUTEDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.premium_info_fragment, LAYOUT_PREMIUMINFOFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.premium_popup_fragment, LAYOUT_PREMIUMPOPUPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.premium_toggle_button, LAYOUT_PREMIUMTOGGLEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.preview_route_fragment, LAYOUT_PREVIEWROUTEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.profile_fragment, LAYOUT_PROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.rating_layout, LAYOUT_RATINGLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.recenter_button, LAYOUT_RECENTERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.road_type_selector_curvy_only, LAYOUT_ROADTYPESELECTORCURVYONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.road_type_selector_landscape_curvy_only, LAYOUT_ROADTYPESELECTORLANDSCAPECURVYONLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.round_trip_generator, LAYOUT_ROUNDTRIPGENERATOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.rounded_corner_image, LAYOUT_ROUNDEDCORNERIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.route_detail_bottom, LAYOUT_ROUTEDETAILBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.route_detail_fragment, LAYOUT_ROUTEDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.route_settings_bottom_sheet, LAYOUT_ROUTESETTINGSBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.safety_tracking_fragment, LAYOUT_SAFETYTRACKINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.segment_bottom_sheet, LAYOUT_SEGMENTBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.select_hazard_bottom_sheet, LAYOUT_SELECTHAZARDBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_empty_state, LAYOUT_SOCIALFEEDEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_fragment, LAYOUT_SOCIALFEEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_list, LAYOUT_SOCIALFEEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_post_image, LAYOUT_SOCIALFEEDPOSTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.subscription_sale_fragment, LAYOUT_SUBSCRIPTIONSALEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.switch_setting, LAYOUT_SWITCHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.text_column_ride_info, LAYOUT_TEXTCOLUMNRIDEINFO);
    // Last of the 62 entries; SparseIntArray.put replaces an existing key, so a resource id put
    // twice would keep only the later number.
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.text_with_icon_horizontal, LAYOUT_TEXTWITHICONHORIZONTAL);
  }

  /**
   * Returns a binding for a single root view, or null when layoutId is not one of the 62 layouts
   * in the table. For a known layout it throws rather than returning null when the view's tag is
   * missing or does not match, so a view is never wrapped by the wrong binding class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0 here rather than an exception.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored number is 1 or higher, so this one test separates known layouts from unknown
    // ones; the view and tag are not touched for unknown ids.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A null tag fails here for every known layout, before the switch, with a plain
        // RuntimeException rather than the IllegalArgumentException the cases throw.
        throw new RuntimeException("view must have a tag");
      }
      // Once here the call cannot return null: each of the 62 cases either returns a binding or
      // throws.
      switch(localizedLayoutId) {
        // Case 1, activity_main. The string literal's equals receives the tag, so a tag of another
        // type, such as an Integer, just fails the test instead of raising ClassCastException.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // The message gives the bare layout name, without layout/ and _0, then the tag's string
          // form; a view tagged layout/default_button_0 passed with activity_main's id yields "The
          // tag for activity_main is invalid. Received: layout/default_button_0".
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Case 2. Matching is exact and case-sensitive, so Layout/add_contact_item_0, or
        // add_contact_item_0 without its prefix, ends in the throw below.
        case  LAYOUT_ADDCONTACTITEM: {
          if ("layout/add_contact_item_0".equals(tag)) {
            return new AddContactItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_contact_item is invalid. Received: " + tag);
        }
        // Case 3. The tag must name the same layout as layoutId: a view tagged
        // layout/add_contact_item_0 but passed with R.layout.add_ice_fragment arrives here and
        // throws.
        case  LAYOUT_ADDICEFRAGMENT: {
          if ("layout/add_ice_fragment_0".equals(tag)) {
            return new AddIceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_ice_fragment is invalid. Received: " + tag);
        }
        // Case 4, alarm_canceled_fragment. Whatever component came in, null or not, goes unchanged
        // to the binding's constructor; this mapper never reads it.
        case  LAYOUT_ALARMCANCELEDFRAGMENT: {
          if ("layout/alarm_canceled_fragment_0".equals(tag)) {
            return new AlarmCanceledFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_canceled_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ANIMATEDBUTTON: {
          if ("layout/animated_button_0".equals(tag)) {
            return new AnimatedButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for animated_button is invalid. Received: " + tag);
        }
        // Case 6. Each successful call constructs a fresh BottomButtonsBindingImpl; nothing here
        // remembers an earlier binding for the same view.
        case  LAYOUT_BOTTOMBUTTONS: {
          if ("layout/bottom_buttons_0".equals(tag)) {
            return new BottomButtonsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_buttons is invalid. Received: " + tag);
        }
        // Case 7. The expected tag is the layout name wrapped as layout/<name>_0, here
        // layout/bottom_sheet_option_item_0, the same string InnerLayoutIdLookup uses as its key.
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
        // Case 9. A tag with a trailing space, "layout/default_button_0 ", differs under equals
        // and is rejected.
        case  LAYOUT_DEFAULTBUTTON: {
          if ("layout/default_button_0".equals(tag)) {
            return new DefaultButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_button is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTSOCIALFEEDTOOLBAR: {
          if ("layout/default_social_feed_toolbar_0".equals(tag)) {
            return new DefaultSocialFeedToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_social_feed_toolbar is invalid. Received: " + tag);
        }
        // Case 11, default_text_input. It and case 12 below differ only in tag text and class; a
        // view of one passed with the other's layout id throws instead of being bound as the wrong
        // class.
        case  LAYOUT_DEFAULTTEXTINPUT: {
          if ("layout/default_text_input_0".equals(tag)) {
            return new DefaultTextInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_text_input is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTTOOLBAR: {
          if ("layout/default_toolbar_0".equals(tag)) {
            return new DefaultToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFINEHAZARDFRAGMENT: {
          if ("layout/define_hazard_fragment_0".equals(tag)) {
            return new DefineHazardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for define_hazard_fragment is invalid. Received: " + tag);
        }
        // Case 14. layoutId has to be the resource id R.layout.direction_selector; the number 14
        // is only a value in the table, never a key, so passing 14 itself does not lead here.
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
          // The message names dropped_pin_fragment, taken from the case chosen by layoutId, not
          // from the tag that was received.
          throw new IllegalArgumentException("The tag for dropped_pin_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DYNAMICCOMPOSEVIEW: {
          if ("layout/dynamic_compose_view_0".equals(tag)) {
            return new DynamicComposeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dynamic_compose_view is invalid. Received: " + tag);
        }
        // Case 17. Cases run in the order of the layout names, so fragment_route_root sits between
        // dynamic_compose_view and fragment_web_view with no grouping by kind.
        case  LAYOUT_FRAGMENTROUTEROOT: {
          if ("layout/fragment_route_root_0".equals(tag)) {
            return new FragmentRouteRootBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_route_root is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new FragmentWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLWIDTHCOMPOSEFRAGMENT: {
          if ("layout/full_width_compose_fragment_0".equals(tag)) {
            return new FullWidthComposeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for full_width_compose_fragment is invalid. Received: " + tag);
        }
        // Case 20. This tag and the one for case 19 share the prefix layout/full, but equals
        // compares whole strings, so neither can stand in for the other.
        case  LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT: {
          if ("layout/fullscreen_transparent_compose_fragment_0".equals(tag)) {
            return new FullscreenTransparentComposeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fullscreen_transparent_compose_fragment is invalid. Received: " + tag);
        }
        // Case 21, garraro_image_alert. A tag match returns at once, so the throw after it runs
        // only on a mismatch.
        case  LAYOUT_GARRAROIMAGEALERT: {
          if ("layout/garraro_image_alert_0".equals(tag)) {
            return new GarraroImageAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for garraro_image_alert is invalid. Received: " + tag);
        }
        // Case 22. getLayoutId on layout/hazard_types_settings_fragment_0 returns
        // R.layout.hazard_types_settings_fragment, the id that leads back to this case.
        case  LAYOUT_HAZARDTYPESSETTINGSFRAGMENT: {
          if ("layout/hazard_types_settings_fragment_0".equals(tag)) {
            return new HazardTypesSettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hazard_types_settings_fragment is invalid. Received: " + tag);
        }
        // Case 23. The class name keeps icecontacts as one word, IcecontactsFragmentBindingImpl,
        // just as the layout name does.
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
        case  LAYOUT_LINECHARTLAYOUT: {
          if ("layout/line_chart_layout_0".equals(tag)) {
            return new LineChartLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for line_chart_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGBUTTON: {
          if ("layout/loading_button_0".equals(tag)) {
            return new LoadingButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_button is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSCREEN: {
          if ("layout/loading_screen_0".equals(tag)) {
            return new LoadingScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_screen is invalid. Received: " + tag);
        }
        // Case 28, traced end to end: getLayoutId("layout/map_fragment_0") gives
        // R.layout.map_fragment, the table turns that into 28, and the tag test here passes,
        // returning a MapFragmentBindingImpl.
        case  LAYOUT_MAPFRAGMENT: {
          if ("layout/map_fragment_0".equals(tag)) {
            return new MapFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPSETTINGSFRAGMENT: {
          if ("layout/map_settings_fragment_0".equals(tag)) {
            return new MapSettingsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_settings_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MAPTYPESELECTOR: {
          if ("layout/map_type_selector_0".equals(tag)) {
            return new MapTypeSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for map_type_selector is invalid. Received: " + tag);
        }
        // Case 31, navigation_fragment. A tag String built at runtime with the right text is still
        // accepted, because equals compares content, not identity.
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
        // Case 34. A tag that is some CharSequence other than String, holding the same text, still
        // fails, since String.equals matches only String objects.
        case  LAYOUT_PLACEBOTTOMSHEET: {
          if ("layout/place_bottom_sheet_0".equals(tag)) {
            return new PlaceBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_PLACEHAZARDFRAGMENT: {
          if ("layout/place_hazard_fragment_0".equals(tag)) {
            return new PlaceHazardFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for place_hazard_fragment is invalid. Received: " + tag);
        }
        // Case 36. plan_route_fragment and planned_route_detail_fragment at 37 are separate
        // layouts; a view tagged for one is rejected by the other's case.
        case  LAYOUT_PLANROUTEFRAGMENT: {
          if ("layout/plan_route_fragment_0".equals(tag)) {
            return new PlanRouteFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for plan_route_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PLANNEDROUTEDETAILFRAGMENT: {
          if ("layout/planned_route_detail_fragment_0".equals(tag)) {
            return new PlannedRouteDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for planned_route_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PREMIUMINFOFRAGMENT: {
          if ("layout/premium_info_fragment_0".equals(tag)) {
            return new PremiumInfoFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for premium_info_fragment is invalid. Received: " + tag);
        }
        // Case 39, premium_popup_fragment. An exception from the binding's constructor is not
        // caught here and passes straight to the caller.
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
        // Case 42, profile_fragment. Every case throws IllegalArgumentException on a mismatch, a
        // subclass of the RuntimeException thrown for a null tag, so catching RuntimeException
        // covers both.
        case  LAYOUT_PROFILEFRAGMENT: {
          if ("layout/profile_fragment_0".equals(tag)) {
            return new ProfileFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_RATINGLAYOUT: {
          if ("layout/rating_layout_0".equals(tag)) {
            return new RatingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rating_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTERBUTTON: {
          if ("layout/recenter_button_0".equals(tag)) {
            return new RecenterButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recenter_button is invalid. Received: " + tag);
        }
        case  LAYOUT_ROADTYPESELECTORCURVYONLY: {
          if ("layout/road_type_selector_curvy_only_0".equals(tag)) {
            return new RoadTypeSelectorCurvyOnlyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for road_type_selector_curvy_only is invalid. Received: " + tag);
        }
        // Case 46. The landscape curvy-only selector has its own resource id, number and tag,
        // apart from case 45, so neither layout's view can be bound as the other.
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
        // Case 48, rounded_corner_image, follows round_trip_generator at 47 because the names are
        // numbered in character order and round_ sorts before rounde.
        case  LAYOUT_ROUNDEDCORNERIMAGE: {
          if ("layout/rounded_corner_image_0".equals(tag)) {
            return new RoundedCornerImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rounded_corner_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTEDETAILBOTTOM: {
          if ("layout/route_detail_bottom_0".equals(tag)) {
            return new RouteDetailBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_detail_bottom is invalid. Received: " + tag);
        }
        // Case 50. route_detail_bottom at 49 and route_detail_fragment here are distinct layouts
        // with distinct tags, even though both names begin route_detail_.
        case  LAYOUT_ROUTEDETAILFRAGMENT: {
          if ("layout/route_detail_fragment_0".equals(tag)) {
            return new RouteDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTESETTINGSBOTTOMSHEET: {
          if ("layout/route_settings_bottom_sheet_0".equals(tag)) {
            return new RouteSettingsBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_settings_bottom_sheet is invalid. Received: " + tag);
        }
        // Case 52, safety_tracking_fragment. The binding is built only after the tag test passes,
        // so a mismatched view never gets a partly built binding.
        case  LAYOUT_SAFETYTRACKINGFRAGMENT: {
          if ("layout/safety_tracking_fragment_0".equals(tag)) {
            return new SafetyTrackingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for safety_tracking_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEGMENTBOTTOMSHEET: {
          if ("layout/segment_bottom_sheet_0".equals(tag)) {
            return new SegmentBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for segment_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTHAZARDBOTTOMSHEET: {
          if ("layout/select_hazard_bottom_sheet_0".equals(tag)) {
            return new SelectHazardBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_hazard_bottom_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_SOCIALFEEDEMPTYSTATE: {
          if ("layout/social_feed_empty_state_0".equals(tag)) {
            return new SocialFeedEmptyStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_feed_empty_state is invalid. Received: " + tag);
        }
        // Case 56. Cases 55 to 58 all begin social_feed_; each still needs its full tag, here
        // layout/social_feed_fragment_0.
        case  LAYOUT_SOCIALFEEDFRAGMENT: {
          if ("layout/social_feed_fragment_0".equals(tag)) {
            return new SocialFeedFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_feed_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SOCIALFEEDLIST: {
          if ("layout/social_feed_list_0".equals(tag)) {
            return new SocialFeedListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_feed_list is invalid. Received: " + tag);
        }
        case  LAYOUT_SOCIALFEEDPOSTIMAGE: {
          if ("layout/social_feed_post_image_0".equals(tag)) {
            return new SocialFeedPostImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_feed_post_image is invalid. Received: " + tag);
        }
        case  LAYOUT_SUBSCRIPTIONSALEFRAGMENT: {
          if ("layout/subscription_sale_fragment_0".equals(tag)) {
            return new SubscriptionSaleFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_sale_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SWITCHSETTING: {
          if ("layout/switch_setting_0".equals(tag)) {
            return new SwitchSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for switch_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXTCOLUMNRIDEINFO: {
          if ("layout/text_column_ride_info_0".equals(tag)) {
            return new TextColumnRideInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_column_ride_info is invalid. Received: " + tag);
        }
        // Case 62, the last. A new layout needs a constant above, entries in
        // INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup, and a case here; without the first
        // entry it is reported as unknown, without a case it throws nothing and returns nothing
        // useful.
        case  LAYOUT_TEXTWITHICONHORIZONTAL: {
          if ("layout/text_with_icon_horizontal_0".equals(tag)) {
            return new TextWithIconHorizontalBindingImpl(component, view);
          }
          // No default branch exists, since the test before the switch lets in only numbers 1 to
          // 62 and each of them has a case.
          throw new IllegalArgumentException("The tag for text_with_icon_horizontal is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId had no entry in INTERNAL_LAYOUT_ID_LOOKUP; the view and its tag
    // are never looked at then, so even a null tag passes without error.
    return null;
  }

  /**
   * Binding for several root views at once: this mapper maps none of its layouts that way and
   * returns null for every layoutId, known or not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Turns a tag such as layout/switch_setting_0 into R.layout.switch_setting; returns 0 for a null
   * tag or any string not in InnerLayoutIdLookup, e.g. layout/switch_setting_1 or plain
   * switch_setting.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null test comes first so no lookup is attempted; the map holds no null key, so the
    // answer would be 0 either way.
    if (tag == null) {
      return 0;
    }
    // First use here initializes InnerLayoutIdLookup, filling its map once; unboxing waits until
    // after the null test, so an unknown tag cannot raise NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Gives the property name for a BR id, e.g. 51 returns onClick and 49 returns onCLick; ids
   * missing from the table, such as 4 or 85, return null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key rather than throwing, and the first call here
    // triggers InnerBrLookup's static filling.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Lists the mappers this one depends on: exactly one, the base adapters mapper from the
   * androidx.databinding library, in a list sized for that single element.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on each call; this mapper keeps no reference to it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the BR id to name table in its own class, so it is filled only when convertBrIdToString
   * first runs, not when the mapper itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 50 equals the number of BR constants, and every constant in BR appears here with
     * the same id and name; an id added to BR but not here makes convertBrIdToString return null
     * for it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(50);

    static {
      // Keys are put in ascending order, so each put appends to the end of SparseArray's sorted
      // arrays instead of shifting earlier entries.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionDisabled");
      sKeys.put(2, "actionIcon");
      sKeys.put(3, "actionText");
      // Ids 4 to 7 are absent, so the keys jump from 3 to 8; SparseArray stores only the keys put,
      // so gaps cost no space.
      sKeys.put(8, "alert");
      sKeys.put(9, "alertData");
      sKeys.put(10, "backgroundColor");
      sKeys.put(11, "backgroundDrawable");
      sKeys.put(13, "bottomText");
      sKeys.put(14, "buttonText");
      sKeys.put(16, "checked");
      sKeys.put(19, "description");
      sKeys.put(21, "disabled");
      sKeys.put(22, "enabled");
      sKeys.put(23, "direction");
      sKeys.put(27, "hideAction");
      sKeys.put(28, "hideBackButton");
      sKeys.put(29, "hideToolbar");
      sKeys.put(30, "iconDrawable");
      sKeys.put(31, "iconsOnly");
      sKeys.put(32, "isLandscape");
      sKeys.put(33, "isLoading");
      sKeys.put(34, "isSelected");
      sKeys.put(36, "isModal");
      sKeys.put(37, "isPremium");
      sKeys.put(42, "listType");
      sKeys.put(43, "loading");
      sKeys.put(45, "mapType");
      sKeys.put(48, "offer");
      // Names are stored exactly as spelled in BR, so onCLick here and onClick two entries down
      // stay distinct.
      sKeys.put(49, "onCLick");
      sKeys.put(50, "onCheckedChangedListener");
      sKeys.put(51, "onClick");
      sKeys.put(52, "onClickAction");
      sKeys.put(53, "onClickBack");
      sKeys.put(54, "onLeft");
      sKeys.put(55, "onRight");
      sKeys.put(58, "placeholder");
      sKeys.put(60, "prioritizedSaleOffer");
      sKeys.put(64, "roadType");
      sKeys.put(65, "segment");
      sKeys.put(70, "smallFont");
      sKeys.put(72, "textColorResource");
      sKeys.put(73, "timeUnitText");
      sKeys.put(75, "title");
      sKeys.put(76, "topText");
      sKeys.put(77, "topTextSecond");
      sKeys.put(78, "type");
      sKeys.put(79, "value");
      sKeys.put(82, "viewModel");
      // Highest id, 84; any larger id returns null.
      sKeys.put(84, "withElevation");
    }
  }

  /**
   * Maps tag strings back to resource ids for getLayoutId, in a class of its own so the 62 strings
   * are built only when a tag is first looked up.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Each key is the exact tag the matching switch case tests for, so getLayoutId and
     * getDataBinder agree: a tag found here leads to a case whose test passes for that same tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(62);

    static {
      // Keys are matched exactly through hashing and String.equals; no trimming or case folding
      // happens, so a view's tag must be identical to the key.
      sKeys.put("layout/activity_main_0", se.talrolor.garraro.R.layout.activity_main);
      sKeys.put("layout/add_contact_item_0", se.talrolor.garraro.R.layout.add_contact_item);
      sKeys.put("layout/add_ice_fragment_0", se.talrolor.garraro.R.layout.add_ice_fragment);
      sKeys.put("layout/alarm_canceled_fragment_0", se.talrolor.garraro.R.layout.alarm_canceled_fragment);
      sKeys.put("layout/animated_button_0", se.talrolor.garraro.R.layout.animated_button);
      sKeys.put("layout/bottom_buttons_0", se.talrolor.garraro.R.layout.bottom_buttons);
      sKeys.put("layout/bottom_sheet_option_item_0", se.talrolor.garraro.R.layout.bottom_sheet_option_item);
      sKeys.put("layout/button_with_icon_0", se.talrolor.garraro.R.layout.button_with_icon);
      sKeys.put("layout/default_button_0", se.talrolor.garraro.R.layout.default_button);
      sKeys.put("layout/default_social_feed_toolbar_0", se.talrolor.garraro.R.layout.default_social_feed_toolbar);
      sKeys.put("layout/default_text_input_0", se.talrolor.garraro.R.layout.default_text_input);
      sKeys.put("layout/default_toolbar_0", se.talrolor.garraro.R.layout.default_toolbar);
      sKeys.put("layout/define_hazard_fragment_0", se.talrolor.garraro.R.layout.define_hazard_fragment);
      sKeys.put("layout/direction_selector_0", se.talrolor.garraro.R.layout.direction_selector);
      sKeys.put("layout/dropped_pin_fragment_0", se.talrolor.garraro.R.layout.dropped_pin_fragment);
      sKeys.put("layout/dynamic_compose_view_0", se.talrolor.garraro.R.layout.dynamic_compose_view);
      sKeys.put("layout/fragment_route_root_0", se.talrolor.garraro.R.layout.fragment_route_root);
      sKeys.put("layout/fragment_web_view_0", se.talrolor.garraro.R.layout.fragment_web_view);
      sKeys.put("layout/full_width_compose_fragment_0", se.talrolor.garraro.R.layout.full_width_compose_fragment);
      sKeys.put("layout/fullscreen_transparent_compose_fragment_0", se.talrolor.garraro.R.layout.fullscreen_transparent_compose_fragment);
      sKeys.put("layout/garraro_image_alert_0", se.talrolor.garraro.R.layout.garraro_image_alert);
      sKeys.put("layout/hazard_types_settings_fragment_0", se.talrolor.garraro.R.layout.hazard_types_settings_fragment);
      sKeys.put("layout/icecontacts_fragment_0", se.talrolor.garraro.R.layout.icecontacts_fragment);
      sKeys.put("layout/image_picker_bottom_sheet_0", se.talrolor.garraro.R.layout.image_picker_bottom_sheet);
      sKeys.put("layout/line_chart_layout_0", se.talrolor.garraro.R.layout.line_chart_layout);
      sKeys.put("layout/loading_button_0", se.talrolor.garraro.R.layout.loading_button);
      sKeys.put("layout/loading_screen_0", se.talrolor.garraro.R.layout.loading_screen);
      sKeys.put("layout/map_fragment_0", se.talrolor.garraro.R.layout.map_fragment);
      sKeys.put("layout/map_settings_fragment_0", se.talrolor.garraro.R.layout.map_settings_fragment);
      sKeys.put("layout/map_type_selector_0", se.talrolor.garraro.R.layout.map_type_selector);
      sKeys.put("layout/navigation_fragment_0", se.talrolor.garraro.R.layout.navigation_fragment);
      sKeys.put("layout/navigation_info_card_0", se.talrolor.garraro.R.layout.navigation_info_card);
      sKeys.put("layout/new_premium_price_card_0", se.talrolor.garraro.R.layout.new_premium_price_card);
      sKeys.put("layout/place_bottom_sheet_0", se.talrolor.garraro.R.layout.place_bottom_sheet);
      sKeys.put("layout/place_hazard_fragment_0", se.talrolor.garraro.R.layout.place_hazard_fragment);
      sKeys.put("layout/plan_route_fragment_0", se.talrolor.garraro.R.layout.plan_route_fragment);
      sKeys.put("layout/planned_route_detail_fragment_0", se.talrolor.garraro.R.layout.planned_route_detail_fragment);
      sKeys.put("layout/premium_info_fragment_0", se.talrolor.garraro.R.layout.premium_info_fragment);
      sKeys.put("layout/premium_popup_fragment_0", se.talrolor.garraro.R.layout.premium_popup_fragment);
      sKeys.put("layout/premium_toggle_button_0", se.talrolor.garraro.R.layout.premium_toggle_button);
      sKeys.put("layout/preview_route_fragment_0", se.talrolor.garraro.R.layout.preview_route_fragment);
      sKeys.put("layout/profile_fragment_0", se.talrolor.garraro.R.layout.profile_fragment);
      sKeys.put("layout/rating_layout_0", se.talrolor.garraro.R.layout.rating_layout);
      sKeys.put("layout/recenter_button_0", se.talrolor.garraro.R.layout.recenter_button);
      sKeys.put("layout/road_type_selector_curvy_only_0", se.talrolor.garraro.R.layout.road_type_selector_curvy_only);
      // getLayoutId("layout/road_type_selector_landscape_curvy_only_0") returns
      // R.layout.road_type_selector_landscape_curvy_only, which INTERNAL_LAYOUT_ID_LOOKUP turns
      // into 46.
      sKeys.put("layout/road_type_selector_landscape_curvy_only_0", se.talrolor.garraro.R.layout.road_type_selector_landscape_curvy_only);
      sKeys.put("layout/round_trip_generator_0", se.talrolor.garraro.R.layout.round_trip_generator);
      sKeys.put("layout/rounded_corner_image_0", se.talrolor.garraro.R.layout.rounded_corner_image);
      sKeys.put("layout/route_detail_bottom_0", se.talrolor.garraro.R.layout.route_detail_bottom);
      sKeys.put("layout/route_detail_fragment_0", se.talrolor.garraro.R.layout.route_detail_fragment);
      sKeys.put("layout/route_settings_bottom_sheet_0", se.talrolor.garraro.R.layout.route_settings_bottom_sheet);
      sKeys.put("layout/safety_tracking_fragment_0", se.talrolor.garraro.R.layout.safety_tracking_fragment);
      sKeys.put("layout/segment_bottom_sheet_0", se.talrolor.garraro.R.layout.segment_bottom_sheet);
      sKeys.put("layout/select_hazard_bottom_sheet_0", se.talrolor.garraro.R.layout.select_hazard_bottom_sheet);
      sKeys.put("layout/social_feed_empty_state_0", se.talrolor.garraro.R.layout.social_feed_empty_state);
      sKeys.put("layout/social_feed_fragment_0", se.talrolor.garraro.R.layout.social_feed_fragment);
      sKeys.put("layout/social_feed_list_0", se.talrolor.garraro.R.layout.social_feed_list);
      sKeys.put("layout/social_feed_post_image_0", se.talrolor.garraro.R.layout.social_feed_post_image);
      sKeys.put("layout/subscription_sale_fragment_0", se.talrolor.garraro.R.layout.subscription_sale_fragment);
      sKeys.put("layout/switch_setting_0", se.talrolor.garraro.R.layout.switch_setting);
      sKeys.put("layout/text_column_ride_info_0", se.talrolor.garraro.R.layout.text_column_ride_info);
      // Last of 62 entries, as many as INTERNAL_LAYOUT_ID_LOOKUP holds; a layout added to one
      // table but not the other breaks the tag-to-binding round trip for it.
      sKeys.put("layout/text_with_icon_horizontal_0", se.talrolor.garraro.R.layout.text_with_icon_horizontal);
    }
  }
}
