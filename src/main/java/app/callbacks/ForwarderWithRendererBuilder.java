package app.callbacks;

import media.Renderers;

/**
 * Holds a renderer builder reference, not a copy, so the dispatch sees the builder's state at
 * invoke time.
 */
public final class ForwarderWithRendererBuilder implements util.Listeners.Event {
    public final EventListener.Consumer listener;
    public final Renderers.RendererBuilder builder;

    public ForwarderWithRendererBuilder(EventListener.Consumer consumer, Renderers.RendererBuilder rendererBuilder) {
        this.listener = consumer;
        this.builder = rendererBuilder;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        android.support.v4.media.a_2.a(obj);
        EventDispatcher.forwardRendererBuilder(this.listener, this.builder, obj);
    }
}
