package app.callbacks;

import app.callbacks.EventListener.Consumer;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.FlagSet;
import data.RequestQueue;
import data.Sink;
import java.io.IOException;
import media.PeriodInfo;
import media.Renderers;
import media.TimelineInfo;
import media.TrackInfo;
import requests.Request;
import requests.Response;
import source.ChunkSource;

/**
 * Stands in for the media player library's analytics collector: each forwardX call tells the
 * listener passed last about event X, with the event time and the values in the order given.
 */
final class EventDispatcher {
    private EventDispatcher() {
    }

    static void forwardOnly(Consumer eventTime, Object listener) {
        send(listener, "Only", eventTime);
    }

    static void forwardDataSpec(Consumer eventTime, Sink dataSpec, Object listener) {
        send(listener, "DataSpec", eventTime, dataSpec);
    }

    static void forwardDataSpecB(Consumer eventTime, Sink dataSpec, Object listener) {
        send(listener, "DataSpecB", eventTime, dataSpec);
    }

    static void forwardDataSpecC(Consumer eventTime, Sink dataSpec, Object listener) {
        send(listener, "DataSpecC", eventTime, dataSpec);
    }

    static void forwardErrorFlag(Consumer eventTime, Request request, Response response,
            IOException error, boolean fatal, Object listener) {
        send(listener, "ErrorFlag", eventTime, request, response, error, fatal);
    }

    static void forwardFlag(Consumer eventTime, boolean enabled, Object listener) {
        send(listener, "Flag", eventTime, enabled);
    }

    static void forwardFlagInt(Consumer eventTime, boolean enabled, int count, Object listener) {
        send(listener, "FlagInt", eventTime, enabled, count);
    }

    static void forwardInfoAndRequest(Consumer eventTime, PeriodInfo info, RequestQueue request,
            Object listener) {
        send(listener, "InfoAndRequest", eventTime, info, request);
    }

    static void forwardInfoAndRequestB(Consumer eventTime, PeriodInfo info, RequestQueue request,
            Object listener) {
        send(listener, "InfoAndRequestB", eventTime, info, request);
    }

    static void forwardInt(Consumer eventTime, int index, Object listener) {
        send(listener, "Int", eventTime, index);
    }

    static void forwardIntB(Consumer eventTime, int index, Object listener) {
        send(listener, "IntB", eventTime, index);
    }

    static void forwardIntFlag(Consumer eventTime, int count, boolean enabled, Object listener) {
        send(listener, "IntFlag", eventTime, count, enabled);
    }

    static void forwardIntTwoLongs(Consumer eventTime, int index, long startOffsetUs, long startUs,
            Object listener) {
        send(listener, "IntTwoLongs", eventTime, index, startOffsetUs, startUs);
    }

    static void forwardLong(Consumer eventTime, long timeUs, Object listener) {
        send(listener, "Long", eventTime, timeUs);
    }

    static void forwardMetadata(Consumer eventTime, Metadata metadata, Object listener) {
        send(listener, "Metadata", eventTime, metadata);
    }

    static void forwardObjectLong(Consumer eventTime, Object payload, long timeUs,
            Object listener) {
        send(listener, "ObjectLong", eventTime, payload, timeUs);
    }

    static void forwardRendererBuilder(Consumer eventTime, Renderers.RendererBuilder builder,
            Object listener) {
        send(listener, "RendererBuilder", eventTime, builder);
    }

    static void forwardResponse(Consumer eventTime, Response response, Object listener) {
        send(listener, "Response", eventTime, response);
    }

    static void forwardString(Consumer eventTime, String text, Object listener) {
        send(listener, "String", eventTime, text);
    }

    static void forwardString2(Consumer eventTime, String text, Object listener) {
        send(listener, "String2", eventTime, text);
    }

    static void forwardStringTwoLongs(Consumer eventTime, String text, long startUs,
            long startOffsetUs, Object listener) {
        send(listener, "StringTwoLongs", eventTime, text, startUs, startOffsetUs);
    }

    static void forwardTWA(Consumer eventTime, Request request, Response response,
            Object listener) {
        send(listener, "TWA", eventTime, request, response);
    }

    static void forwardTWB(Consumer eventTime, Request request, Response response,
            Object listener) {
        send(listener, "TWB", eventTime, request, response);
    }

    static void forwardTWC(Consumer eventTime, Request request, Response response,
            Object listener) {
        send(listener, "TWC", eventTime, request, response);
    }

    static void forwardTimeline(Consumer eventTime, ChunkSource timeline, Object listener) {
        send(listener, "Timeline", eventTime, timeline);
    }

    static void forwardTimelineInfoInt(Consumer eventTime, TimelineInfo timelineInfo, int index,
            Object listener) {
        send(listener, "TimelineInfoInt", eventTime, timelineInfo, index);
    }

    static void forwardTrackInfo(Consumer eventTime, TrackInfo trackInfo, Object listener) {
        send(listener, "TrackInfo", eventTime, trackInfo);
    }

    static void forwardNullListener(Object listener, FlagSet info) {
        send(listener, "NullListener", null, info);
    }

    private static void send(Object listener, String event, Consumer eventTime, Object... values) {
        ((EventListener) listener).onEvent(event, eventTime, values);
    }
}
