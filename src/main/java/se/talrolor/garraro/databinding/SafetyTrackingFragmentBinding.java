/*
 * Exposes the views of the safety_tracking_fragment layout as final fields and offers inflate and
 * bind factories for it. The class is abstract, so the instances these factories return come from
 * a subclass that fills every field through the protected constructor. The factories without a
 * component argument delegate to the deprecated overloads, passing
 * DataBindingUtil.getDefaultComponent().
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

public abstract class SafetyTrackingFragmentBinding extends ViewDataBinding {
  /**
   * addContact and enableButton are bindings of included layouts, not views; the other fields are
   * views from the layout.
   */
  @NonNull
  public final AddContactItemBinding addContact;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final TextView emergencyContacts;

  @NonNull
  public final DefaultButtonBinding enableButton;

  @NonNull
  public final TextView friends;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ConstraintLayout innerContent;

  @NonNull
  public final TextView profile;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is passed on to ViewDataBinding. Each field is assigned once here and, being
   * final, never changes.
   */
  protected SafetyTrackingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AddContactItemBinding addContact, ConstraintLayout container, TextView doneButton,
      TextView emergencyContacts, DefaultButtonBinding enableButton, TextView friends,
      ImageView headerLogo, TextView infoText, ConstraintLayout innerContent, TextView profile,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addContact = addContact;
    this.container = container;
    this.doneButton = doneButton;
    this.emergencyContacts = emergencyContacts;
    this.enableButton = enableButton;
    this.friends = friends;
    this.headerLogo = headerLogo;
    this.infoText = infoText;
    this.innerContent = innerContent;
    this.profile = profile;
    this.title = title;
  }

  /**
   * attachToRoot follows LayoutInflater's rule: when it is true and root is non-null, the inflated
   * view is added to root.
   */
  @NonNull
  public static SafetyTrackingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SafetyTrackingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (SafetyTrackingFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.safety_tracking_fragment, root, attachToRoot, component);
  }

  /**
   * With no parent the inflated view is not attached, and no parent layout params are applied.
   */
  @NonNull
  public static SafetyTrackingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SafetyTrackingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SafetyTrackingFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.safety_tracking_fragment, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout; the layout id is passed along so the view can
   * be matched to the right binding.
   */
  public static SafetyTrackingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SafetyTrackingFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SafetyTrackingFragmentBinding)bind(component, view, R.layout.safety_tracking_fragment);
  }
}
