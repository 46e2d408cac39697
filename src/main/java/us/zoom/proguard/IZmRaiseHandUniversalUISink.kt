/*
 * Declares the single callback for a change in the raise-hand index array.
 */
package us.zoom.proguard

interface IZmRaiseHandUniversalUISink {
    fun OnRaiseHandIndexArrayChanged(confInstType: Int, roomID: Int)
}
