/*
 * Names integer identifiers as public static fields of an abstract class, read statically without
 * an instance. The fields are not final, so they are not constant expressions. They cannot serve
 * as switch case labels, and any code may reassign one at run time, changing the value every later
 * reader gets.
 */
package com.elvonia.core;

public abstract class ColorRes {

    public static int colorAccent = 0x7f060054;

    public static int colorPrimary = 0x7f060057;

    public static int colorPrimaryDark = 0x7f060058;

    public static int colorWhite = 0x7f06005c;

    public static int loading_dialog_background = 0x7f0601cb;

    public static int orange = 0x7f06046f;

    public static int color_white_press = 0x7f0600d2;

    public static int actionModeToolbar = 0x7f06001b;

    public static int colorTextColorPrimary = 0x7f060059;

    public static int colorTextColorSecondary = 0x7f06005a;

    public static int colorTransparent = 0x7f06005b;

    public static int background = 0x7f06001e;

    public static int colorBlue = 0x7f060055;

    public static int colorDefault = 0x7f060056;

    /**
     * backgroundcolor and background are separate fields holding different values.
     */
    public static int backgroundcolor = 0x7f060025;

    public static int black = 0x7f060026;

    public static int navColor = 0x7f06046b;

    public static int darkblue = 0x7f060160;

    public static int blue_grey_500 = 0x7f060029;

    public static int blue_grey_600 = 0x7f06002a;

    public static int blue_grey_700 = 0x7f06002b;

    public static int blue_grey_800 = 0x7f06002c;

    public static int blue_grey_900 = 0x7f06002d;

    public static int white = 0x7f0604ec;

    public static int headercolor = 0x7f0601bc;
}
