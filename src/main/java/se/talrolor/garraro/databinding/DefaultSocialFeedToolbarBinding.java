/*
 * Exposes six views of the default_social_feed_toolbar layout (four FrameLayouts, an ImageView and
 * a TextView) for callers to wire up in code, since the layout declares no bindable values. The
 * inflate overloads build the layout through ViewDataBinding with DataBindingUtil's default
 * component. bind attaches to a tree that was already inflated from that layout.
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

public abstract class DefaultSocialFeedToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout toolbarCreatePostBtnContainer;

  @NonNull
  public final android.widget.FrameLayout toolbarDealBtnContainer;

  @NonNull
  public final android.widget.FrameLayout toolbarNotiBadge;

  @NonNull
  public final android.widget.TextView toolbarNotiBadgeText;

  @NonNull
  public final android.widget.ImageView toolbarNotiBtn;

  @NonNull
  public final android.widget.FrameLayout toolbarNotiBtnContainer;

  /**
   * The subclass calls this with views already cast from the array that mapBindings returns. Four
   * of the parameters are FrameLayouts, so the parameter order, not the types, decides which view
   * lands in which field.
   */
  protected DefaultSocialFeedToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout toolbarCreatePostBtnContainer,
      android.widget.FrameLayout toolbarDealBtnContainer,
      android.widget.FrameLayout toolbarNotiBadge,
      android.widget.TextView toolbarNotiBadgeText,
      android.widget.ImageView toolbarNotiBtn,
      android.widget.FrameLayout toolbarNotiBtnContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarCreatePostBtnContainer = toolbarCreatePostBtnContainer;
    this.toolbarDealBtnContainer = toolbarDealBtnContainer;
    this.toolbarNotiBadge = toolbarNotiBadge;
    this.toolbarNotiBadgeText = toolbarNotiBadgeText;
    this.toolbarNotiBtn = toolbarNotiBtn;
    this.toolbarNotiBtnContainer = toolbarNotiBtnContainer;
  }

  @NonNull
  public static DefaultSocialFeedToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<DefaultSocialFeedToolbarBinding>inflateInternal(inflater, R.layout.default_social_feed_toolbar, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add binding.getRoot() to a
   * view group itself.
   */
  @NonNull
  public static DefaultSocialFeedToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<DefaultSocialFeedToolbarBinding>inflateInternal(inflater, R.layout.default_social_feed_toolbar, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Unlike the other entry points, this one gives no way to pass a component; it always uses the
   * default.
   */
  @NonNull
  public static DefaultSocialFeedToolbarBinding bind(@NonNull View view) {
    return (DefaultSocialFeedToolbarBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.default_social_feed_toolbar);
  }
}
