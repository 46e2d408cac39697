package app.callbacks;

/**
 * Forwards the captured timeUs, unchecked, on every invoke.
 */
public final class ForwarderWithLong implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final long timeUs;

    public ForwarderWithLong(EventListener.Consumer consumer, long timeUs) {
        this.listener = consumer;
        this.timeUs = timeUs;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardLong(this.listener, this.timeUs, obj);
    }
}
