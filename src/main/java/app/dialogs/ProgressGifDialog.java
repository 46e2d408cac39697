/*
 * Non-cancelable translucent dialog that plays a GIF resource through Glide over the loading
 * background color as a progress indicator.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.R;

import app.webinar.ActivityHelper;
import services.AppServices;

public class ProgressGifDialog extends Dialog {
    private static final String LOG_TAG = "k";

    private final int gifResource;
    private Context hostContext;

    /**
     * gifResource is a drawable or raw resource id, stored before init because init loads it
     * immediately.
     */
    public ProgressGifDialog(@NonNull Context context, int gifResource) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        hostContext = context;
        this.gifResource = gifResource;
        init();
    }

    private void init() {
        try {
            setContentView(R.layout.progress_dialog_layout);
            ActivityHelper.prepare(CoreApplication.getActivity());
            Window window = this.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // This call replaces the transparent drawable set on the line above, so the
            // loading_dialog_background color is what shows.
            window.setBackgroundDrawableResource(R.color.loading_dialog_background);
            ImageView gifView = findViewById(R.id.progress_dialog_layout_gifview);
            Glide.with(hostContext).asGif().load(gifResource).into(gifView);
            // Because the dialog is not cancelable, back presses are ignored and the caller must
            // dismiss it.
            this.setCancelable(false);
        } catch (Exception e) {
            // A failure here is only logged, so the dialog can still be shown with no animation.
            AppServices.getInstance().getLogger().log(LOG_TAG + " init "+ e.getMessage());
        }
    }

}
