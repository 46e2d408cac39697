/*
 * Full-screen dialog that cannot be cancelled. It shows a localized "getting ready" text, a GIF
 * and a running count of items from GroupSyncManager, refreshed every 3 seconds on the main
 * thread. The status text comes from LocalizationConfig's JSON, under
 * localized_text.getting_ready, keyed by the stored language, and falls back to the app's string
 * resource. The continue button dismisses the dialog, blocks GroupSyncManager and stops the
 * polling; showContinueButton lets callers make that button visible.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.DrawableRes;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;
import com.elvonia.core.StringIds;


import localization.LocalizationConfig;

import org.json.JSONException;
import org.json.JSONObject;

import services.AppServices;

import app.webinar.ActivityHelper;

public class SyncStatusDialog extends Dialog {
    private static final String TAG = ProgressGifDialog.class.getSimpleName();
    private TextView itemCountText;
    private TextView continueButton;
    private Handler handler;
    private Runnable countRunnable;
    private Context context;
    private Dialog dialog;

    public SyncStatusDialog(Context context) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        this.context = context;
        dialog = this;
        initView();
    }


    /**
     * Reads the language code from app storage; getLocalizedText uses it as the key into the
     * getting_ready object.
     */
    private String getLanguage()
    {
        return AppServices.getInstance().getStorage().getString("lang");
    }

    /**
     * Expects JSON shaped like {"localized_text":{"getting_ready":{"en":"..."}}}, so a stored
     * language of "en" returns that value. A missing getting_ready or language key, or a JSON
     * parse error, falls through to the resource string.
     */
    private String getLocalizedText()
    {
        try {

            // Get the string from LocalizationConfig
            String localizationString = LocalizationConfig.getInstance().getJsonString();

            // Parse into JSONObject
            JSONObject jsonObject = new JSONObject(localizationString);

            // Get the localized_text object
            JSONObject localizedText = jsonObject.getJSONObject("localized_text");

            // Check if getting_ready exists
            if (localizedText.has("getting_ready")) {
                String lang= getLanguage();
                JSONObject gettingReadyObj = localizedText.getJSONObject("getting_ready");
                if(gettingReadyObj.has(lang))
                {
                    return gettingReadyObj.getString(lang);
                }
            }

        }
        catch (JSONException e)
        {
            AppServices.getInstance().getLogger().error(TAG+" getLocalizedText "+ e.getMessage());
        }

        return context.getResources().getString(StringIds.getting_ready);
    }

    private void initView() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutRes.group_sync_progress_layout);
            ActivityHelper.attach(CoreApplication.getActivity());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            ImageView gifImage = findViewById(IdRes.group_sync_dialog_image_view);
            TextView statusText = findViewById(IdRes.getting_ready_text);
            TextView runInBackground = findViewById(IdRes.run_in_background);
            itemCountText = findViewById(IdRes.sync_complete_count);

            continueButton = findViewById(IdRes.continue_btn);

            Glide.with(context)
                    .asGif()
                    .load(DrawableRes.group_sync_progress)
                    .into(gifImage);

            statusText.setText(getLocalizedText());

            // The listener stops the polling itself, because the runnable would otherwise run once
            // more before noticing the dialog is gone.
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    GroupSyncManager.getInstance().setBlocked(true);

                    // Stop the count updates if they're running
                    if (handler != null && countRunnable != null) {
                        handler.removeCallbacks(countRunnable);
                    }
                }
            });

            // Set after the views are wired so the back key and outside taps cannot close it;
            // dismissal is left to the continue button or calling code.
            setCancelable(false);

            startItemCountUpdates();

        } catch (Exception e) {
            AppServices.getInstance().getLogger().error(TAG+" init "+ e.getMessage());
        }
    }

    /**
     * Unlike SyncProgressDialog, the first update is posted at once rather than after a delay.
     * Posting instead of calling directly defers it to a later turn of the main loop.
     */
    private void startItemCountUpdates() {
        handler = new Handler(Looper.getMainLooper());
        countRunnable = new Runnable() {
            @Override
            public void run() {
                int count= GroupSyncManager.getInstance().getPendingCount();
                // For example, a pending count of 7 displays "Item synced so far:7".
                itemCountText.setText("Item synced so far:"+String.valueOf(count));
                // The runnable reposts itself only while the dialog shows and its activity lives, so
                // a dismissal by code or the activity's end stops it as the continue button does.
                if (isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                    handler.postDelayed(this, 3000); // Update every 3 seconds
                }
            }
        };

        // Start the updates immediately
        handler.post(countRunnable);
    }

    /**
     * Any exception here is printed and swallowed, so callers are never interrupted by it.
     */
    public void showContinueButton() {
        try {
            continueButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing beyond Dialog.show; polling already started in the constructor.
     */
    @Override
    public void show() {
        super.show();
    }

}
