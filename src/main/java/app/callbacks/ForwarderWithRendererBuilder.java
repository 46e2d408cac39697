/*
 * Keeps an event time and a Renderers.RendererBuilder and passes both with each listener to
 * EventDispatcher.forwardRendererBuilder; every listener the event reaches gets the same builder
 * reference.
 */
package app.callbacks;

import com.google.android.exoplayer2.util.ListenerSet;
import media.Renderers;

public final class ForwarderWithRendererBuilder implements ListenerSet.Event<Object> {
    public final EventListener.EventTime eventTime;
    public final Renderers.RendererBuilder builder;

    public ForwarderWithRendererBuilder(EventListener.EventTime eventTime, Renderers.RendererBuilder rendererBuilder) {
        this.eventTime = eventTime;
        this.builder = rendererBuilder;
    }

    @Override
    public final void invoke(Object obj) {
        // The invoke argument is the listener the dispatch goes to.
        EventDispatcher.forwardRendererBuilder(this.eventTime, this.builder, obj);
    }
}
