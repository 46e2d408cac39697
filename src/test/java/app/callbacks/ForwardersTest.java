/*
 * Checks that each forwarder keeps the values it was built with and, when invoked, calls the given
 * listener once with an event name, the event time and those values. A shared listener turns each
 * call into a list, so one equality check covers every forwarder and the order in which they were
 * invoked. The second test checks that SessionIdProvider returns the LogSessionId it was given and
 * that its default returns the none id.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.media.metrics.LogSessionId;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.FlagSet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import requests.Request;
import requests.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForwardersTest {
    private final List<List<Object>> events = new ArrayList<>();
    /**
     * Records the event name, the time and the varargs values as one flat list, appended to events
     * in call order.
     */
    private final EventListener listener = (event, time, values) -> {
        List<Object> got = new ArrayList<>(Arrays.asList(event, time));
        got.addAll(Arrays.asList(values));
        events.add(got);
    };

    @Test
    public void forwardersHandCapturedValuesToTheInvokedListener() {
        EventListener.EventTime time = new EventListener.EventTime();
        Metadata metadata = new Metadata();
        Request request = new Request();
        Response response = new Response();
        IOException error = new IOException("load failed");
        FlagSet info = new FlagSet.Builder().build();

        new ForwarderWithMetadata(time, metadata).invoke(listener);
        new ForwarderWithErrorFlag(time, request, response, error, true).invoke(listener);
        new ForwarderWithIntTwoLongs(time, 3, 10L, 20L).invoke(listener);
        new ForwarderWithStringTwoLongs(time, "decoder", 10L, 20L).invoke(listener);
        new ForwarderOnly(time).invoke(listener);
        // This forwarder is built without a time and is given the flags only when invoked, so its
        // recorded time is null and info comes last.
        new ForwarderWithNullListener().invoke(listener, info);

        // List equality calls equals on boxed values, so 3 must match an Integer and 10L a Long; a
        // forwarder that widened the int to long would fail here.
        assertEquals(Arrays.asList(
                Arrays.asList("Metadata", time, metadata),
                Arrays.asList("ErrorFlag", time, request, response, error, true),
                Arrays.asList("IntTwoLongs", time, 3, 10L, 20L),
                Arrays.asList("StringTwoLongs", time, "decoder", 10L, 20L),
                Arrays.asList("Only", time),
                Arrays.asList("NullListener", null, info)), events);
    }

    @Test
    public void playerIdGivesItsLogSessionId() {
        LogSessionId id = new LogSessionId("session-1");
        // assertSame rather than assertEquals: the provider must hand back the very object it was
        // given, not an equal one.
        assertSame(id, new SessionIdProvider(id).getLogSessionId());
        assertSame(LogSessionId.LOG_SESSION_ID_NONE, SessionIdProvider.DEFAULT.getLogSessionId());
        // the id-less form is for API levels below 31 only
        assertThrows(IllegalStateException.class, SessionIdProvider::new);
    }
}
