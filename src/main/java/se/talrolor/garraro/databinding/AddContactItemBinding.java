/*
 * Holds the card view of the add_contact_item layout and the click listener variable for it. The
 * subclass decides how setOnClick stores and applies the listener; getOnClick returns the last
 * stored value, or null before any set.
 */
package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/** Binding for the add_contact_item layout: a card that adds a contact when clicked. */
public abstract class AddContactItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView2;

  @Bindable
  protected View.OnClickListener mOnClick;

  protected AddContactItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView2 = cardView2;
  }

  public abstract void setOnClick(@Nullable View.OnClickListener onClick);

  @Nullable
  public View.OnClickListener getOnClick() {
    return mOnClick;
  }
}
