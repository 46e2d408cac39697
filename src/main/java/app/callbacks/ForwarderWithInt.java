package app.callbacks;

/**
 * Forwards one captured int, unchecked for range, on every invoke.
 */
public final class ForwarderWithInt implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final int index;

    public ForwarderWithInt(EventListener.Consumer consumer, int index) {
        this.listener = consumer;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardInt(this.listener, this.index, obj);
    }
}
