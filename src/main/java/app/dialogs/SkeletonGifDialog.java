/*
 * Non-cancelable transparent dialog that plays a GIF resource through Glide at a size the caller
 * gives, for use as a loading placeholder.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.R;

import app.webinar.ActivityHelper;
import services.AppServices;

public class SkeletonGifDialog extends Dialog {

    private static final String LOG_TAG = "l";

    private final int gifResource;
    private Context hostContext;
    private int width;
    private int height;

    /**
     * width and height go straight into LayoutParams, so they are pixel sizes or the MATCH_PARENT
     * and WRAP_CONTENT constants.
     */
    public SkeletonGifDialog(@NonNull Context context, int gifResource, int width, int height ) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        hostContext = context;
        this.gifResource = gifResource;
        this.width = width;
        this.height = height;
        init();
    }

    private void init() {
        try {
            setContentView(R.layout.skeleton_gif_layout);
            ActivityHelper.prepare(CoreApplication.getActivity());
            Window window = this.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The fullscreen theme flag is cleared after setup, so the status bar stays visible
            // while the transparent window covers the rest of the screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ImageView gifView = findViewById(R.id.skeleton_dialog_layout_gifview);
            // The caller's size replaces the layout's own size for the GIF view; for example, 300
            // by 200 fixes it at 300 by 200 pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.width , this.height);
            gifView.setLayoutParams(params);
            Glide.with(hostContext).asGif().load(gifResource).into(gifView);
            // Because the dialog is not cancelable, back presses are ignored until the caller
            // dismisses it.
            this.setCancelable(false);
        } catch (Exception e) {
            // A failure here is only logged, so the dialog may show an empty or unsized view.
            AppServices.getInstance().getLogger().log(LOG_TAG + " init "+ e.getMessage());
        }
    }

}
