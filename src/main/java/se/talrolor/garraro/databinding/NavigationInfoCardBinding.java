/*
 * Declares the binding for the navigation_info_card layout: seven view references fixed at
 * construction and five bindable values (two texts, a small-font flag, and left and right click
 * listeners). The getters read the protected fields, while the setters are abstract, leaving a
 * concrete subclass to decide how each value reaches the views. Every static inflate and bind
 * method passes R.layout.navigation_info_card to the library, which returns the binding for that
 * layout.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mapbox.navigation.ui.components.maneuver.view.MapboxTurnIconManeuver;

import se.talrolor.garraro.R;

public abstract class NavigationInfoCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView bottomTextView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageButton leftArrow;

  @NonNull
  public final LinearLayout leftInfoBox;

  @NonNull
  public final MapboxTurnIconManeuver maneuverView;

  @NonNull
  public final ImageButton rightArrow;

  @NonNull
  public final TextView topTextView;

  @Bindable
  protected String mTopText;

  @Bindable
  protected String mBottomText;

  /**
   * Boxed, so null is a possible value apart from false. The navigation screen's binding sets it
   * to true on its two landscape cards during a full rebind.
   */
  @Bindable
  protected Boolean mSmallFont;

  @Bindable
  protected View.OnClickListener mOnLeft;

  @Bindable
  protected View.OnClickListener mOnRight;

  /**
   * The view arguments are assigned once to final fields. _localFieldCount comes from the concrete
   * subclass and sizes the library's table of watched fields.
   */
  protected NavigationInfoCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView bottomTextView, ConstraintLayout container, ImageButton leftArrow,
      LinearLayout leftInfoBox, MapboxTurnIconManeuver maneuverView, ImageButton rightArrow,
      TextView topTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomTextView = bottomTextView;
    this.container = container;
    this.leftArrow = leftArrow;
    this.leftInfoBox = leftInfoBox;
    this.maneuverView = maneuverView;
    this.rightArrow = rightArrow;
    this.topTextView = topTextView;
  }

  /**
   * The getters only return the protected fields, so any value a setter accepts becomes visible
   * through them only if the implementation stores it in those fields.
   */
  public abstract void setTopText(@Nullable String topText);

  @Nullable
  public String getTopText() {
    return mTopText;
  }

  public abstract void setBottomText(@Nullable String bottomText);

  @Nullable
  public String getBottomText() {
    return mBottomText;
  }

  public abstract void setSmallFont(@Nullable Boolean smallFont);

  @Nullable
  public Boolean getSmallFont() {
    return mSmallFont;
  }

  public abstract void setOnLeft(@Nullable View.OnClickListener onLeft);

  @Nullable
  public View.OnClickListener getOnLeft() {
    return mOnLeft;
  }

  public abstract void setOnRight(@Nullable View.OnClickListener onRight);

  @Nullable
  public View.OnClickListener getOnRight() {
    return mOnRight;
  }

  /**
   * Uses the library's default component, as do the other non-deprecated factories; the deprecated
   * overloads let a caller supply one.
   */
  @NonNull
  public static NavigationInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NavigationInfoCardBinding>inflateInternal(inflater, R.layout.navigation_info_card, root, attachToRoot, component);
  }

  @NonNull
  public static NavigationInfoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static NavigationInfoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<NavigationInfoCardBinding>inflateInternal(inflater, R.layout.navigation_info_card, null, false, component);
  }

  /**
   * Binds to a view that was already inflated from this layout instead of inflating a new one.
   */
  public static NavigationInfoCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NavigationInfoCardBinding bind(@NonNull View view, @Nullable Object component) {
    // The library's result is cast to this type.
    return (NavigationInfoCardBinding)bind(component, view, R.layout.navigation_info_card);
  }
}
