/*
 * Maps the inflated social feed layout into views and nested include bindings, then restyles five
 * filter buttons so the one matching the current list type looks selected. State lives in the
 * mDirtyFlags bitmask, guarded by synchronizing on this binding. setListType, invalidateAll and
 * changes reported by the six nested bindings set bits and request a rebind. executeBindings later
 * snapshots and clears the mask, then pushes text, colors, backgrounds, icons and elevation into
 * the buttons. Nested bindings are invalidated, checked, given the lifecycle owner and executed
 * together with this one, so the whole tree updates as one.
 */
package se.talrolor.garraro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import se.talrolor.garraro.R;
import se.talrolor.garraro.ui.socialfeed.SocialFeedListType;

/**
 * Concrete binding for the social_feed_fragment layout. Its only mutable state is the dirty mask
 * and the inherited list type.
 */
public class SocialFeedFragmentBindingImpl extends SocialFeedFragmentBinding {

  /**
   * Records which included layouts live inside which parent views. It is static and shared by
   * every instance because the layout structure is fixed.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  /**
   * Lists the views bound only by their id, with no expression or include. Each value is the slot
   * index the view lands in.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sized 11 to match the total number of bound slots, indexes 0 to 10, that mapBindings fills.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    // The toolbar include sits inside view 1 and is stored at slot 3.
    sIncludes.setIncludes(1, 
            new String[] {"default_social_feed_toolbar"},
            new int[] {3},
            new int[] {R.layout.default_social_feed_toolbar});
    // The five button includes sit inside view 2 and take slots 4 through 8 in the order listed,
    // each using the same button_with_icon layout.
    sIncludes.setIncludes(2, 
            new String[] {"button_with_icon","button_with_icon","button_with_icon","button_with_icon","button_with_icon"},
            new int[] {4,5,6,7,8},
            new int[] {R.layout.button_with_icon,R.layout.button_with_icon,R.layout.button_with_icon,R.layout.button_with_icon,R.layout.button_with_icon});
    // The pill menu lands at slot 9 and the pager at slot 10.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pill_menu, 9);
    sViewsWithIds.put(R.id.pager, 10);
  }
  /**
   * Outer root (slot 0). Besides having its tag cleared, it is not otherwise used here.
   */
  @NonNull
  private final android.widget.FrameLayout mboundView0;
  /**
   * Container of the five filter buttons (slot 2). Button styling goes through the nested
   * bindings, not through this view.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView2;

  /**
   * Public entry point. It walks the root once with mapBindings, using the include and id tables,
   * to build the 11-slot array that the private constructor unpacks.
   */
  public SocialFeedFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  /**
   * Receives the mapped slot array. Index 0 is the outer root and index 1 the inner LinearLayout
   * exposed as socialFeedFragment.
   */
  private SocialFeedFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 6 passed as local field count matches the six nested bindings handled in onFieldChange.
    // Slot order differs from field order because slots follow the layout's include order: global
    // 4, country 5, local 6, friends 7, my posts 8. For example, countryButton is bindings[5]
    // while globalButton is bindings[4].
    super(bindingComponent, root, 6
        , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[5]
        , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[7]
        , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[4]
        , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[6]
        , (se.talrolor.garraro.databinding.ButtonWithIconBinding) bindings[8]
        , (androidx.viewpager2.widget.ViewPager2) bindings[10]
        , (android.widget.HorizontalScrollView) bindings[9]
        , (android.widget.LinearLayout) bindings[1]
        , (se.talrolor.garraro.databinding.DefaultSocialFeedToolbarBinding) bindings[3]
        );
    // Registers each nested binding as contained in this one, so a rebind requested by the child
    // is scheduled through this binding.
    setContainedBinding(this.countryButton);
    setContainedBinding(this.friendsButton);
    setContainedBinding(this.globalButton);
    setContainedBinding(this.localButton);
    // Once a plain view has been taken from the array, its tag is cleared. The same is done for
    // mboundView2 and socialFeedFragment.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    setContainedBinding(this.myPostsButton);
    this.socialFeedFragment.setTag(null);
    setContainedBinding(this.socialFeedToolbar);
    // Attaches this binding to the root view so it can be found from that view later, for example
    // by DataBindingUtil.getBinding.
    setRootTag(root);
    // Must come last: it flags the static labels and the list-type styling and schedules the first
    // pass, which needs every field above already assigned.
    invalidateAll();
  }

  /**
   * Replaces the mask with flag 7 alone rather than ORing it in, which also discards the all-ones
   * starting value. That is enough for a full redraw, because executeBindings treats flag 7 as
   * both "set the button labels" and, through the 0xc0 test, "recompute the list-type styling".
   */
  @Override
  public void invalidateAll() {
    // Every flag update and executeBindings use this same lock, so the mask is never read and
    // written at the same time.
    synchronized(this) {
        mDirtyFlags = 0x80L;
    }
    // Each nested binding is invalidated too, so a full refresh redraws its own views and not only
    // the values this binding pushes into it.
    socialFeedToolbar.invalidateAll();
    globalButton.invalidateAll();
    countryButton.invalidateAll();
    localButton.invalidateAll();
    friendsButton.invalidateAll();
    myPostsButton.invalidateAll();
    // Only schedules a pass. The views change later, when executeBindings runs.
    requestRebind();
  }

  /**
   * Returns true if this binding or any of the six nested ones still has work. The local mask is
   * checked first under the lock, then each child in turn, stopping at the first true.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // A non-zero mask includes bits set by the child change handlers, so a nested change alone
        // keeps this returning true until the next pass clears it.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (socialFeedToolbar.hasPendingBindings()) {
        return true;
    }
    if (globalButton.hasPendingBindings()) {
        return true;
    }
    if (countryButton.hasPendingBindings()) {
        return true;
    }
    if (localButton.hasPendingBindings()) {
        return true;
    }
    if (friendsButton.hasPendingBindings()) {
        return true;
    }
    if (myPostsButton.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  /**
   * Generic setter used when a variable is set by id. Any other id is ignored and reported as
   * false, so callers can tell it was not consumed.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 42 is the binding id of listType
    if (42 == variableId) {
      setListType((se.talrolor.garraro.ui.socialfeed.SocialFeedListType) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Stores the new filter, marks flag 6, notifies listeners and schedules a rebind. Setting the
   * same value again still causes a full restyle, because no equality check is made.
   */
  @Override
  public void setListType(@Nullable SocialFeedListType ListType) {
    this.mListType = ListType;
    synchronized(this) {
      // Flag 6 is one of the two bits in the 0xc0 test in executeBindings. On its own it
      // recomputes the button styling but leaves the labels untouched.
      mDirtyFlags |= 0x40L;
    }
    // Notifies callbacks registered on this binding that the list type property changed.
    notifyPropertyChanged(42);
    super.requestRebind();
  }

  /**
   * Forwards the owner to every nested binding, so the included layouts observe with the same
   * lifecycle as this one.
   */
  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    socialFeedToolbar.setLifecycleOwner(lifecycleOwner);
    globalButton.setLifecycleOwner(lifecycleOwner);
    countryButton.setLifecycleOwner(lifecycleOwner);
    localButton.setLifecycleOwner(lifecycleOwner);
    friendsButton.setLifecycleOwner(lifecycleOwner);
    myPostsButton.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Maps the local field index, 0 to 5 in registration order, to the nested binding it belongs to.
   * An index outside that range is not tracked and returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeGlobalButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
      case 1 :
        return onChangeFriendsButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
      case 2 :
        return onChangeLocalButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
      case 3 :
        return onChangeMyPostsButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
      case 4 :
        return onChangeSocialFeedToolbar((se.talrolor.garraro.databinding.DefaultSocialFeedToolbarBinding) object, fieldId);
      case 5 :
        return onChangeCountryButton((se.talrolor.garraro.databinding.ButtonWithIconBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Only a change reported with field id 0 sets this binding's flag 0 and returns true, which
   * tells the base class the change needs a rebind. Any other field id is ignored. The five
   * handlers below follow the same pattern with flags 1 to 5.
   */
  private boolean onChangeGlobalButton(se.talrolor.garraro.databinding.ButtonWithIconBinding GlobalButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeFriendsButton(se.talrolor.garraro.databinding.ButtonWithIconBinding FriendsButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLocalButton(se.talrolor.garraro.databinding.ButtonWithIconBinding LocalButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMyPostsButton(se.talrolor.garraro.databinding.ButtonWithIconBinding MyPostsButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeSocialFeedToolbar(se.talrolor.garraro.databinding.DefaultSocialFeedToolbarBinding SocialFeedToolbar, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCountryButton(se.talrolor.garraro.databinding.ButtonWithIconBinding CountryButton, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }

  /**
   * Runs one binding pass. Flags are copied and cleared in one locked step, so a change arriving
   * while views are being updated sets fresh bits and leads to another pass instead of being lost.
   * Nested bindings are executed at the end of every pass, whatever flags were set.
   */
  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Each local starts at a neutral value and is filled only when the list type or a full refresh
    // is flagged. Otherwise it is never written to the buttons.
    boolean listTypeYOU = false;
    android.graphics.drawable.Drawable localButtonIconIconWhiteDrawableMboundView2AndroidDrawableCityBuildingsWhiteIconGetRootContextLocalButtonIconIconDrawableMboundView2AndroidDrawableCityBuildingsIcon = null;
    android.graphics.drawable.Drawable buttonWithIconIconDrawableMboundView2AndroidDrawableFlagIconWhiteGetRootContextCountryButtonIconDrawableMboundView2AndroidDrawableFlagIcon = null;
    // Read once, so every comparison below uses the same value even if setListType runs during the
    // pass.
    se.talrolor.garraro.ui.socialfeed.SocialFeedListType listType = mListType;
    android.graphics.drawable.Drawable buttonWithIconIconDrawableMboundView2AndroidDrawableGlobalIconWhiteGetRootContextGlobalButtonIconDrawableMboundView2AndroidDrawableGlobalIcon = null;
    boolean buttonWithIconWithElevationGlobalButtonWithElevationNotlistTypeGLOBALButtonWithElevationlistTypeGLOBAL4 = false;
    android.graphics.drawable.Drawable localButtonBackgroundLocalButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextLocalButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = null;
    android.graphics.drawable.Drawable buttonWithIconBackgroundCountryButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackgroundGetRootContextCountryButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackground = null;
    boolean listTypeLOCAL = false;
    boolean buttonWithIconWithElevationFriendsButtonWithElevationNotlistTypeFRIENDSButtonWithElevationlistTypeFRIENDS10 = false;
    android.graphics.drawable.Drawable buttonWithIconBackgroundFriendsButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextFriendsButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = null;
    boolean listTypeFRIENDS = false;
    boolean listTypeCOUNTRY = false;
    boolean buttonWithIconWithElevationMyPostsButtonWithElevationNotlistTypeYOUButtonWithElevationlistTypeYOU0 = false;
    boolean listTypeGLOBAL = false;
    android.graphics.drawable.Drawable buttonWithIconBackgroundGlobalButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextGlobalButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = null;
    int buttonWithIconTextColorMyPostsButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor = 0;
    boolean buttonWithIconWithElevationLocalButtonWithElevationNotlistTypeLOCALButtonWithElevationlistTypeLOCAL7 = false;
    android.graphics.drawable.Drawable buttonWithIconIconDrawableMboundView2AndroidDrawableUserIconWhiteGetRootContextMyPostsButtonIconDrawableMboundView2AndroidDrawableUserIcon = null;
    boolean buttonWithIconWithElevationCountryButtonWithElevationNotlistTypeCOUNTRYButtonWithElevationlistTypeCOUNTRY6 = false;
    android.graphics.drawable.Drawable friendsButtonIconIconWhiteDrawableMboundView2AndroidDrawableFriendsIconGetRootContextFriendsButtonIconDrawableMboundView2AndroidDrawableFriendsIcon = null;
    int friendsButtonTextColorColorWhitetextColor = 0;
    int buttonWithIconTextColorGlobalButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor = 0;
    android.graphics.drawable.Drawable buttonWithIconBackgroundMyPostsButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextMyPostsButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = null;
    int countryButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor = 0;
    int buttonWithIconTextColorLocalButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor1 = 0;

    // 0xc0 combines flag 6 (list type changed) and flag 7 (full refresh). A button counts as
    // selected when the list type equals its enum value, with YOU belonging to the my-posts
    // button. A selected button gets colorWhite text, the orange background, its white icon and no
    // elevation; the others get textColor, the normal background, the plain icon and elevation.
    // With FRIENDS, only listTypeFRIENDS is true, so friendsButton is highlighted and the other
    // four stay normal. A null list type matches nothing and leaves all five unselected.
    if ((dirtyFlags & 0xc0L) != 0) {
            listTypeYOU = (listType) == (se.talrolor.garraro.ui.socialfeed.SocialFeedListType.YOU);
            listTypeFRIENDS = (listType) == (se.talrolor.garraro.ui.socialfeed.SocialFeedListType.FRIENDS);
            listTypeCOUNTRY = (listType) == (se.talrolor.garraro.ui.socialfeed.SocialFeedListType.COUNTRY);
            listTypeGLOBAL = (listType) == (se.talrolor.garraro.ui.socialfeed.SocialFeedListType.GLOBAL);
            listTypeLOCAL = (listType) == (se.talrolor.garraro.ui.socialfeed.SocialFeedListType.LOCAL);
      if((dirtyFlags & 0xc0L) != 0) {
        if(listTypeYOU) {
                dirtyFlags |= 0xa0000a000L;
        }
        else {
                dirtyFlags |= 0x500005000L;
        }
      }
      if((dirtyFlags & 0xc0L) != 0) {
        if(listTypeFRIENDS) {
                dirtyFlags |= 0xa8000000200L;
        }
        else {
                dirtyFlags |= 0x54000000100L;
        }
      }
      if((dirtyFlags & 0xc0L) != 0) {
        if(listTypeCOUNTRY) {
                dirtyFlags |= 0x800000280800L;
        }
        else {
                dirtyFlags |= 0x400000140400L;
        }
      }
      if((dirtyFlags & 0xc0L) != 0) {
        if(listTypeGLOBAL) {
                dirtyFlags |= 0x202080020000L;
        }
        else {
                dirtyFlags |= 0x101040010000L;
        }
      }
      if((dirtyFlags & 0xc0L) != 0) {
        if(listTypeLOCAL) {
                dirtyFlags |= 0x2a800000L;
        }
        else {
                dirtyFlags |= 0x15400000L;
        }
      }


      // read listType == SocialFeedListType.YOU
      buttonWithIconWithElevationMyPostsButtonWithElevationNotlistTypeYOUButtonWithElevationlistTypeYOU0 = !listTypeYOU;
      // read listType == SocialFeedListType.YOU ? @drawable/user_icon_white : @drawable/user_icon
      buttonWithIconIconDrawableMboundView2AndroidDrawableUserIconWhiteGetRootContextMyPostsButtonIconDrawableMboundView2AndroidDrawableUserIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), listTypeYOU ? R.drawable.user_icon_white : R.drawable.user_icon);
      // read listType == SocialFeedListType.YOU ? @color/colorWhite : @color/textColor
      buttonWithIconTextColorMyPostsButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor = listTypeYOU ? R.color.colorWhite : R.color.textColor;
      // read listType == SocialFeedListType.YOU ? @drawable/orange_button_background : @drawable/normal_button_background
      buttonWithIconBackgroundMyPostsButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextMyPostsButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = listTypeYOU ? androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background) : androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background);
      // read listType == SocialFeedListType.FRIENDS ? @drawable/orange_button_background : @drawable/normal_button_background
      buttonWithIconBackgroundFriendsButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextFriendsButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = listTypeFRIENDS ? androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background) : androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background);
      // read listType == SocialFeedListType.FRIENDS
      buttonWithIconWithElevationFriendsButtonWithElevationNotlistTypeFRIENDSButtonWithElevationlistTypeFRIENDS10 = !listTypeFRIENDS;
      // read listType == SocialFeedListType.FRIENDS ? @drawable/friends_icon_white : @drawable/friends_icon
      friendsButtonIconIconWhiteDrawableMboundView2AndroidDrawableFriendsIconGetRootContextFriendsButtonIconDrawableMboundView2AndroidDrawableFriendsIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), listTypeFRIENDS ? R.drawable.friends_icon_white : R.drawable.friends_icon);
      // read listType == SocialFeedListType.FRIENDS ? @color/colorWhite : @color/textColor
      friendsButtonTextColorColorWhitetextColor = listTypeFRIENDS ? R.color.colorWhite : R.color.textColor;
      // read listType == SocialFeedListType.COUNTRY ? @color/colorWhite : @color/textColor
      countryButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor = listTypeCOUNTRY ? R.color.colorWhite : R.color.textColor;
      // read listType == SocialFeedListType.COUNTRY
      buttonWithIconWithElevationCountryButtonWithElevationNotlistTypeCOUNTRYButtonWithElevationlistTypeCOUNTRY6 = !listTypeCOUNTRY;
      // read listType == SocialFeedListType.COUNTRY ? @drawable/orange_button_background : @drawable/normal_button_background
      buttonWithIconBackgroundCountryButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackgroundGetRootContextCountryButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackground = listTypeCOUNTRY ? androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background) : androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background);
      // read listType == SocialFeedListType.COUNTRY ? @drawable/flag_white_icon : @drawable/flag_icon
      buttonWithIconIconDrawableMboundView2AndroidDrawableFlagIconWhiteGetRootContextCountryButtonIconDrawableMboundView2AndroidDrawableFlagIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), listTypeCOUNTRY ? R.drawable.flag_white_icon : R.drawable.flag_icon);
      // read listType == SocialFeedListType.GLOBAL
      buttonWithIconWithElevationGlobalButtonWithElevationNotlistTypeGLOBALButtonWithElevationlistTypeGLOBAL4 = !listTypeGLOBAL;
      // read listType == SocialFeedListType.GLOBAL ? @color/colorWhite : @color/textColor
      buttonWithIconTextColorGlobalButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor = listTypeGLOBAL ? R.color.colorWhite : R.color.textColor;
      // read listType == SocialFeedListType.GLOBAL ? @drawable/orange_button_background : @drawable/normal_button_background
      buttonWithIconBackgroundGlobalButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextGlobalButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = listTypeGLOBAL ? androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background) : androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background);
      // read listType == SocialFeedListType.GLOBAL ? @drawable/global_icon_white : @drawable/global_icon
      buttonWithIconIconDrawableMboundView2AndroidDrawableGlobalIconWhiteGetRootContextGlobalButtonIconDrawableMboundView2AndroidDrawableGlobalIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), listTypeGLOBAL ? R.drawable.global_icon_white : R.drawable.global_icon);
      // read listType == SocialFeedListType.LOCAL
      buttonWithIconWithElevationLocalButtonWithElevationNotlistTypeLOCALButtonWithElevationlistTypeLOCAL7 = !listTypeLOCAL;
      // read listType == SocialFeedListType.LOCAL ? @color/colorWhite : @color/textColor
      buttonWithIconTextColorLocalButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor1 = listTypeLOCAL ? R.color.colorWhite : R.color.textColor;
      // read listType == SocialFeedListType.LOCAL ? @drawable/orange_button_background : @drawable/normal_button_background
      localButtonBackgroundLocalButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextLocalButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground = listTypeLOCAL ? androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.orange_button_background) : androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.normal_button_background);
      // read listType == SocialFeedListType.LOCAL ? @drawable/city_buildings_white_icon : @drawable/city_buildings_icon
      localButtonIconIconWhiteDrawableMboundView2AndroidDrawableCityBuildingsWhiteIconGetRootContextLocalButtonIconIconDrawableMboundView2AndroidDrawableCityBuildingsIcon = androidx.appcompat.content.res.AppCompatResources.getDrawable(getRoot().getContext(), listTypeLOCAL ? R.drawable.city_buildings_white_icon : R.drawable.city_buildings_icon);
    }
    // The button labels depend only on string resources, so they are set only on a full refresh
    // (flag 7), not on every list-type change.
    if ((dirtyFlags & 0x80L) != 0) {
      this.countryButton.setButtonText(getRoot().getResources().getString(R.string.Country));
      this.friendsButton.setButtonText(getRoot().getResources().getString(R.string.Friend_Header));
      this.globalButton.setButtonText(getRoot().getResources().getString(R.string.global));
      this.localButton.setButtonText(getRoot().getResources().getString(R.string.local));
      this.myPostsButton.setButtonText(getRoot().getResources().getString(R.string.my_posts));
    }
    // Writes the values computed above. The text color is passed as a resource id, not a resolved
    // color, through setTextColorResource.
    if ((dirtyFlags & 0xc0L) != 0) {
      this.countryButton.setWithElevation(buttonWithIconWithElevationCountryButtonWithElevationNotlistTypeCOUNTRYButtonWithElevationlistTypeCOUNTRY6);
      this.countryButton.setTextColorResource(countryButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor);
      this.countryButton.setBackgroundDrawable(buttonWithIconBackgroundCountryButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackgroundGetRootContextCountryButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackground);
      this.countryButton.setIconDrawable(buttonWithIconIconDrawableMboundView2AndroidDrawableFlagIconWhiteGetRootContextCountryButtonIconDrawableMboundView2AndroidDrawableFlagIcon);
      this.friendsButton.setWithElevation(buttonWithIconWithElevationFriendsButtonWithElevationNotlistTypeFRIENDSButtonWithElevationlistTypeFRIENDS10);
      this.friendsButton.setTextColorResource(friendsButtonTextColorColorWhitetextColor);
      this.friendsButton.setBackgroundDrawable(buttonWithIconBackgroundFriendsButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextFriendsButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground);
      this.friendsButton.setIconDrawable(friendsButtonIconIconWhiteDrawableMboundView2AndroidDrawableFriendsIconGetRootContextFriendsButtonIconDrawableMboundView2AndroidDrawableFriendsIcon);
      this.globalButton.setWithElevation(buttonWithIconWithElevationGlobalButtonWithElevationNotlistTypeGLOBALButtonWithElevationlistTypeGLOBAL4);
      this.globalButton.setTextColorResource(buttonWithIconTextColorGlobalButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor);
      this.globalButton.setBackgroundDrawable(buttonWithIconBackgroundGlobalButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextGlobalButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground);
      this.globalButton.setIconDrawable(buttonWithIconIconDrawableMboundView2AndroidDrawableGlobalIconWhiteGetRootContextGlobalButtonIconDrawableMboundView2AndroidDrawableGlobalIcon);
      this.localButton.setWithElevation(buttonWithIconWithElevationLocalButtonWithElevationNotlistTypeLOCALButtonWithElevationlistTypeLOCAL7);
      this.localButton.setTextColorResource(buttonWithIconTextColorLocalButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor1);
      this.localButton.setBackgroundDrawable(localButtonBackgroundLocalButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextLocalButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground);
      this.localButton.setIconDrawable(localButtonIconIconWhiteDrawableMboundView2AndroidDrawableCityBuildingsWhiteIconGetRootContextLocalButtonIconIconDrawableMboundView2AndroidDrawableCityBuildingsIcon);
      this.myPostsButton.setWithElevation(buttonWithIconWithElevationMyPostsButtonWithElevationNotlistTypeYOUButtonWithElevationlistTypeYOU0);
      this.myPostsButton.setTextColorResource(buttonWithIconTextColorMyPostsButtonTextColorColorWhitetextColorFriendsButtonTextColorColorWhitetextColor);
      this.myPostsButton.setBackgroundDrawable(buttonWithIconBackgroundMyPostsButtonBackgroundIconDrawableMboundView2AndroidDrawableOrangeButtonBackgroundGetRootContextMyPostsButtonBackgroundIconDrawableMboundView2AndroidDrawableNormalButtonBackground);
      this.myPostsButton.setIconDrawable(buttonWithIconIconDrawableMboundView2AndroidDrawableUserIconWhiteGetRootContextMyPostsButtonIconDrawableMboundView2AndroidDrawableUserIcon);
    }
    // Runs pending work in each nested binding, including the values just pushed into the buttons,
    // so the included views show them within this same pass.
    executeBindingsOn(socialFeedToolbar);
    executeBindingsOn(globalButton);
    executeBindingsOn(countryButton);
    executeBindingsOn(localButton);
    executeBindingsOn(friendsButton);
    executeBindingsOn(myPostsButton);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): globalButton
      flag 1 (0x2L): friendsButton
      flag 2 (0x4L): localButton
      flag 3 (0x8L): myPostsButton
      flag 4 (0x10L): socialFeedToolbar
      flag 5 (0x20L): countryButton
      flag 6 (0x40L): listType
      flag 7 (0x80L): null
    flag mapping end*/
}
