/*
 * Callback pair the shell calls around each page load of its web view.
 */
package com.elvonia.core.webshell;

/** Told when the shell's web view starts and finishes loading a page. */
public interface WebviewLoadCallback {

    void onloadStart();

    void onloadComplete();
}
