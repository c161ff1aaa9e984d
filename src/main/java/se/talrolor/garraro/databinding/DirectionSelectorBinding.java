/*
 * Holds the nine direction buttons of the direction_selector layout as public fields, plus the
 * last direction given to the binding. Subclasses implement setDirection, which stores the value
 * that getDirection reads back. Both static factory methods use the default binding component. An
 * instance therefore comes either from inflating the layout or from wrapping a view already
 * inflated from it.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.data.enums.RoundTripDirection;

/**
 * Typed holder for R.layout.direction_selector: the eight compass directions around RANDOM, with
 * one bindable variable, direction, which marks the chosen button selected.
 */
public abstract class DirectionSelectorBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout eButton;

  @NonNull
  public final FrameLayout nButton;

  @NonNull
  public final FrameLayout neButton;

  @NonNull
  public final FrameLayout nwButton;

  @NonNull
  public final FrameLayout randomButton;

  @NonNull
  public final FrameLayout sButton;

  @NonNull
  public final FrameLayout seButton;

  @NonNull
  public final FrameLayout swButton;

  @NonNull
  public final FrameLayout wButton;

  /**
   * Written by the subclass's setDirection and null until a direction is set.
   */
  @Bindable
  protected RoundTripDirection mDirection;

  protected DirectionSelectorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout eButton, FrameLayout nButton, FrameLayout neButton, FrameLayout nwButton,
      FrameLayout randomButton, FrameLayout sButton, FrameLayout seButton, FrameLayout swButton,
      FrameLayout wButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eButton = eButton;
    this.nButton = nButton;
    this.neButton = neButton;
    this.nwButton = nwButton;
    this.randomButton = randomButton;
    this.sButton = sButton;
    this.seButton = seButton;
    this.swButton = swButton;
    this.wButton = wButton;
  }

  /**
   * The implementation in this package stores the value and schedules a rebind, rather than
   * updating the buttons at once.
   */
  public abstract void setDirection(@Nullable RoundTripDirection direction);

  @Nullable
  public RoundTripDirection getDirection() {
    return mDirection;
  }

  @NonNull
  public static DirectionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated layout is added to root. With false, root only supplies
    // layout parameters and the caller adds the view.
    return ViewDataBinding.<DirectionSelectorBinding>inflateInternal(inflater, R.layout.direction_selector, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DirectionSelectorBinding bind(@NonNull View view) {
    // Meant for the root view of a direction_selector layout. The cast expects the binding found
    // for that view to be of this type.
    return (DirectionSelectorBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.direction_selector);
  }
}
