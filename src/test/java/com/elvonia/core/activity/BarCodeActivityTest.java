/*
 * Feeds synthetic camera frames to BarCodeActivity. A frame carrying a QR code must finish the
 * activity with SUCCESS and the decoded Barcode, while a blank frame leaves it running until back
 * cancels it without a result. startPreview fires the surface callbacks by hand and then reaches
 * through private fields to the Camera, whose shadow can push a frame into the preview callback.
 * Every frame is an NV21 buffer of a fixed 1600 by 1024 size.
 */
package com.elvonia.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.elvonia.core.IdRes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {

    /**
     * Frame size shared by both frame helpers; changing it changes the length of every buffer.
     */
    private static final int WIDTH = 1600;
    private static final int HEIGHT = 1024;

    @Test
    public void firstBarcodeSeenByTheCameraIsReturned() throws Exception {
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        Camera camera = startPreview(activity);

        // The preview callback gets the frame as if the camera had produced it.
        shadowOf(camera).invokePreviewCallback(frameShowing("ROLL-42"));

        assertTrue(activity.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, shadowOf(activity).getResultCode());
        Barcode barcode = shadowOf(activity).getResultIntent().getParcelableExtra("Barcode");
        assertEquals("ROLL-42", barcode.rawValue);
    }

    @Test
    public void backWithoutACodeCancels() throws Exception {
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class).setup().get();
        Camera camera = startPreview(activity);

        // A blank frame gives nothing to decode, so the activity keeps running.
        shadowOf(camera).invokePreviewCallback(blankFrame());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getResultIntent());
    }

    private static Camera startPreview(BarCodeActivity activity) throws Exception {
        SurfaceView surface = activity.findViewById(IdRes.surface_view);
        SurfaceHolder holder = surface.getHolder();
        // The fake holder never creates a surface on its own, so each registered callback is told
        // directly and the activity's surfaceCreated code runs.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // cameraSource and camera are both private, hence reflection; renaming either field makes
        // this throw NoSuchFieldException.
        return (Camera) field(field(activity, "cameraSource"), "camera");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static byte[] blankFrame() {
        // NV21 is a full luminance plane followed by a half-size interleaved chroma plane:
        // 1600*1024*3/2 = 2,457,600 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // 128 is neutral chroma and mid-grey luminance, so the frame is uniform with no edges.
        Arrays.fill(nv21, (byte) 128);
        return nv21;
    }

    /** An NV21 preview frame whose luminance shows the text as a QR code. */
    private static byte[] frameShowing(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 600, 600);
        byte[] nv21 = blankFrame();
        // Centres the 600-pixel code: left = (1600-600)/2 = 500, top = (1024-600)/2 = 212.
        int left = (WIDTH - 600) / 2;
        int top = (HEIGHT - 600) / 2;
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                boolean dark = x >= left && x < left + 600 && y >= top && y < top + 600 && code.get(x - left, y - top);
                // Only the first WIDTH*HEIGHT bytes, the luminance plane, are rewritten: black
                // inside the code's dark modules and white everywhere else, while the chroma plane
                // stays at 128.
                nv21[y * WIDTH + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }
}
