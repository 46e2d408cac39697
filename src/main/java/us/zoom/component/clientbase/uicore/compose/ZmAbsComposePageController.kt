/*
 * State machine for a page controller that moves through prepare, load, activate, deactivate,
 * unload and clear, with one hook per step. Each entry point first runs any earlier steps still
 * missing, so activate from Unprepared calls onPrepare, onLoad and onActivate in that order. Two
 * coroutine scopes are kept: one renewed for each activation and one lasting from prepare until
 * clear.
 */
package us.zoom.component.clientbase.uicore.compose

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

import us.zoom.proguard.ZMLog

abstract class ZmAbsComposePageController {

    companion object {
        private const val TAG = "ZmAbsComposePageController"
    }

    abstract fun getContext(): Context

    protected var activationScope: CoroutineScope = MainScope()
        private set

    /**
     * Cancelled in clearNow and replaced with a new MainScope when preparing again from Cleared.
     */
    private var lifecycleScope: CoroutineScope = MainScope()

    protected fun getLifecycleScope(): CoroutineScope = lifecycleScope

    private var state: State = State.Unprepared

    /**
     * Set when a clear is requested while Activated, then honoured at the end of the next
     * deactivation.
     */
    private var clearPending: Boolean = false

    internal fun load() {
        loadIfNeeded()
    }

    internal fun activate() {
        activateIfReady()
    }

    internal fun deactivate() {
        deactivateNow()
    }

    internal fun requestClear() {
        // Example: while Activated, requestClear only sets the flag; deactivate then runs
        // onDeactivate, onUnload and onClear, ending in Cleared.
        if (state == State.Activated) {
            clearPending = true
        } else {
            clearNow()
        }
    }

    fun prepare() {
        if (state == State.Unprepared || state == State.Cleared) {
            prepareIfNeeded()
        }
    }

    private fun loadIfNeeded() {
        prepareIfNeeded()
        // From Unloaded this reloads directly, because prepareIfNeeded only acts on Unprepared or
        // Cleared.
        if (state == State.Prepared || state == State.Unloaded) {
            onLoad()
            state = State.Loaded
        }
    }

    private fun activateIfReady() {
        prepareIfNeeded()
        loadIfNeeded()
        if (state == State.Loaded) {
            // deactivateNow cancelled the previous activation scope, so a fresh one is needed
            // before onActivate launches work.
            if (!activationScope.isActive) activationScope = MainScope()
            onActivate()
            state = State.Activated
        }
    }

    private fun deactivateNow() {
        if (state == State.Loaded || state == State.Activated) {
            onDeactivate()
            // Only activation work is cancelled here (the next activation gets a fresh scope);
            // lifecycleScope lives until clear.
            activationScope.coroutineContext.cancel()
            state = State.Deactivated
            // Deactivation also unloads, so the state settles at Unloaded rather than staying
            // Deactivated.
            unloadIfNeeded()
            if (clearPending) {
                clearNow()
                clearPending = false
            }
        }
    }

    private fun unloadIfNeeded() {
        if (state == State.Loaded || state == State.Deactivated) {
            onUnload()
            state = State.Unloaded
        }
    }

    private fun clearNow() {
        unloadIfNeeded()
        // From Unprepared or Prepared nothing happens here, because unloadIfNeeded only acts on
        // Loaded or Deactivated.
        if (state == State.Unloaded) {
            onClear()
            lifecycleScope.coroutineContext.cancel()
            state = State.Cleared
        }
    }

    private fun prepareIfNeeded() {
        if (state == State.Unprepared || state == State.Cleared) {
            if (state == State.Cleared) lifecycleScope = MainScope()
            onPrepare()
            state = State.Prepared
        }
    }

    protected open fun onPrepare() {
        log("onPrepare")
    }

    protected open fun onLoad() {
        log("onLoad")
    }

    protected open fun onActivate() {
        log("onActivate")
    }

    protected open fun onDeactivate() {
        log("onDeactivate")
    }

    protected open fun onUnload() {
        log("onUnload")
    }

    protected open fun onClear() {
        log("onClear")
    }

    private fun log(log: String) {
        ZMLog.log(TAG, "(${this.javaClass.simpleName})->$log")
    }

    private enum class State {
        Unprepared,

        Prepared,

        Loaded,

        Activated,

        Deactivated,

        Unloaded,

        Cleared,

    }

}
