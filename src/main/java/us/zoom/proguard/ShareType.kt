/*
 * Two singleton view kinds. ShareViewerSelectorViewModel emits Present for present-mode sources
 * and Normal otherwise.
 */
package us.zoom.proguard

/** How the displayed share is viewed. */
sealed class ShareType {
    object Normal : ShareType()
    object Present : ShareType()
}
