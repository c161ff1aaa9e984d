/*
 * Types the binding for the line-chart layout: a chart view, two text views and one bindable
 * string, mTimeUnitText. The setter is abstract, so the concrete binding can mark itself dirty and
 * rebind when the text changes, while the getter returns the stored value. Instances come from the
 * inflate overloads or from bind, each using DataBindingUtil.getDefaultComponent() when no
 * component is given.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.Bindable;

import se.talrolor.garraro.R;

/**
 * Base for bindings of R.layout.line_chart_layout. It holds the views and included-layout bindings;
 * subclasses supply the binding logic.
 */
public abstract class LineChartLayoutBinding extends ViewDataBinding {
  /**
   * The chart view is exposed for callers to fill with data; no binding writes to it.
   */
  @NonNull
  public final com.github.mikephil.charting.charts.LineChart chart;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView yAxis;

  @Bindable
  protected String mTimeUnitText;

  protected LineChartLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.github.mikephil.charting.charts.LineChart chart,
      android.widget.TextView title,
      android.widget.TextView yAxis) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chart = chart;
    this.title = title;
    this.yAxis = yAxis;
  }

  /**
   * The implementation stores the value, marks itself dirty and requests a rebind, so the bound
   * text view updates on the next pass.
   */
  public abstract void setTimeUnitText(@Nullable String timeUnitText);

  @Nullable
  public String getTimeUnitText() {
    return mTimeUnitText;
  }

  @NonNull
  public static LineChartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LineChartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LineChartLayoutBinding>inflateInternal(inflater, R.layout.line_chart_layout, root, attachToRoot, component);
  }

  @NonNull
  public static LineChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LineChartLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Null parent and no attach, so the returned root is detached.
    return ViewDataBinding.<LineChartLayoutBinding>inflateInternal(inflater, R.layout.line_chart_layout, null, false, component);
  }

  public static LineChartLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LineChartLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of line_chart_layout; the result is cast to this type.
    return (LineChartLayoutBinding)bind(component, view, R.layout.line_chart_layout);
  }
}
