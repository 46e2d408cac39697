/*
 * Wires the speaker feature's objects together: a main-dispatcher coroutine scope, one event bus
 * and a page controller, each built lazily on first access and reused afterwards.
 */
package us.zoom.component.features.speaker.di

import android.content.Context

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import us.zoom.component.features.speaker.events.ZmSpeakerEventBus
import us.zoom.proguard.EventBus
import us.zoom.proguard.SpeakerContextSource
import us.zoom.proguard.SpeakerPageController

class ZmSpeakerDIContainer {

    companion object {
        private const val TAG = "ZmSpeakerDIContainer"
    }

    val mainScope: CoroutineScope by lazy {
        MainScope()
    }

    val eventBus: EventBus by lazy {
        ZmSpeakerEventBus()
    }

    /**
     * Built with the same instance that eventBus returns, so the controller and every other
     * eventBus reader share one stream.
     */
    val speakerPageCtrl: SpeakerPageController by lazy {
        SpeakerPageController(eventBus, context)
    }

    /**
     * Not cached, so each read asks SpeakerContextSource again.
     */
    val context: Context
        get() = SpeakerContextSource.getContext()
}
