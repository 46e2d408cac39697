package com.google.android.gms.vision;

import android.util.SparseArray;

/**
 * Stands in for Play services vision's Detector (not served): finds items in a frame and hands
 * them to the processor set on it.
 */
public abstract class Detector<T> {

    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /** Detects in the frame and passes what was found to the processor. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        Processor<T> current = processor;
        // With no processor the detections are dropped; the library throws IllegalStateException
        // instead.
        if (current != null) {
            current.receiveDetections(new Detections<>(items));
        }
    }

    public void release() {
        Processor<T> current = processor;
        processor = null;
        if (current != null) {
            current.release();
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> items;

        public Detections(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getDetectedItems() {
            return items;
        }
    }
}
