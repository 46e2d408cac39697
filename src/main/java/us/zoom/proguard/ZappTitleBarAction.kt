/*
 * Each title-bar tap carries the appId of the app it applies to.
 */
package us.zoom.proguard

/** A tap on the mini-app title bar. */
sealed class ZappTitleBarAction(val appId: String) {
    class Refresh(appId: String) : ZappTitleBarAction(appId)
    class Close(appId: String) : ZappTitleBarAction(appId)
}
