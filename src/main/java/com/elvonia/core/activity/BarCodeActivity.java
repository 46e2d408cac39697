package com.elvonia.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import java.io.IOException;

import jc.a_2;
import jc.b_2;

import app.webinar.ActivityHelper;

public class BarCodeActivity extends Activity {
    private a_2 cameraSource;
    private kc.a_2 barcodeDetector;
    private SurfaceView surfaceView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.bar_code_main);

        ActivityHelper.prepare(CoreApplication.getActivity());

        surfaceView = (SurfaceView) findViewById(IdRes.surface_view);
        barcodeDetector = new kc.a_2.a_3(this).b(0).a();

        cameraSource = new a_2.a_3(this, barcodeDetector)
                .c(1600, 1024).b(true).a();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    cameraSource.b(surfaceView.getHolder());
                }catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                cameraSource.c();
            }
        });
        barcodeDetector.e(new b_2.b_3() {
            @Override
            public void a(b_2.a_2 detections) {
                SparseArray<Barcode> sparseArray = detections.a();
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

        cameraSource.a();
        barcodeDetector.d();
    }
}
