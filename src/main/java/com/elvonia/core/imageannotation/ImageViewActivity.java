/*
 * Shows an image from a URL in a zoomable PhotoView, with a drawing layer above it, a title from
 * the intent and a bar of draw, undo, pinch, share and close buttons. Each tool handler swaps the
 * button icons to mark the selected tool and switches the DrawingView between drawing and passive
 * mode, showing or hiding it. Share posts a ShareRunnable after one second. captureScreenshot
 * draws the window into a bitmap and crops off the status bar, header and button bar. It then
 * stamps the username near the bottom, saves the result as a PNG in the app's pictures folder and
 * offers it through a share chooser via FileProvider.
 */
package com.elvonia.core.imageannotation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import services.AppServices;

public class ImageViewActivity extends Activity {
    PhotoView photoView = null;
    View buttonsLayout = null;
    View headerLayout = null;
    ImageView drawButton = null;
    ImageView shareButton = null;
    ImageView pinchButton = null;
    ImageView undoButton = null;
    DrawingView drawingView = null;
    Activity activity = null;
    ImageView closeButton = null;
    TextView titleView = null;
    /**
     * Watermark text drawn on screenshots; stays empty when the intent has no username extra.
     */
    String username = "";
    private float scale =1f;
    String url = "";
    /**
     * Back goes through closeActivity, which logs any exception from finish instead of throwing
     * it.
     */
    private void handleBackPress() {
        closeActivity();
    }
    @Override
    public void onBackPressed() {
        handleBackPress();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.imageannotaion);
        photoView = findViewById(IdRes.sampleimage);
        titleView = findViewById(IdRes.header_title);
        drawingView = findViewById(IdRes.drawing_view);
        // The drawing layer starts hidden, so touches reach the PhotoView for zoom and pan until
        // the draw tool is picked.
        drawingView.setVisibility(View.GONE);
        buttonsLayout = findViewById(IdRes.buttonsLayout);
        headerLayout = findViewById(IdRes.headerLayout);
        closeButton = findViewById(IdRes.closebutton);
        activity = this;
        drawButton = findViewById(IdRes.draw);
        drawButton.setOnClickListener((view) -> {
            selectDrawTool(view);
        });
        undoButton = findViewById(IdRes.undo);
        undoButton.setOnClickListener((view) -> {
            selectUndoTool(view);
        });
        pinchButton = findViewById(IdRes.pinch);
        pinchButton.setOnClickListener((view) -> {
            selectPinchTool(view);
        });
        shareButton = findViewById(IdRes.shareButton);
        shareButton.setOnClickListener((view) -> {
            shareTapped(view);
        });
        closeButton.setOnClickListener((view) -> {
            closeTapped(view);
        });
        Bundle bundle = getIntent().getExtras();
        // Without extras the title keeps its layout text and no image is loaded.
        if(bundle != null) {
            String title = "";
            String imageUrl = "";
            boolean showBackButton = false;
            if (bundle.containsKey("title")) {
                title = bundle.getString("title");
            }
            if (bundle.containsKey("showBackButton")) {
                showBackButton = bundle.getBoolean("showBackButton");
            }
            if (bundle.containsKey("url")) {
                imageUrl = bundle.getString("url");
            }
            if (bundle.containsKey("username")) {
                username = bundle.getString("username");
            }

            String titleText = title;
            if (bundle.containsKey("title")) {
                titleText = bundle.getString("title");
            }
            // Each missing extra keeps its default; e.g. an intent with url but no title shows an
            // empty title and still loads the image.
            titleView.setText(titleText);
            // Glide loads and decodes the image in the background and sets it on the PhotoView
            // when it is ready.
            Glide.with(this).load(imageUrl).into(photoView);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Each tool handler sets its own tapped icon and resets the other three, so only one icon
     * shows the tapped state.
     */
    private void  selectDrawTool(View view) {
        drawButton.setImageResource(DrawableRes.pencil_tap);
        pinchButton.setImageResource(DrawableRes.pinch);
        undoButton.setImageResource(DrawableRes.undo);
        shareButton.setImageResource(DrawableRes.share);
        drawingView.setVisibility(View.VISIBLE);
        // Drawing starts with the layer visible and pan mode off, so the drawing layer captures
        // strokes.
        drawingView.enableDrawing();
    }
    private void  selectUndoTool(View view) {
        undoButton.setImageResource(DrawableRes.undo_tap);
        drawButton.setImageResource(DrawableRes.pencil);
        pinchButton.setImageResource(DrawableRes.pinch);
        shareButton.setImageResource(DrawableRes.share);
        // Removes every stroke at once and leaves the layer visible but not drawing.
        drawingView.disableDrawing();
        drawingView.clearDrawing();
    }
    private void  selectPinchTool(View view) {
        pinchButton.setImageResource(DrawableRes.pinch_tap);
        drawButton.setImageResource(DrawableRes.pencil);
        undoButton.setImageResource(DrawableRes.undo);
        shareButton.setImageResource(DrawableRes.share);
        drawingView.disableDrawing();
        // Hiding the layer hands touches back to the PhotoView; the strokes are kept, not cleared.
        drawingView.setVisibility(View.GONE);
    }
    private void  shareTapped(View view){
        try {
            shareButton.setImageResource(DrawableRes.share_tap);
            drawButton.setImageResource(DrawableRes.pencil);
            undoButton.setImageResource(DrawableRes.undo);
            pinchButton.setImageResource(DrawableRes.pinch);
            Handler handler = new Handler();
            // The runnable is posted to this thread's looper and runs one second after the icon
            // change; any exception while scheduling is rethrown unchecked.
            handler.postDelayed(new ShareRunnable(this), 1000);
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    private void  closeTapped(View view) {
         finish();
    }
    private void shareFile(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The FileProvider authority is the package name, so the manifest's provider must declare
        // that same authority, or getUriForFile throws.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile( this, getApplicationContext().getPackageName(), file));
        startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }
    public void closeActivity() {
        try {
            finish();
        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(" closeActivity "+e.getMessage());
        }
    }
    /**
     * Each height stays zero when the status bar dimension or its layout is missing, and the crop
     * then keeps that area.
     */
    public void captureScreenshot() {
        int statusBarHeight = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        int headerHeight = 0;
        if (headerLayout != null) {
            headerHeight = headerLayout.getHeight();
        }
        int buttonsHeight = 0;
        if (buttonsLayout != null) {
            buttonsHeight = buttonsLayout.getHeight();
        }
        // Take screenshot
        View rootView = this.getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        Bitmap screenshot = Bitmap.createBitmap(
                rootView.getWidth(),
                rootView.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(screenshot);
        // Drawing the decor view onto a new canvas renders the whole window, the image and any
        // visible strokes.
        rootView.draw(canvas);
        // Create a cropped version excluding status bar, header, and buttons
        int cropTop = statusBarHeight + headerHeight;
        int cropBottom = screenshot.getHeight() - buttonsHeight;
        int cropLeft = 0;
        int cropRight = screenshot.getWidth();

        Rect sourceRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        Bitmap croppedBitmap = Bitmap.createBitmap(
                screenshot,
                sourceRect.left,
                sourceRect.top,
                sourceRect.width(),
                sourceRect.height()
        );

        rootView.setDrawingCacheEnabled(false);

        // Add watermark
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(50);
        paint.setAntiAlias(true);
        float textWidth = paint.measureText(username);
        // Centres the username horizontally with its baseline 50 pixels above the bottom; e.g. a
        // 1080-wide image and 300-pixel text give x = 390.
        float x = (croppedBitmap.getWidth() - textWidth) / 2;
        float y = croppedBitmap.getHeight() - 50;

        Canvas watermarkCanvas = new Canvas(croppedBitmap);
        watermarkCanvas.drawText(username, x, y, paint);

        // Save and share
        try {
            // The file name carries the current time down to the second, and the file goes in the
            // app's external pictures folder.
            CharSequence timestamp = DateFormat.format("yyyy-MM-dd_hh:mm:ss", new Date());
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "screenshot-" + timestamp + ".png");

            FileOutputStream fos = new FileOutputStream(file);
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();

            // A file is shared only when it was written without an I/O error; on failure the stack
            // trace is printed and no chooser opens.
            shareFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
