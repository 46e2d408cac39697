/*
 * Names the two picks, refresh and restart, each tagged with the mini-app's appId.
 */
package us.zoom.proguard

/** An entry picked in the mini-app's action sheet. */
interface IActionSheetAction {
    val appId: String

    class Refresh(override val appId: String) : IActionSheetAction
    class Restart(override val appId: String) : IActionSheetAction
}
