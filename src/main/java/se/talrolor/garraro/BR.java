/*
 * Gives each bindable property name an int id. InnerBrLookup in DataBinderMapperImpl holds the
 * same 50 ids paired with the same names and turns an id back into its name. The ids run from 0 to
 * 84 with gaps, such as 4 to 7, so code must use the constants and not assume a dense range.
 */
package se.talrolor.garraro;

public class BR {
  /**
   * _all is the only id of 0; every other property id here is positive.
   */
  public static final int _all = 0;

  public static final int actionDisabled = 1;

  public static final int actionIcon = 2;

  public static final int actionText = 3;

  public static final int alert = 8;

  public static final int alertData = 9;

  public static final int backgroundColor = 10;

  public static final int backgroundDrawable = 11;

  public static final int bottomText = 13;

  public static final int buttonText = 14;

  public static final int checked = 16;

  public static final int description = 19;

  public static final int disabled = 21;

  public static final int enabled = 22;

  public static final int direction = 23;

  public static final int hideAction = 27;

  public static final int hideBackButton = 28;

  public static final int hideToolbar = 29;

  public static final int iconDrawable = 30;

  public static final int iconsOnly = 31;

  public static final int isLandscape = 32;

  public static final int isLoading = 33;

  public static final int isSelected = 34;

  public static final int isModal = 36;

  public static final int isPremium = 37;

  public static final int listType = 42;

  public static final int loading = 43;

  public static final int mapType = 45;

  public static final int offer = 48;

  /**
   * onCLick, id 49, and onClick, id 51, are two different properties; a layout variable bound
   * under one name is not reached through the other.
   */
  public static final int onCLick = 49;

  public static final int onCheckedChangedListener = 50;

  public static final int onClick = 51;

  public static final int onClickAction = 52;

  public static final int onClickBack = 53;

  public static final int onLeft = 54;

  public static final int onRight = 55;

  public static final int placeholder = 58;

  public static final int prioritizedSaleOffer = 60;

  public static final int roadType = 64;

  public static final int segment = 65;

  public static final int smallFont = 70;

  public static final int textColorResource = 72;

  public static final int timeUnitText = 73;

  public static final int title = 75;

  public static final int topText = 76;

  public static final int topTextSecond = 77;

  public static final int type = 78;

  public static final int value = 79;

  public static final int viewModel = 82;

  public static final int withElevation = 84;
}
