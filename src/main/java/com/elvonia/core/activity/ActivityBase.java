/*
 * An empty abstract activity base with no fields or methods.
 */
package com.elvonia.core.activity;

public abstract class ActivityBase {
}
