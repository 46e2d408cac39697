/*
 * Holds integer identifiers for the app's styles and themes as public static, non-final fields,
 * read at run time and reassignable by any code. The class is abstract, so no instance can be made
 * from it directly.
 */
package com.elvonia.core;

/**
 * Style resource IDs.
 *
 */
public abstract class StyleIds {
  
  public static int AppTheme = 2132017169;
  public static int AppBaseTheme = 2132017167;
  public static int MyTheme = 2132017534;
  public static int MyDialogTheme = 2132017533;
  public static int DialogAppTheme = 2132017466;
  public static int Theme_Dialog = 2132018004;
  public static int ThemeOverlay_MyNoTitleActivity = 2132018003;
  public static int MyAlertDialogStyle = 2132017530;
  public static int MyAlertDialogStyle2 = 2132017531;
  public static int AlertDialogTheme = 2132017157;
  public static int CustomAlertDialogStyle = 2132017461;
  /**
   * This is the theme passed to the Retry/Cancel error dialog in CustomWebViewActivity.
   */
  public static int AlertAppTheme = 2132017154;
  public static int Alert_Button_Neutral = 2132017152;
  public static int Alert_Button_Positive = 2132017153;
  public static int BodyMaterialAlertDialog_MaterialComponents_Body_Text = 2132017453;
  public static int Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog = 2132017454;
  
}
