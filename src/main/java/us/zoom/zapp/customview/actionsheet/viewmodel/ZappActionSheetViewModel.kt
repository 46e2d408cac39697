/*
 * Passes action-sheet picks to a collector through a buffered channel, so a pick made while nobody
 * collects waits rather than being lost.
 */
package us.zoom.zapp.customview.actionsheet.viewmodel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import us.zoom.proguard.IActionSheetAction

/** Entries picked in the mini-app's action sheet. */
class ZappActionSheetViewModel : ViewModel() {

    private val actions = Channel<IActionSheetAction?>(Channel.BUFFERED)

    val actionFlow: Flow<IActionSheetAction?>? = actions.receiveAsFlow()

    /**
     * trySend never suspends; its result tells whether the pick was queued.
     */
    fun pick(action: IActionSheetAction?) = actions.trySend(action)
}
