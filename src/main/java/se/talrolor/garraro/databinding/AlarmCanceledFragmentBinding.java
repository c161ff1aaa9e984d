/*
 * Gives typed access to the views of the alarm_canceled_fragment layout: two text views, a reason
 * list, a text input with its container, a top container, and a nested LoadingButtonBinding for
 * the included send button. The layout has no bindable variables, so the class only holds view
 * references set once in its constructor. The static inflate and bind methods pass
 * DataBindingUtil's default component straight to ViewDataBinding, with no overloads that take a
 * component.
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

public abstract class AlarmCanceledFragmentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView contentTitle;

  @NonNull
  public final android.widget.EditText input;

  @NonNull
  public final android.widget.LinearLayout inputContainer;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView reasonList;

  /**
   * sendButton is a binding, not a view; its views are reached through its own fields.
   */
  @NonNull
  public final LoadingButtonBinding sendButton;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.LinearLayout topContainer;

  /**
   * Only the subclass calls this, passing each view cast from its bindings array.
   */
  protected AlarmCanceledFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView contentTitle,
      android.widget.EditText input,
      android.widget.LinearLayout inputContainer,
      androidx.recyclerview.widget.RecyclerView reasonList,
      LoadingButtonBinding sendButton,
      android.widget.TextView title,
      android.widget.LinearLayout topContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentTitle = contentTitle;
    this.input = input;
    this.inputContainer = inputContainer;
    this.reasonList = reasonList;
    this.sendButton = sendButton;
    this.title = title;
    this.topContainer = topContainer;
  }

  @NonNull
  public static AlarmCanceledFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated tree is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<AlarmCanceledFragmentBinding>inflateInternal(inflater, R.layout.alarm_canceled_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlarmCanceledFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<AlarmCanceledFragmentBinding>inflateInternal(inflater, R.layout.alarm_canceled_fragment, null, false, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlarmCanceledFragmentBinding bind(@NonNull View view) {
    // The view must come from alarm_canceled_fragment; the layout id tells ViewDataBinding which
    // binding to create for it.
    return (AlarmCanceledFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.alarm_canceled_fragment);
  }
}
