/*
 * Full-screen sync progress dialog that cannot be cancelled. It plays a GIF and, for either sync
 * type, polls ProgressUi on the main thread every 5 seconds to show how many course materials were
 * updated. The continue button dismisses the dialog, sets a 5000 ms delay on ProgressUi, marks
 * GroupSyncManager as blocked and stops the polling. dismissAfterDelay clears the status text and
 * closes the dialog two seconds later. Setting a dismiss listener also cancels any pending count
 * update.
 */
package app.dialogs;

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


import app.webinar.ActivityHelper;

import services.AppServices;

import ui.ProgressUi;

public class SyncProgressDialog extends Dialog {
    private static final String TAG = ProgressGifDialog.class.getSimpleName();
    private final Context context;
    private final SyncType syncType;
    /**
     * Points to this dialog so the anonymous click listener and runnable can dismiss it or check
     * whether it is showing.
     */
    private final SyncProgressDialog dialog;
    private TextView countText;
    private TextView statusText;

    Handler handler = null;
    private Runnable countRunnable;
    private int syncCount = 0;
    int progress = 0;

    public SyncProgressDialog(Context context, SyncType syncType) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        this.context = context;
        this.syncType = syncType;
        this.dialog = this;
        initView();
    }

    private int fetchSyncCount()
    {
        return ProgressUi.getInstance().getCount();
    }

    private void initView() {
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(LayoutRes.group_sync_progress_layout);
            ActivityHelper.attach(CoreApplication.getActivity());
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setCancelable(false);
            ImageView gifImage = findViewById(IdRes.group_sync_dialog_image_view);
            statusText = findViewById(IdRes.getting_ready_text);

            TextView continueBtn = findViewById(IdRes.continue_btn);
            countText = findViewById(IdRes.sync_complete_count);
            continueBtn.setVisibility(View.VISIBLE);

            // Both sync types set the same status text and start the same polling. A syncType
            // matching neither, including null, leaves the count unpolled.
            if (this.syncType == SyncType.GROUP_SYNC) {
                statusText.setText(StringIds.getting_ready);
                startCountUpdates();
            }

            if(this.syncType==SyncType.CONTENT_SYNC)
            {
                statusText.setText(StringIds.getting_ready);
                startCountUpdates();
            }

            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the callback after dismissing keeps the queued update from running
                    // one more time. The runnable only stops reposting once it sees the dialog no
                    // longer showing.
                    dialog.dismiss();
                    ProgressUi.getInstance().setDelay(5000L);
                    GroupSyncManager.getInstance().setBlocked(true);

                    // Stop the count updates if they're running
                    if (handler != null && countRunnable != null) {
                        handler.removeCallbacks(countRunnable);
                    }
                }
            });

            Glide.with(context)
                    .asGif()
                    .load(DrawableRes.group_sync_progress)
                    .into(gifImage);

        } catch (Exception e) {
            // Any setup failure is logged and the constructor still returns, so later calls see
            // whichever views were found before the failure.
            AppServices.getInstance().getLogger().error(TAG+" init "+ e.getMessage());
        }
    }

    /**
     * The first update comes 5 seconds after construction, not immediately. Each run reads the
     * count and, for example, 12 becomes "12  " followed by the course_materials_updated string.
     * It reposts only while the dialog is showing, and a null countText stops it without
     * reposting.
     */
    private void startCountUpdates() {
        handler = new Handler(Looper.getMainLooper());
        countRunnable = new Runnable() {
            @Override
            public void run() {
                if (countText != null) {
                    String updatedText= context.getResources().getString(StringIds.course_materials_updated);
                    syncCount=fetchSyncCount();
                    countText.setText(syncCount+ "  "+updatedText);
                    countText.invalidate();

                    // Continue updating as long as the dialog is showing
                    if (dialog.isShowing()) {
                        handler.postDelayed(this, 5000); // Update every 5 seconds
                    }
                }
            }
        };

        // Start the updates
        handler.postDelayed(countRunnable, 5000);
    }

    /**
     * Relies on initView having found statusText. The dismissal runs on the main looper 2000 ms
     * later whatever happens in between.
     */
    public void dismissAfterDelay()
    {
        statusText.setText("");
        new Handler(Looper.getMainLooper()).postDelayed(dialog::dismiss, 2000);
    }

    // Override setOnDismissListener to ensure we clean up resources
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Pending updates are cancelled when a listener is set, not when the dialog is dismissed.
        if (handler != null && countRunnable != null) {
            handler.removeCallbacks(countRunnable);
        }
        super.setOnDismissListener(listener);
    }

    public enum SyncType {
        GROUP_SYNC,
        CONTENT_SYNC;
    }
}
