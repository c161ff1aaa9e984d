/*
 * Declares the typed handle for a settings row with a switch. It exposes the switch view and four
 * bindable values: title, description, checked state and a change listener. The setters are
 * abstract so the concrete class can store the value and schedule a rebind; the getters return the
 * stored value. The static inflate and bind methods pass the switch_setting layout to the
 * data-binding runtime, and deprecated overloads take an explicit component.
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

public abstract class SwitchSettingBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.SwitchCompat settingsSwitch;

  /**
   * Text for the row's first label; the switch itself carries no text from the binding.
   */
  @Bindable
  protected String mTitle;

  /**
   * Secondary text; the concrete binding hides its view when this is null or empty.
   */
  @Bindable
  protected String mDescription;

  /**
   * Boxed Boolean, so null can mean "not set". The concrete binding leaves the switch as it is
   * while this is null.
   */
  @Bindable
  protected Boolean mChecked;

  /**
   * Listener applied to the switch itself; a null value removes the previous one.
   */
  @Bindable
  protected android.widget.CompoundButton.OnCheckedChangeListener mOnCheckedChangedListener;

  /**
   * Only the switch is passed up, because the two text views stay private to the concrete binding.
   */
  protected SwitchSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.appcompat.widget.SwitchCompat settingsSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.settingsSwitch = settingsSwitch;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setDescription(@Nullable String description);

  @Nullable
  public String getDescription() {
    return mDescription;
  }

  public abstract void setChecked(@Nullable Boolean checked);

  @Nullable
  public Boolean getChecked() {
    return mChecked;
  }

  public abstract void setOnCheckedChangedListener(@Nullable android.widget.CompoundButton.OnCheckedChangeListener onCheckedChangedListener);

  @Nullable
  public android.widget.CompoundButton.OnCheckedChangeListener getOnCheckedChangedListener() {
    return mOnCheckedChangedListener;
  }

  @NonNull
  public static SwitchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload using the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SwitchSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SwitchSettingBinding>inflateInternal(inflater, R.layout.switch_setting, root, attachToRoot, component);
  }

  /**
   * Wraps an existing view of this layout, using the default component.
   */
  public static SwitchSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SwitchSettingBinding bind(@NonNull View view, @Nullable Object component) {
    return (SwitchSettingBinding)bind(component, view, R.layout.switch_setting);
  }
}
