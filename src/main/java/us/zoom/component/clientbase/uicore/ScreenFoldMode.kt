/*
 * Two foldable postures: lying flat and half opened.
 */
package us.zoom.component.clientbase.uicore

/** Posture of a foldable screen. */
enum class ScreenFoldMode {
    Flat,
    HalfOpened,
}
