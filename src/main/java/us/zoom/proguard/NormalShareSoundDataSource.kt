/*
 * Holds one share source whose sound is chosen, and the latest call to playSoundOf wins.
 */
package us.zoom.proguard

/** Whether the shared screen's sound is played; the shown source's sound follows the display. */
class NormalShareSoundDataSource {
    private var soundSource: ShareSourceInfo? = null

    /**
     * Passing null clears the choice.
     */
    fun playSoundOf(info: ShareSourceInfo?) {
        soundSource = info
    }

    fun getSoundSource(): ShareSourceInfo? = soundSource
}
