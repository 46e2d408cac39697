/*
 * Shows a live camera preview on a surface and saves one picture to a path taken from the
 * launching intent. onCreate resolves the path. onResume registers a surface callback that opens
 * the camera when the surface is created, sizes and starts the preview when the surface changes,
 * and stops the preview when it goes away. onPause releases the camera. takePicture needs the
 * camera opened by that callback, writes the JPEG bytes inside the picture callback and then
 * finishes. The camera field is the only link between these steps, so while it is null no capture
 * can start.
 */
package com.elvonia.core.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import common.AppConstants;
import fh.DownloadHelper;
import common.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.webinar.ActivityHelper;

import services.AppServices;

/**
 * Capture screen: writes one JPEG from the camera to filePath and finishes with RESULT_OK, or with
 * RESULT_CANCELED when it is left before a file exists or the file cannot be written.
 */
public class CameraActivity extends Activity implements View.OnTouchListener {
	
	/**
	 * Destination of the JPEG: the intent extra "file_path" or, when that is absent, the default
	 * from AppConstants. onPause also checks it to decide whether to cancel.
	 */
	String filePath;
	
	/**
	 * Opened in surfaceCreated, then released and nulled in onPause; takePicture returns at once
	 * while it is null.
	 */
	Camera camera = null;
	/**
	 * Guards onResume so the holder gets one callback across repeated resumes.
	 */
	boolean surfaceCallbackAdded = false;
	private static Logger logger = AppServices.getInstance().getLogger();
	static Logger getLogger(){return logger ;}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.camera_activity);
		ActivityHelper.setCurrentActivity(CoreApplication.getActivity());
		filePath = getIntent().getStringExtra("file_path");
		
		// A missing extra falls back to the default path, so filePath is non-null from here on.
		if(filePath == null)
		{
			filePath = AppConstants.Defaults.defaultFilePath;
		}
		
		logger.info("image file path -"+filePath);
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Releasing here frees the camera device; the surface callback opens a new one when the
		// surface is created again.
		if (null != camera) {
			camera.release();
			camera = null;
		}
		
		// Leaving before any file exists at filePath ends the activity as cancelled; if a file is
		// already there, no result is set here.
		if(!DownloadHelper.fileExists(this.filePath)){
			setResult(Activity.RESULT_CANCELED);
			this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// One callback serves every resume: it reopens the camera each time the surface returns.
		if (surfaceCallbackAdded) return;
		surfaceCallbackAdded = true;
		SurfaceView surface = findViewById(IdRes.camera_surface);
		SurfaceHolder holder = surface.getHolder();
		
		holder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				
				try {
				// Uses the surface's own width and height as the preview size; if that fails, the
				// catch block reopens the camera and starts it on default parameters.
				Camera.Parameters params = camera.getParameters();
				params.setPreviewSize(width, height);
				camera.setParameters(params);

				camera.startPreview();
				}
				catch(Exception ex) {
					getLogger().error("camera service set parameters failed"+ex.getLocalizedMessage());
					camera.stopPreview();
					camera.release();
					camera = null;
					camera = Camera.open();
					
					try {
						camera.setPreviewDisplay(holder);
						camera.startPreview();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Opens the default camera each time the surface appears and binds its preview to
				// this holder; the preview itself starts in surfaceChanged.
				camera = Camera.open();
				try {
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (null != camera) {
					// Only stops the preview; releasing the camera is left to onPause.
					camera.stopPreview();
				}
			}

		
	});}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void takePicture(final View button) {
		
		if (null == camera) {
			return;
		}
		
		// Stays disabled until the picture callback runs, so a second tap cannot start another
		// capture while one is pending.
		button.setEnabled(false);

		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] imagedata, Camera c){
				try {
					File fileCamera = new File(filePath);
					getLogger().info(" image taken "+filePath);
					// Creates the missing parent folders, taken as everything before the last
					// slash; e.g. /sdcard/app/img/photo.jpg gives /sdcard/app/img.
					if (!fileCamera.exists()) {
						File fileDirectory = new File(filePath.substring(0, filePath.lastIndexOf("/")));
						boolean result = fileDirectory.mkdirs();
						if (result) {
							getLogger().info("file directory created"+ fileDirectory.getAbsolutePath());
						}
					}

					FileOutputStream fos = new FileOutputStream(filePath);

					fos.write(imagedata);
					fos.flush();
					fos.close();
					// Set only after the bytes are written and the stream is closed; a write error
					// leaves the result unset.
					setResult(Activity.RESULT_OK);

				}
				catch(FileNotFoundException e) {
					getLogger().error(e.getLocalizedMessage());
				}
				catch(IOException e){
					getLogger().error(e.getLocalizedMessage());
				}finally{
					button.setEnabled(true);
					// Runs after both success and an I/O error, so the screen closes either way.
					finish();
				}
			}
});
	}
}
