package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.Renderers;

/**
 * Holds a renderer builder reference, not a copy, so the dispatch sees the builder's state at
 * invoke time.
 */
public final class ForwarderWithRendererBuilder implements ListenerSet.Event<Object> {
    public final EventListener.Consumer listener;
    public final Renderers.RendererBuilder builder;

    public ForwarderWithRendererBuilder(EventListener.Consumer consumer, Renderers.RendererBuilder rendererBuilder) {
        this.listener = consumer;
        this.builder = rendererBuilder;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardRendererBuilder(this.listener, this.builder, obj);
    }
}
