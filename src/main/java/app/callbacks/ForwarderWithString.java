package app.callbacks;

/**
 * Forwards the same captured text on every invoke, whether it is null or empty.
 */
public final class ForwarderWithString implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final String text;

    public ForwarderWithString(EventListener.Consumer consumer, String text) {
        this.listener = consumer;
        this.text = text;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardString(this.listener, this.text, obj);
    }
}
