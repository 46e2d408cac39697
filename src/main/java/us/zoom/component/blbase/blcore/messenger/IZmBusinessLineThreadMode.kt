/*
 * Ordinals: Unspecified 0, Main 1, Worker 2; reordering changes what callers send.
 */
package us.zoom.component.blbase.blcore.messenger

/** Thread a business-line message runs on; callers send the ordinal. */
enum class IZmBusinessLineThreadMode {
    Unspecified,
    Main,
    Worker
}
