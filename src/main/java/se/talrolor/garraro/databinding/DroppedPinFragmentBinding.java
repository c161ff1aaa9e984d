/*
 * Gives typed, final references to the widgets of the dropped_pin_fragment layout, so callers use
 * fields instead of findViewById. Callers get an instance through the static inflate and bind
 * methods, which pass R.layout.dropped_pin_fragment to the data-binding runtime. The subclass
 * DroppedPinFragmentBindingImpl then locates the views and feeds them into the protected
 * constructor. Most screen elements exist twice, under a plain name and a name ending in
 * Landscape, and both sets are held at once because both come from the one layout. Three members
 * are bindings of included layouts rather than views, and the subclass keeps them in step with
 * this binding.
 */
package se.talrolor.garraro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;

/**
 * Abstract because it holds only view references and factories; the rebind cycle with dirty flags
 * and executeBindings lives in DroppedPinFragmentBindingImpl.
 */
public abstract class DroppedPinFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout addButtonsContainer;

  @NonNull
  public final LinearLayout addButtonsContainerLandscape;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressLandscape;

  /**
   * The top, middle and bottom buttons are each a LinearLayout with an ImageView and a TextView,
   * exposed as separate fields so icon and label can be changed independently; the Landscape set
   * mirrors this.
   */
  @NonNull
  public final LinearLayout bottomButton;

  @NonNull
  public final ImageView bottomButtonImage;

  @NonNull
  public final ImageView bottomButtonImageLandscape;

  @NonNull
  public final LinearLayout bottomButtonLandscape;

  @NonNull
  public final TextView bottomButtonText;

  @NonNull
  public final TextView bottomButtonTextLandscape;

  @NonNull
  public final LinearLayout bottomSheetContainer;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final FrameLayout centerImageContainer;

  @NonNull
  public final FrameLayout centerImageContainerLandscape;

  @NonNull
  public final ImageView centerImageLandscape;

  @NonNull
  public final TextView centerIndexText;

  @NonNull
  public final TextView centerIndexTextLandscape;

  @NonNull
  public final ImageView closeButton;

  /**
   * A FrameLayout here, whereas the landscape delete control below is a whole included binding, so
   * the two are set up in different ways.
   */
  @NonNull
  public final FrameLayout deleteButton;

  /**
   * Binding of an included button_with_icon layout, not a view; the subclass sets its text, text
   * colour, icon and background, so changing this control's look means changing that subclass.
   */
  @NonNull
  public final ButtonWithIconBinding deleteButtonLandscape;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView descriptionLandscape;

  /**
   * Typed as plain View, so only View methods are available without a cast; droppedPinPoint and
   * droppedPinPointLandscape are typed the same way.
   */
  @NonNull
  public final View dragHandle;

  @NonNull
  public final FrameLayout dragHandleContainer;

  /**
   * A CoordinatorLayout inside the layout, not its root: the root is a FrameLayout that the
   * subclass keeps privately as mboundView0.
   */
  @NonNull
  public final CoordinatorLayout droppedPinFragment;

  @NonNull
  public final FrameLayout droppedPinFragmentLandscape;

  @NonNull
  public final View droppedPinPoint;

  @NonNull
  public final View droppedPinPointLandscape;

  @NonNull
  public final FrameLayout helpMessage;

  @NonNull
  public final FrameLayout helpMessageLandscape;

  @NonNull
  public final TextView helpMessageText;

  @NonNull
  public final TextView helpMessageTextLandscape;

  @NonNull
  public final LinearLayout hiddenContentContainer;

  @NonNull
  public final LinearLayout landscapeContainer;

  /**
   * Hosts the included button_with_icon layout that becomes deleteButtonLandscape.
   */
  @NonNull
  public final LinearLayout landscapeSidePanel;

  @NonNull
  public final LinearLayout middleButton;

  @NonNull
  public final ImageView middleButtonImage;

  @NonNull
  public final ImageView middleButtonImageLandscape;

  @NonNull
  public final LinearLayout middleButtonLandscape;

  @NonNull
  public final TextView middleButtonText;

  @NonNull
  public final TextView middleButtonTextLandscape;

  @NonNull
  public final LinearLayout moveButtonsContainer;

  @NonNull
  public final FrameLayout placeButton;

  @NonNull
  public final FrameLayout placeButtonLandscape;

  @NonNull
  public final TextView placeButtonTitle;

  @NonNull
  public final TextView placeButtonTitleLandscape;

  @NonNull
  public final LinearLayout suggestPlaceButton;

  @NonNull
  public final ImageView suggestPlaceButtonImage;

  @NonNull
  public final TextView suggestPlaceButtonText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleLandscape;

  /**
   * Binding of an included default_toolbar layout, not a view; the subclass forwards invalidation,
   * the lifecycle owner and pending work to it and to toolbarLandscape.
   */
  @NonNull
  public final DefaultToolbarBinding toolbar;

  @NonNull
  public final DefaultToolbarBinding toolbarLandscape;

  @NonNull
  public final LinearLayout topButton;

  @NonNull
  public final ImageView topButtonImage;

  @NonNull
  public final ImageView topButtonImageLandscape;

  @NonNull
  public final LinearLayout topButtonLandscape;

  @NonNull
  public final TextView topButtonText;

  @NonNull
  public final TextView topButtonTextLandscape;

  /**
   * Hosts the include behind toolbar, as topContainerLandscape hosts the one behind
   * toolbarLandscape.
   */
  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final FrameLayout topContainerLandscape;

  /**
   * Receives every view in the order of the field declarations. The subclass must pass its
   * arguments in exactly this order, because neighbouring parameters often share a type: a swap,
   * say title with titleLandscape, would compile yet point a field at the wrong widget.
   */
  protected DroppedPinFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout addButtonsContainer, LinearLayout addButtonsContainerLandscape,
      TextView address, TextView addressLandscape, LinearLayout bottomButton,
      ImageView bottomButtonImage, ImageView bottomButtonImageLandscape,
      LinearLayout bottomButtonLandscape, TextView bottomButtonText,
      TextView bottomButtonTextLandscape, LinearLayout bottomSheetContainer, ImageView centerImage,
      FrameLayout centerImageContainer, FrameLayout centerImageContainerLandscape,
      ImageView centerImageLandscape, TextView centerIndexText, TextView centerIndexTextLandscape,
      ImageView closeButton, FrameLayout deleteButton, ButtonWithIconBinding deleteButtonLandscape,
      TextView description, TextView descriptionLandscape, View dragHandle,
      FrameLayout dragHandleContainer, CoordinatorLayout droppedPinFragment,
      FrameLayout droppedPinFragmentLandscape, View droppedPinPoint,
      View droppedPinPointLandscape, FrameLayout helpMessage, FrameLayout helpMessageLandscape,
      TextView helpMessageText, TextView helpMessageTextLandscape,
      LinearLayout hiddenContentContainer, LinearLayout landscapeContainer,
      LinearLayout landscapeSidePanel, LinearLayout middleButton, ImageView middleButtonImage,
      ImageView middleButtonImageLandscape, LinearLayout middleButtonLandscape,
      TextView middleButtonText, TextView middleButtonTextLandscape,
      LinearLayout moveButtonsContainer, FrameLayout placeButton, FrameLayout placeButtonLandscape,
      TextView placeButtonTitle, TextView placeButtonTitleLandscape,
      LinearLayout suggestPlaceButton, ImageView suggestPlaceButtonImage,
      TextView suggestPlaceButtonText, TextView title, TextView titleLandscape,
      DefaultToolbarBinding toolbar, DefaultToolbarBinding toolbarLandscape, LinearLayout topButton,
      ImageView topButtonImage, ImageView topButtonImageLandscape, LinearLayout topButtonLandscape,
      TextView topButtonText, TextView topButtonTextLandscape, LinearLayout topContainer,
      FrameLayout topContainerLandscape) {
    // _localFieldCount tells the runtime how many observable local fields to track; the subclass
    // passes 3, one per included binding.
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments with no null checks, so the @NonNull promise holds only if the caller
    // found every view.
    this.addButtonsContainer = addButtonsContainer;
    this.addButtonsContainerLandscape = addButtonsContainerLandscape;
    this.address = address;
    this.addressLandscape = addressLandscape;
    this.bottomButton = bottomButton;
    this.bottomButtonImage = bottomButtonImage;
    this.bottomButtonImageLandscape = bottomButtonImageLandscape;
    this.bottomButtonLandscape = bottomButtonLandscape;
    this.bottomButtonText = bottomButtonText;
    this.bottomButtonTextLandscape = bottomButtonTextLandscape;
    this.bottomSheetContainer = bottomSheetContainer;
    this.centerImage = centerImage;
    this.centerImageContainer = centerImageContainer;
    this.centerImageContainerLandscape = centerImageContainerLandscape;
    this.centerImageLandscape = centerImageLandscape;
    this.centerIndexText = centerIndexText;
    this.centerIndexTextLandscape = centerIndexTextLandscape;
    this.closeButton = closeButton;
    this.deleteButton = deleteButton;
    this.deleteButtonLandscape = deleteButtonLandscape;
    this.description = description;
    this.descriptionLandscape = descriptionLandscape;
    this.dragHandle = dragHandle;
    this.dragHandleContainer = dragHandleContainer;
    this.droppedPinFragment = droppedPinFragment;
    this.droppedPinFragmentLandscape = droppedPinFragmentLandscape;
    this.droppedPinPoint = droppedPinPoint;
    this.droppedPinPointLandscape = droppedPinPointLandscape;
    this.helpMessage = helpMessage;
    this.helpMessageLandscape = helpMessageLandscape;
    this.helpMessageText = helpMessageText;
    this.helpMessageTextLandscape = helpMessageTextLandscape;
    this.hiddenContentContainer = hiddenContentContainer;
    this.landscapeContainer = landscapeContainer;
    this.landscapeSidePanel = landscapeSidePanel;
    this.middleButton = middleButton;
    this.middleButtonImage = middleButtonImage;
    this.middleButtonImageLandscape = middleButtonImageLandscape;
    this.middleButtonLandscape = middleButtonLandscape;
    this.middleButtonText = middleButtonText;
    this.middleButtonTextLandscape = middleButtonTextLandscape;
    this.moveButtonsContainer = moveButtonsContainer;
    this.placeButton = placeButton;
    this.placeButtonLandscape = placeButtonLandscape;
    this.placeButtonTitle = placeButtonTitle;
    this.placeButtonTitleLandscape = placeButtonTitleLandscape;
    this.suggestPlaceButton = suggestPlaceButton;
    this.suggestPlaceButtonImage = suggestPlaceButtonImage;
    this.suggestPlaceButtonText = suggestPlaceButtonText;
    this.title = title;
    this.titleLandscape = titleLandscape;
    this.toolbar = toolbar;
    this.toolbarLandscape = toolbarLandscape;
    this.topButton = topButton;
    this.topButtonImage = topButtonImage;
    this.topButtonImageLandscape = topButtonImageLandscape;
    this.topButtonLandscape = topButtonLandscape;
    this.topButtonText = topButtonText;
    this.topButtonTextLandscape = topButtonTextLandscape;
    this.topContainer = topContainer;
    this.topContainerLandscape = topContainerLandscape;
  }

  /**
   * Inflates under root with the default binding component; with attachToRoot false, root only
   * supplies layout parameters, and with true the new tree is added to it.
   */
  @NonNull
  public static DroppedPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dropped_pin_fragment, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static DroppedPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here or in the two-argument variant below, each fixing the
    // layout id so the runtime builds this layout's binding; a null component is allowed.
    return ViewDataBinding.<DroppedPinFragmentBinding>inflateInternal(inflater, R.layout.dropped_pin_fragment, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root element's layout parameters are not applied until the
   * caller adds the view to a parent.
   */
  @NonNull
  public static DroppedPinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.dropped_pin_fragment, null, false, component)
   */
  @NonNull
  @Deprecated
  public static DroppedPinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DroppedPinFragmentBinding>inflateInternal(inflater, R.layout.dropped_pin_fragment, null, false, component);
  }

  /**
   * Binds a view that is already inflated; it must be the root of dropped_pin_fragment for the
   * runtime to match it to this binding.
   */
  public static DroppedPinFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static DroppedPinFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The three-argument bind called here is the static one inherited from ViewDataBinding, not a
    // recursion into this overload; the cast depends on the runtime returning this layout's
    // binding.
    return (DroppedPinFragmentBinding)bind(component, view, R.layout.dropped_pin_fragment);
  }
}
