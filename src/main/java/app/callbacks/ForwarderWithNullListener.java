package app.callbacks;

import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;

/**
 * Holds no state; it forwards the listener and the info given to invoke.
 */
public final class ForwarderWithNullListener implements ListenerSet.IterationFinishedEvent<Object> {
    @Override
    public final void invoke(Object obj, FlagSet info) {
        EventDispatcher.forwardNullListener(obj, info);
    }
}
