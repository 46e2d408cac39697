package app.callbacks;

/**
 * Carries no event data, only the listener; it passes the invoked listener as the second argument.
 */
public final class ForwarderOnly implements util.Listeners.Event {
    public final EventListener.Consumer listener;

    public ForwarderOnly(EventListener.Consumer consumer) {
        this.listener = consumer;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardOnly(this.listener, obj);
    }
}
