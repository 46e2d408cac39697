package app.callbacks;

/**
 * Identical to ForwarderWithString except that it calls forwardString2.
 */
public final class ForwarderWithString2 implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final String text;

    public ForwarderWithString2(EventListener.Consumer consumer, String text) {
        this.listener = consumer;
        this.text = text;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardString2(this.listener, this.text, obj);
    }
}
