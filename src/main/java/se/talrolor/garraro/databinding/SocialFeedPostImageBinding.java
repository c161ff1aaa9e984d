/*
 * Declares the typed handle for a feed post image layout: the image view and a card that holds a
 * video length label. It carries no bindable variables, so callers fill these views directly
 * through the public fields. Instances are made with the static inflate methods or by binding an
 * existing view of this layout.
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

public abstract class SocialFeedPostImageBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView postImage;

  @NonNull
  public final android.widget.TextView videoLength;

  /**
   * Card that wraps the videoLength text. Nothing in the binding changes its visibility or
   * content.
   */
  @NonNull
  public final androidx.cardview.widget.CardView videoLengthContainer;

  /**
   * Only stores the three views located by the concrete subclass.
   */
  protected SocialFeedPostImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView postImage,
      android.widget.TextView videoLength,
      androidx.cardview.widget.CardView videoLengthContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.postImage = postImage;
    this.videoLength = videoLength;
    this.videoLengthContainer = videoLengthContainer;
  }

  /**
   * Inflates with the default binding component. root supplies layout parameters and receives the
   * view only when attachToRoot is true.
   */
  @NonNull
  public static SocialFeedPostImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SocialFeedPostImageBinding>inflateInternal(inflater, R.layout.social_feed_post_image, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SocialFeedPostImageBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<SocialFeedPostImageBinding>inflateInternal(inflater, R.layout.social_feed_post_image, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from this layout, without inflating anything new.
   */
  @NonNull
  public static SocialFeedPostImageBinding bind(@NonNull View view) {
    return (SocialFeedPostImageBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.social_feed_post_image);
  }
}
