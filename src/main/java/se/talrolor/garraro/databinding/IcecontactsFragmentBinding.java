package se.talrolor.garraro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding for the icecontacts_fragment layout: the toolbar and the add-contact card above the contact list. */
public abstract class IcecontactsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AddContactItemBinding addContact;

  @NonNull
  public final DefaultToolbarBinding iceContactsToolbar;

  protected IcecontactsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AddContactItemBinding addContact, DefaultToolbarBinding iceContactsToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addContact = addContact;
    this.iceContactsToolbar = iceContactsToolbar;
  }
}
