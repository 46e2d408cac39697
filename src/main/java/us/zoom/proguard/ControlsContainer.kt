/*
 * Gives one access point to the meeting's five control objects, one getter each.
 */
package us.zoom.proguard

interface ControlsContainer {
    fun getUniversalUIControl(): UniversalUICtrl
    fun getShareControl(): ShareCtrl
    fun getVideoControl(): VideoCtrl
    fun getUserControl(): UserCtrl
    fun getAudioControl(): AudioCtrl
}
