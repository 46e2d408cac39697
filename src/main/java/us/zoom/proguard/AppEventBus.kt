/*
 * Wraps one shared EventBus; the constructor is private, so getInstance is the only way to reach
 * it.
 */
package us.zoom.proguard

import org.greenrobot.eventbus.EventBus

/** The app-wide event bus: subscribers' annotated methods receive the events posted. */
class AppEventBus private constructor() {

    /**
     * Events posted with no subscriber are neither logged nor reposted as NoSubscriberEvent.
     */
    private val bus: EventBus = EventBus.builder()
        .logNoSubscriberMessages(false)
        .sendNoSubscriberEvent(false)
        .build()

    fun register(subscriber: Any) {
        // EventBus throws on a second register of the same object, so this check makes repeated
        // register calls have no effect.
        if (!bus.isRegistered(subscriber)) bus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        if (bus.isRegistered(subscriber)) bus.unregister(subscriber)
    }

    fun post(event: Any) {
        bus.post(event)
    }

    companion object {
        private val instance = AppEventBus()

        @JvmStatic
        fun getInstance(): AppEventBus = instance
    }
}
