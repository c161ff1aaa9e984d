/*
 * Exposes the RatingBar and TextView of R.layout.rating_layout as public final fields and offers
 * static factories that produce the binding. The non-deprecated inflate methods and the
 * one-argument bind pass the default DataBindingComponent from DataBindingUtil to the deprecated
 * overloads that take an explicit component. Every path therefore ends in inflateInternal or the
 * base bind with the same layout id.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Base for bindings of R.layout.rating_layout. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class RatingLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RatingBar ratingBar;

  @NonNull
  public final android.widget.TextView textView;

  /**
   * _localFieldCount tells the base class how many observable fields a subclass tracks; this class
   * passes it through untouched.
   */
  protected RatingLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RatingBar ratingBar,
      android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratingBar = ratingBar;
    this.textView = textView;
  }

  @NonNull
  public static RatingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RatingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RatingLayoutBinding>inflateInternal(inflater, R.layout.rating_layout, root, attachToRoot, component);
  }

  @NonNull
  public static RatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RatingLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout parameters from the XML
    // are not resolved against any parent.
    return ViewDataBinding.<RatingLayoutBinding>inflateInternal(inflater, R.layout.rating_layout, null, false, component);
  }

  public static RatingLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RatingLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (RatingLayoutBinding)bind(component, view, R.layout.rating_layout);
  }
}
