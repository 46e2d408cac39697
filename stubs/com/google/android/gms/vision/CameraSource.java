package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Stands in for Play services vision's CameraSource (not served): previews the back camera on a
 * surface and hands each preview frame to the detector.
 */
public class CameraSource {

    private final Detector<?> detector;
    private int previewWidth = 1024;
    private int previewHeight = 768;
    private boolean autoFocus;
    private Camera camera;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public CameraSource start(SurfaceHolder holder) throws IOException {
        synchronized (this) {
            if (camera != null) {
                return this;
            }
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            Camera.Parameters params = camera.getParameters();
            // Set as requested; the library instead picks the camera's nearest supported size, so
            // an unsupported size can fail here.
            params.setPreviewSize(previewWidth, previewHeight);
            params.setPreviewFormat(ImageFormat.NV21);
            if (autoFocus) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback((data, c) -> detector.receiveFrame(new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), previewWidth, previewHeight, ImageFormat.NV21).build()));
            camera.startPreview();
            return this;
        }
    }

    public void stop() {
        synchronized (this) {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    public void release() {
        // Leaves the detector alone, unlike the library's release, which releases the detector
        // too.
        stop();
    }

    public static class Builder {
        private final CameraSource source;

        public Builder(Context context, Detector<?> detector) {
            source = new CameraSource(detector);
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            source.previewWidth = width;
            source.previewHeight = height;
            return this;
        }

        public Builder setAutoFocusEnabled(boolean enabled) {
            source.autoFocus = enabled;
            return this;
        }

        public CameraSource build() {
            return source;
        }
    }
}
