package app.callbacks;

/**
 * The payload may be any object, including null; it is forwarded with timeUs unchanged.
 */
public final class ForwarderWithObjectLong implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final Object payload;
    public final long timeUs;

    public ForwarderWithObjectLong(EventListener.Consumer consumer, Object payload, long timeUs) {
        this.listener = consumer;
        this.payload = payload;
        this.timeUs = timeUs;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener; dispatch passes it last.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardObjectLong(this.listener, this.payload, this.timeUs, obj);
    }
}
