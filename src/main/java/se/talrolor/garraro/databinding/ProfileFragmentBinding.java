/*
 * Abstract binding for R.layout.profile_fragment that exposes three views of that layout as public
 * final fields: a ComposeView, a LinearLayout tab bar and a ViewPager2. Callers get an instance in
 * one of two ways. They can inflate the layout through either inflate method, or wrap a view
 * already inflated from it with bind. In each case a concrete subclass assigns the fields through
 * the protected constructor.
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

public abstract class ProfileFragmentBinding extends ViewDataBinding {
  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  @NonNull
  public final android.widget.LinearLayout tabBar;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 viewpager;

  protected ProfileFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.compose.ui.platform.ComposeView composeView,
      android.widget.LinearLayout tabBar,
      androidx.viewpager2.widget.ViewPager2 viewpager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.composeView = composeView;
    this.tabBar = tabBar;
    this.viewpager = viewpager;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent registered with DataBindingUtil; when attachToRoot is
    // false the root only supplies layout parameters.
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, R.layout.profile_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<ProfileFragmentBinding>inflateInternal(inflater, R.layout.profile_fragment, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View view) {
    return (ProfileFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.profile_fragment);
  }
}
