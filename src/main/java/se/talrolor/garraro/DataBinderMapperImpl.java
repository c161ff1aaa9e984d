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
import se.talrolor.garraro.databinding.GarraroImageAlertBindingImpl;
import se.talrolor.garraro.databinding.ImagePickerBottomSheetBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BOTTOMSHEETOPTIONITEM = 1;

  private static final int LAYOUT_GARRAROIMAGEALERT = 2;

  private static final int LAYOUT_IMAGEPICKERBOTTOMSHEET = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.bottom_sheet_option_item, LAYOUT_BOTTOMSHEETOPTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.garraro_image_alert, LAYOUT_GARRAROIMAGEALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(se.talrolor.garraro.R.layout.image_picker_bottom_sheet, LAYOUT_IMAGEPICKERBOTTOMSHEET);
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
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/bottom_sheet_option_item_0", se.talrolor.garraro.R.layout.bottom_sheet_option_item);
      sKeys.put("layout/garraro_image_alert_0", se.talrolor.garraro.R.layout.garraro_image_alert);
      sKeys.put("layout/image_picker_bottom_sheet_0", se.talrolor.garraro.R.layout.image_picker_bottom_sheet);
    }
  }
}
