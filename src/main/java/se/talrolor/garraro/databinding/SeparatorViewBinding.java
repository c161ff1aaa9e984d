/*
 * inflate creates the divider view and bind wraps it, keeping the root as the only reference the
 * binding offers.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import se.talrolor.garraro.R;

/**
 * View binding of R.layout.separator_view, a plain divider line with no views of its own.
 */
public final class SeparatorViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SeparatorViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeparatorViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeparatorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent still supplies layout params; addView attaches it
    // below. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.separator_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeparatorViewBinding bind(@NonNull View rootView) {
    // Fails at once with a NullPointerException naming rootView, rather than storing a null that
    // getRoot would later return.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SeparatorViewBinding(rootView);
  }
}
