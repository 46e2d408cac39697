/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.elvonia.core;

public abstract class CoreBase {

}
