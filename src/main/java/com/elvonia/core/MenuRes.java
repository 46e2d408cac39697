/*
 * Names two integer identifiers as non-final public static fields.
 */
package com.elvonia.core;

public abstract class MenuRes {

    public static int main = 0x7f0f0002;

    public static int log_menu = 0x7f0f0001;
}
