/*
 * Open base of the share UI callbacks: every method is a no-op, so a subclass overrides only the
 * events it handles.
 */
package com.belrozo.videobox.conference.jni.share

/** Share UI callbacks with empty bodies; listeners override the ones they need. */
open class SimpleZoomShareUIListener {
    open fun OnShareSourceStarted(userId: Int, userName: String, displayMode: Long) {}

    open fun OnShareSourceStopped(userId: Int) {}

    open fun OnStartReceivingShareContent(userId: Int, displayMode: Long, frameDataMode: Long) {}
}
