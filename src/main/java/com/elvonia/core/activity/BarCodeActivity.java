/*
 * Runs a camera preview and returns the first barcode found to the calling activity. onCreate
 * builds a BarcodeDetector and a CameraSource that feeds frames to it. The camera starts only once
 * the preview surface exists, and it stops when the surface goes away. For each batch of
 * detections, the detector's processor puts the first barcode into a result intent under the
 * "Barcode" extra, sets CommonStatusCodes.SUCCESS and finishes. onDestroy releases both the camera
 * and the detector.
 */
package com.elvonia.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import java.io.IOException;

import app.webinar.ActivityHelper;

public class BarCodeActivity extends Activity {
    private CameraSource cameraSource;
    private BarcodeDetector barcodeDetector;
    private SurfaceView surfaceView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.bar_code_main);

        ActivityHelper.prepare(CoreApplication.getActivity());

        surfaceView = findViewById(IdRes.surface_view);
        barcodeDetector = new BarcodeDetector.Builder(this).setBarcodeFormats(0).build();

        // Requests a 1600 by 1024 preview with autofocus; the camera source settles on the closest
        // size the device supports.
        cameraSource = new CameraSource.Builder(this, barcodeDetector)
                .setRequestedPreviewSize(1600, 1024).setAutoFocusEnabled(true).build();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Starting here rather than in onCreate means the holder already has a valid
                // surface. If start fails, the error is only printed, and the preview stays empty
                // while the activity remains open.
                try {
                    cameraSource.start(surfaceView.getHolder());
                }catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.stop();
            }
        });
        barcodeDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                SparseArray<Barcode> sparseArray = detections.getDetectedItems();
                // An empty batch is ignored, so scanning simply continues. With several barcodes
                // in one frame, valueAt(0) takes whichever sits first in the SparseArray, not
                // necessarily the one nearest the centre.
                if(sparseArray.size() != 0) {
                    Barcode resultBarCode = sparseArray.valueAt(0);
                    Intent intent = new Intent();
                    intent.putExtra("Barcode",resultBarCode);
                    setResult(CommonStatusCodes.SUCCESS,intent);
                    finish();
                }
            }
            @Override
            public void release() {
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The camera was already stopped in surfaceDestroyed. Release frees the camera and the
        // detector for good, so neither can be used after this.
        cameraSource.release();
        barcodeDetector.release();
    }
}
