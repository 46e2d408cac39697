/*
 * Each forward method reports one event to the listener by casting it to EventListener and calling
 * onEvent with a fixed event name, the event time and the remaining arguments packed in order into
 * an array, with primitives boxed. In this stub every event goes through that one generic call,
 * unlike the library's analytics collector, which calls a separate typed listener method for each
 * event. A listener that is not an EventListener makes send throw ClassCastException.
 */
package app.callbacks;

import app.callbacks.EventListener.EventTime;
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

    static void forwardOnly(EventTime eventTime, Object listener) {
        send(listener, "Only", eventTime);
    }

    static void forwardDataSpec(EventTime eventTime, Sink dataSpec, Object listener) {
        send(listener, "DataSpec", eventTime, dataSpec);
    }

    static void forwardDataSpecB(EventTime eventTime, Sink dataSpec, Object listener) {
        send(listener, "DataSpecB", eventTime, dataSpec);
    }

    static void forwardDataSpecC(EventTime eventTime, Sink dataSpec, Object listener) {
        send(listener, "DataSpecC", eventTime, dataSpec);
    }

    static void forwardErrorFlag(EventTime eventTime, Request request, Response response,
            IOException error, boolean fatal, Object listener) {
        send(listener, "ErrorFlag", eventTime, request, response, error, fatal);
    }

    static void forwardFlag(EventTime eventTime, boolean enabled, Object listener) {
        send(listener, "Flag", eventTime, enabled);
    }

    static void forwardFlagInt(EventTime eventTime, boolean enabled, int count, Object listener) {
        send(listener, "FlagInt", eventTime, enabled, count);
    }

    static void forwardInfoAndRequest(EventTime eventTime, PeriodInfo info, RequestQueue request,
            Object listener) {
        send(listener, "InfoAndRequest", eventTime, info, request);
    }

    static void forwardInfoAndRequestB(EventTime eventTime, PeriodInfo info, RequestQueue request,
            Object listener) {
        send(listener, "InfoAndRequestB", eventTime, info, request);
    }

    static void forwardInt(EventTime eventTime, int index, Object listener) {
        send(listener, "Int", eventTime, index);
    }

    static void forwardIntB(EventTime eventTime, int index, Object listener) {
        send(listener, "IntB", eventTime, index);
    }

    static void forwardIntFlag(EventTime eventTime, int count, boolean enabled, Object listener) {
        send(listener, "IntFlag", eventTime, count, enabled);
    }

    static void forwardIntTwoLongs(EventTime eventTime, int index, long startOffsetUs, long startUs,
            Object listener) {
        send(listener, "IntTwoLongs", eventTime, index, startOffsetUs, startUs);
    }

    static void forwardLong(EventTime eventTime, long timeUs, Object listener) {
        send(listener, "Long", eventTime, timeUs);
    }

    static void forwardMetadata(EventTime eventTime, Metadata metadata, Object listener) {
        send(listener, "Metadata", eventTime, metadata);
    }

    static void forwardObjectLong(EventTime eventTime, Object payload, long timeUs,
            Object listener) {
        send(listener, "ObjectLong", eventTime, payload, timeUs);
    }

    static void forwardRendererBuilder(EventTime eventTime, Renderers.RendererBuilder builder,
            Object listener) {
        send(listener, "RendererBuilder", eventTime, builder);
    }

    static void forwardResponse(EventTime eventTime, Response response, Object listener) {
        send(listener, "Response", eventTime, response);
    }

    static void forwardString(EventTime eventTime, String text, Object listener) {
        send(listener, "String", eventTime, text);
    }

    static void forwardString2(EventTime eventTime, String text, Object listener) {
        send(listener, "String2", eventTime, text);
    }

    static void forwardStringTwoLongs(EventTime eventTime, String text, long startUs,
            long startOffsetUs, Object listener) {
        send(listener, "StringTwoLongs", eventTime, text, startUs, startOffsetUs);
    }

    static void forwardTWA(EventTime eventTime, Request request, Response response,
            Object listener) {
        send(listener, "TWA", eventTime, request, response);
    }

    static void forwardTWB(EventTime eventTime, Request request, Response response,
            Object listener) {
        send(listener, "TWB", eventTime, request, response);
    }

    static void forwardTWC(EventTime eventTime, Request request, Response response,
            Object listener) {
        send(listener, "TWC", eventTime, request, response);
    }

    static void forwardTimeline(EventTime eventTime, ChunkSource timeline, Object listener) {
        send(listener, "Timeline", eventTime, timeline);
    }

    static void forwardTimelineInfoInt(EventTime eventTime, TimelineInfo timelineInfo, int index,
            Object listener) {
        send(listener, "TimelineInfoInt", eventTime, timelineInfo, index);
    }

    static void forwardTrackInfo(EventTime eventTime, TrackInfo trackInfo, Object listener) {
        send(listener, "TrackInfo", eventTime, trackInfo);
    }

    /**
     * No event time is passed here: the event goes out with null in its place and the flag set as
     * its only value.
     */
    static void forwardNullListener(Object listener, FlagSet info) {
        send(listener, "NullListener", null, info);
    }

    private static void send(Object listener, String event, EventTime eventTime, Object... values) {
        ((EventListener) listener).onEvent(event, eventTime, values);
    }
}
