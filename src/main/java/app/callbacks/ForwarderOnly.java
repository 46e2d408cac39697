package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Carries no event data, only the listener; it passes the invoked listener as the second argument.
 */
public final class ForwarderOnly implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;

    public ForwarderOnly(EventListener.Consumer consumer) {
        this.listener = consumer;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardOnly(this.listener, obj);
    }
}
