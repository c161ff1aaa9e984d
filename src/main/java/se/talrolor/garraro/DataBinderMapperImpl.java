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
import se.talrolor.garraro.databinding.BottomSheetOptionItemBindingImpl;
import se.talrolor.garraro.databinding.ButtonWithIconBindingImpl;
import se.talrolor.garraro.databinding.DefaultButtonBindingImpl;
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBindingImpl;
import se.talrolor.garraro.databinding.GarraroImageAlertBindingImpl;
import se.talrolor.garraro.databinding.ImagePickerBottomSheetBindingImpl;
import se.talrolor.garraro.databinding.MapFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationFragmentBindingImpl;
import se.talrolor.garraro.databinding.NavigationInfoCardBindingImpl;
import se.talrolor.garraro.databinding.PreviewRouteFragmentBindingImpl;
import se.talrolor.garraro.databinding.RecenterButtonBindingImpl;
import se.talrolor.garraro.databinding.TextColumnRideInfoBindingImpl;
import se.talrolor.garraro.databinding.DefaultSocialFeedToolbarBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedFragmentBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedListBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedEmptyStateBindingImpl;
import se.talrolor.garraro.databinding.SocialFeedPostImageBindingImpl;
import se.talrolor.garraro.databinding.AlarmCanceledFragmentBindingImpl;
import se.talrolor.garraro.databinding.LoadingButtonBindingImpl;
import se.talrolor.garraro.databinding.ProfileFragmentBindingImpl;
import se.talrolor.garraro.databinding.AddIceFragmentBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BOTTOMSHEETOPTIONITEM = 1;

  private static final int LAYOUT_BUTTONWITHICON = 2;

  private static final int LAYOUT_DEFAULTBUTTON = 3;

  private static final int LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT = 4;

  private static final int LAYOUT_GARRAROIMAGEALERT = 5;

  private static final int LAYOUT_IMAGEPICKERBOTTOMSHEET = 6;

  private static final int LAYOUT_MAPFRAGMENT = 7;

  private static final int LAYOUT_NAVIGATIONFRAGMENT = 8;

  private static final int LAYOUT_NAVIGATIONINFOCARD = 9;

  private static final int LAYOUT_PREVIEWROUTEFRAGMENT = 10;

  private static final int LAYOUT_RECENTERBUTTON = 11;

  private static final int LAYOUT_TEXTCOLUMNRIDEINFO = 12;

  private static final int LAYOUT_DEFAULTSOCIALFEEDTOOLBAR = 13;

  private static final int LAYOUT_SOCIALFEEDFRAGMENT = 14;

  private static final int LAYOUT_SOCIALFEEDLIST = 15;

  private static final int LAYOUT_SOCIALFEEDEMPTYSTATE = 16;

  private static final int LAYOUT_SOCIALFEEDPOSTIMAGE = 17;

  private static final int LAYOUT_ALARMCANCELEDFRAGMENT = 18;

  private static final int LAYOUT_LOADINGBUTTON = 19;

  private static final int LAYOUT_PROFILEFRAGMENT = 20;

  private static final int LAYOUT_ADDICEFRAGMENT = 21;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.bottom_sheet_option_item, LAYOUT_BOTTOMSHEETOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.button_with_icon, LAYOUT_BUTTONWITHICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_button, LAYOUT_DEFAULTBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.fullscreen_transparent_compose_fragment, LAYOUT_FULLSCREENTRANSPARENTCOMPOSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.garraro_image_alert, LAYOUT_GARRAROIMAGEALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.image_picker_bottom_sheet, LAYOUT_IMAGEPICKERBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.map_fragment, LAYOUT_MAPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_fragment, LAYOUT_NAVIGATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.navigation_info_card, LAYOUT_NAVIGATIONINFOCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.preview_route_fragment, LAYOUT_PREVIEWROUTEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.recenter_button, LAYOUT_RECENTERBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.text_column_ride_info, LAYOUT_TEXTCOLUMNRIDEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.default_social_feed_toolbar, LAYOUT_DEFAULTSOCIALFEEDTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_fragment, LAYOUT_SOCIALFEEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_list, LAYOUT_SOCIALFEEDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_empty_state, LAYOUT_SOCIALFEEDEMPTYSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.social_feed_post_image, LAYOUT_SOCIALFEEDPOSTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.alarm_canceled_fragment, LAYOUT_ALARMCANCELEDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.loading_button, LAYOUT_LOADINGBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.profile_fragment, LAYOUT_PROFILEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.add_ice_fragment, LAYOUT_ADDICEFRAGMENT);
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
        case  LAYOUT_IMAGEPICKERBOTTOMSHEET: {
          if ("layout/image_picker_bottom_sheet_0".equals(tag)) {
            return new ImagePickerBottomSheetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_picker_bottom_sheet is invalid. Received: " + tag);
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
        case  LAYOUT_TEXTCOLUMNRIDEINFO: {
          if ("layout/text_column_ride_info_0".equals(tag)) {
            return new TextColumnRideInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for text_column_ride_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DEFAULTSOCIALFEEDTOOLBAR: {
          if ("layout/default_social_feed_toolbar_0".equals(tag)) {
            return new DefaultSocialFeedToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for default_social_feed_toolbar is invalid. Received: " + tag);
        }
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
        case  LAYOUT_SOCIALFEEDEMPTYSTATE: {
          if ("layout/social_feed_empty_state_0".equals(tag)) {
            return new SocialFeedEmptyStateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_feed_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_SOCIALFEEDPOSTIMAGE: {
          if ("layout/social_feed_post_image_0".equals(tag)) {
            return new SocialFeedPostImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for social_feed_post_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ALARMCANCELEDFRAGMENT: {
          if ("layout/alarm_canceled_fragment_0".equals(tag)) {
            return new AlarmCanceledFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for alarm_canceled_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGBUTTON: {
          if ("layout/loading_button_0".equals(tag)) {
            return new LoadingButtonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_button is invalid. Received: " + tag);
        }
        case  LAYOUT_PROFILEFRAGMENT: {
          if ("layout/profile_fragment_0".equals(tag)) {
            return new ProfileFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for profile_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_ADDICEFRAGMENT: {
          if ("layout/add_ice_fragment_0".equals(tag)) {
            return new AddIceFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for add_ice_fragment is invalid. Received: " + tag);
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
    static final SparseArray<String> sKeys = new SparseArray<String>(19);

    static {
      sKeys.put(0, "_all");
      sKeys.put(8, "alert");
      sKeys.put(9, "alertData");
      sKeys.put(10, "backgroundColor");
      sKeys.put(13, "bottomText");
      sKeys.put(21, "disabled");
      sKeys.put(22, "enabled");
      sKeys.put(31, "iconsOnly");
      sKeys.put(42, "listType");
      sKeys.put(43, "loading");
      sKeys.put(51, "onClick");
      sKeys.put(54, "onLeft");
      sKeys.put(55, "onRight");
      sKeys.put(64, "roadType");
      sKeys.put(65, "segment");
      sKeys.put(70, "smallFont");
      sKeys.put(75, "title");
      sKeys.put(76, "topText");
      sKeys.put(82, "viewModel");
      sKeys.put(11, "backgroundDrawable");
      sKeys.put(14, "buttonText");
      sKeys.put(30, "iconDrawable");
      sKeys.put(50, "onCLick");
      sKeys.put(73, "textColorResource");
      sKeys.put(78, "type");
      sKeys.put(84, "withElevation");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/bottom_sheet_option_item_0", se.talrolor.garraro.R.layout.bottom_sheet_option_item);
      sKeys.put("layout/button_with_icon_0", se.talrolor.garraro.R.layout.button_with_icon);
      sKeys.put("layout/default_button_0", se.talrolor.garraro.R.layout.default_button);
      sKeys.put("layout/fullscreen_transparent_compose_fragment_0", se.talrolor.garraro.R.layout.fullscreen_transparent_compose_fragment);
      sKeys.put("layout/garraro_image_alert_0", se.talrolor.garraro.R.layout.garraro_image_alert);
      sKeys.put("layout/image_picker_bottom_sheet_0", se.talrolor.garraro.R.layout.image_picker_bottom_sheet);
      sKeys.put("layout/map_fragment_0", se.talrolor.garraro.R.layout.map_fragment);
      sKeys.put("layout/navigation_fragment_0", se.talrolor.garraro.R.layout.navigation_fragment);
      sKeys.put("layout/navigation_info_card_0", se.talrolor.garraro.R.layout.navigation_info_card);
      sKeys.put("layout/preview_route_fragment_0", se.talrolor.garraro.R.layout.preview_route_fragment);
      sKeys.put("layout/recenter_button_0", se.talrolor.garraro.R.layout.recenter_button);
      sKeys.put("layout/text_column_ride_info_0", se.talrolor.garraro.R.layout.text_column_ride_info);
      sKeys.put("layout/default_social_feed_toolbar_0", se.talrolor.garraro.R.layout.default_social_feed_toolbar);
      sKeys.put("layout/social_feed_fragment_0", se.talrolor.garraro.R.layout.social_feed_fragment);
      sKeys.put("layout/social_feed_list_0", se.talrolor.garraro.R.layout.social_feed_list);
      sKeys.put("layout/social_feed_empty_state_0", se.talrolor.garraro.R.layout.social_feed_empty_state);
      sKeys.put("layout/social_feed_post_image_0", se.talrolor.garraro.R.layout.social_feed_post_image);
      sKeys.put("layout/alarm_canceled_fragment_0", se.talrolor.garraro.R.layout.alarm_canceled_fragment);
      sKeys.put("layout/loading_button_0", se.talrolor.garraro.R.layout.loading_button);
      sKeys.put("layout/profile_fragment_0", se.talrolor.garraro.R.layout.profile_fragment);
      sKeys.put("layout/add_ice_fragment_0", se.talrolor.garraro.R.layout.add_ice_fragment);
    }
  }
}
