package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Identical to ForwarderWithInt except that it calls forwardIntB.
 */
public final class ForwarderWithIntB implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final int index;

    public ForwarderWithIntB(EventListener.Consumer consumer, int index) {
        this.listener = consumer;
        this.index = index;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardIntB(this.listener, this.index, obj);
    }
}
