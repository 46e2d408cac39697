package app.callbacks;

/**
 * Identical to ForwarderWithInt except that it calls forwardIntB.
 */
public final class ForwarderWithIntB implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final int index;

    public ForwarderWithIntB(EventListener.Consumer consumer, int index) {
        this.listener = consumer;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardIntB(this.listener, this.index, obj);
    }
}
