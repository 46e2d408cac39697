/*
 * Shows one image full screen in a zoomable TouchImageView. Construction inflates the layout,
 * saves the host BrowserShell's requested orientation, switches it to sensor rotation and
 * registers a rotate listener that resets zoom, and dismiss undoes both. setImageSource decodes a
 * data URI inline, or for any other source loads the bitmap on a background thread through
 * loadBitmap and posts it to the view. Any load failure is logged and closes the dialog.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.R;
import com.elvonia.core.views.TouchImageView;
import com.elvonia.core.webshell.BrowserShell;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import app.webinar.ActivityHelper;
import services.AppServices;

public class ImagePreviewDialog extends Dialog {

    private static final String LOG_TAG = "q";
    private TouchImageView imageView;
    private int originalOrientation;

    private ConstraintLayout viewHolder;

    private Dialog self = this;

    public ImagePreviewDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setupViews();
    }

    private static Bitmap loadBitmap(String url) throws IOException {
        Bitmap bitmap = null;
        InputStream stream = null;
        if (!url.startsWith("file://") && !url.startsWith("http")) {
            url = "http:" + url;
        }

        URL imageUrl = new URL(url);
        bitmap = null;
        stream = imageUrl.openConnection().getInputStream();
        bitmap = BitmapFactory.decodeStream(stream);

        int counter = 0;
        URL retryUrl = null;

        InputStream retryStream = null;
        // Retry decoding up to five times when the first attempt yields no bitmap
        if (bitmap == null) {
            do {
                retryUrl = new URL(url);
                retryStream = retryUrl.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(retryStream);
                retryStream.close();
                ++counter;
            } while (bitmap == null && counter < 5);
        }
        // The first stream stays open through the retries and is closed only here, after each
        // retry stream has already been closed.
        if (stream != null) {
            stream.close();
        }
        return bitmap;
    }

    /**
     * Any exception here is only printed, which can leave imageView or viewHolder unset for later
     * calls.
     */
    private void setupViews() {
        try {
            setContentView(R.layout.image_dialog_view);

            ActivityHelper.prepare(CoreApplication.getActivity());

            ImageView closeButton = findViewById(R.id.image_dialog_close_btn);
            imageView = findViewById(R.id.image_dialog_touch_image_view);
            viewHolder = findViewById(R.id.image_dialog_view_holder);

            closeButton.setOnClickListener(this::onCloseClick);

            // The previous orientation is read before it is overridden so dismiss can restore
            // exactly what the host had requested.
            originalOrientation =  BrowserShell.getBrowserShellActivity().getRequestedOrientation();
            BrowserShell.getBrowserShellActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

            BrowserShell shell = BrowserShell.getBrowserShellActivity();
            shell.setOnRotateListener(this::onRotate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClick(View view) {
        self.dismiss();
    }

    /**
     * Each rotation resets the zoom to scale 1, so the image is refitted to the new screen shape.
     */
    private void onRotate(Configuration configuration) {
        imageView.setImageScale(1);
    }

    /**
     * Restoring orientation and clearing the rotate listener after the dialog closes stops the
     * shell from calling onRotate on a dismissed dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BrowserShell shell = BrowserShell.getBrowserShellActivity();
        shell.setRequestedOrientation(originalOrientation);
        shell.setOnRotateListener(null);

    }

    /**
     * Sources starting with "data" are treated as data URIs and decoded on the calling thread; all
     * others are fetched in the background.
     */
    public void setImageSource(String src) {
        Bitmap bitmap = null;
        try {
            if (!src.startsWith("data")) {
                // The image is fetched off the UI thread and shown on it.
                new Thread(() -> {
                    try {
                        Bitmap loaded = ImagePreviewDialog.loadBitmap(src);
                        // Bitmap and view updates are posted back to the view's thread, since
                        // views must not be changed from the worker thread.
                        imageView.post(() -> {
                            imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            imageView.setImageBitmap(loaded);
                            viewHolder.invalidate();
                        });
                    } catch (Exception e) {
                        AppServices.getInstance().getLogger().log(LOG_TAG + " setImageSource "+ e.getMessage());
                        // On failure, dismiss is posted to the view's thread because it touches
                        // the dialog and the activity orientation.
                        imageView.post(this::dismiss);
                    }
                }).start();
            } else {
                // Only the text after the first comma is decoded, e.g. "data:image/png;base64,XYZ"
                // yields "XYZ". A source with no comma makes index 1 throw, which the outer catch
                // logs before dismissing.
                byte[] decodedString = Base64.decode(src.split(",")[1], Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                imageView.setImageBitmap(bitmap);
                viewHolder.invalidate();
            }
        } catch (Exception e) {
            AppServices.getInstance().getLogger().log(LOG_TAG + " setImageSource "+ e.getMessage());
            dismiss();
        }
    }
}
