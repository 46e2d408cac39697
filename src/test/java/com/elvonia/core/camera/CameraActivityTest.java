/*
 * Exercises CameraActivity, which takes the photo path from the "file_path" extra. When its
 * capture control is clicked it writes a picture there and finishes with RESULT_OK. It finishes
 * with RESULT_CANCELED when paused without a picture or when the file can't be written. The
 * preview surface never reports itself here, so the tests call the registered SurfaceHolder
 * callbacks by hand before clicking. The last test checks that a pause and resume leave one
 * callback on the surface, not two.
 */
package com.elvonia.core.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.elvonia.core.IdRes;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void pictureIsWrittenToTheGivenPathAndReturnsOk() {
        Context context = RuntimeEnvironment.getApplication();
        // Nothing creates the answers folder beforehand, so the activity has to make it in order
        // to write the file.
        File target = new File(context.getFilesDir(), "answers/photo.jpg");
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(context, CameraActivity.class).putExtra("file_path", target.getPath())).setup().get();

        SurfaceView surface = activity.findViewById(IdRes.camera_surface);
        SurfaceHolder holder = surface.getHolder();
        // Each registered callback gets a created call, then a changed call for a 640 by 480
        // surface, in the order a real surface reports them, so the activity's preview setup runs.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        ((ViewGroup) surface.getParent()).getChildAt(1).performClick();

        assertTrue(target.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingWithoutAPictureCancels() {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "answers/none.jpg");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(context, CameraActivity.class).putExtra("file_path", target.getPath())).setup();

        // Pausing before any capture counts as leaving without a picture.
        controller.pause();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aPictureThatCannotBeWrittenCancels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A plain file stands where a folder is needed, so photo.jpg below it can't be created.
        File notAFolder = new File(context.getFilesDir(), "notes.txt");
        notAFolder.getParentFile().mkdirs();
        notAFolder.createNewFile();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                new Intent(context, CameraActivity.class).putExtra("file_path", notAFolder.getPath() + "/photo.jpg")).setup().get();

        SurfaceView surface = activity.findViewById(IdRes.camera_surface);
        // Only surfaceCreated is sent here, and that is enough for the capture click to reach the
        // write and fail.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        ((ViewGroup) surface.getParent()).getChildAt(1).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumingWithAPictureKeepsOneSurfaceCallback() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = new File(context.getFilesDir(), "taken.jpg");
        // The file is created up front, so the pause and resume happen with a picture already at
        // the path.
        target.getParentFile().mkdirs();
        target.createNewFile();
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(context, CameraActivity.class).putExtra("file_path", target.getPath())).setup();

        controller.pause().resume();

        SurfaceView surface = controller.get().findViewById(IdRes.camera_surface);
        // Exactly one callback: resuming must not add a second one beside the callback registered
        // at start.
        assertEquals(1, shadowOf(surface).getFakeSurfaceHolder().getCallbacks().size());
    }
}
