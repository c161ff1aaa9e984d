/*
 * Declares the typed handle for the social feed list layout: a nested empty-state binding, a
 * swipe-to-refresh container, and two recycler views, one for the feed and one for its skeleton.
 * It has no bindable variables of its own. Callers reach the empty state's type and click listener
 * through the empty field. The static methods inflate or bind this layout through the data-binding
 * runtime.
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

public abstract class SocialFeedListBinding extends ViewDataBinding {
  /**
   * Binding of the included empty-state layout, not a plain view. Its type and listener are set
   * through this object.
   */
  @NonNull
  public final SocialFeedEmptyStateBinding empty;

  @NonNull
  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout feedSwipeContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView socialFeedList;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView socialFeedListSkeleton;

  /**
   * Only stores what the concrete subclass has located, including the nested binding it created
   * for the include.
   */
  protected SocialFeedListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SocialFeedEmptyStateBinding empty,
      androidx.swiperefreshlayout.widget.SwipeRefreshLayout feedSwipeContainer,
      androidx.recyclerview.widget.RecyclerView socialFeedList,
      androidx.recyclerview.widget.RecyclerView socialFeedListSkeleton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.empty = empty;
    this.feedSwipeContainer = feedSwipeContainer;
    this.socialFeedList = socialFeedList;
    this.socialFeedListSkeleton = socialFeedListSkeleton;
  }

  /**
   * Inflates the list layout with the default component, attaching it to root only when
   * attachToRoot is true.
   */
  @NonNull
  public static SocialFeedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SocialFeedListBinding>inflateInternal(inflater, R.layout.social_feed_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SocialFeedListBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<SocialFeedListBinding>inflateInternal(inflater, R.layout.social_feed_list, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Wraps a view already inflated from the list layout; the nested empty-state binding is produced
   * during this mapping too.
   */
  @NonNull
  public static SocialFeedListBinding bind(@NonNull View view) {
    return (SocialFeedListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.social_feed_list);
  }
}
