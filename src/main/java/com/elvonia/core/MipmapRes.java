/*
 * Names one integer identifier as a non-final public static field.
 */
package com.elvonia.core;

public abstract class MipmapRes {

    public static int ic_launcher = 0x7f100000;
}
