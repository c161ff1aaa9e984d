/*
 * Declares the typed view handle for the social feed empty-state layout. It holds three views from
 * that layout and two bindable values: a type string and a click listener. Instances come from the
 * static inflate or bind methods, which pass the layout id to the data-binding runtime. The
 * concrete subclass supplies the setters, which store a value and schedule a rebind.
 */
package se.talrolor.garraro.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import se.talrolor.garraro.R;

public abstract class SocialFeedEmptyStateBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout emptyContainer;

  @NonNull
  public final android.widget.TextView emptyText;

  @NonNull
  public final se.talrolor.garraro.ui.common.CustomCropImageView image;

  /**
   * Selects which empty-state message is shown. The concrete binding maps a fixed set of strings
   * to text resources and blanks the text for anything else.
   */
  @Bindable
  protected java.lang.String mType;

  /**
   * Listener the concrete binding attaches to emptyContainer, not to the image or text.
   */
  @Bindable
  protected android.view.View.OnClickListener mOnCLick;

  /**
   * Receives the views the concrete subclass has already located, and only keeps them in the final
   * fields.
   */
  protected SocialFeedEmptyStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout emptyContainer,
      android.widget.TextView emptyText,
      se.talrolor.garraro.ui.common.CustomCropImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyContainer = emptyContainer;
    this.emptyText = emptyText;
    this.image = image;
  }

  /**
   * Abstract so the concrete subclass can mark the binding dirty and request a rebind as well as
   * store mType. The getter below only reads the stored field.
   */
  public abstract void setType(@Nullable java.lang.String type);

  @Nullable
  public java.lang.String getType() {
    return mType;
  }

  public abstract void setOnCLick(@Nullable android.view.View.OnClickListener onCLick);

  @Nullable
  public android.view.View.OnClickListener getOnCLick() {
    return mOnCLick;
  }

  /**
   * Inflates the empty-state layout with the default binding component, and adds it to root only
   * when attachToRoot is true.
   */
  @NonNull
  public static SocialFeedEmptyStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SocialFeedEmptyStateBinding>inflateInternal(inflater, R.layout.social_feed_empty_state, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SocialFeedEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<SocialFeedEmptyStateBinding>inflateInternal(inflater, R.layout.social_feed_empty_state, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view that was already inflated from the empty-state layout, without inflating anything
   * new.
   */
  @NonNull
  public static SocialFeedEmptyStateBinding bind(@NonNull View view) {
    return (SocialFeedEmptyStateBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.social_feed_empty_state);
  }
}
