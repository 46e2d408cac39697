/*
 * Shows a title-less dialog that presents a PermissionRequest's title, icon and message, with an
 * accept button and a not-now link. The constructor fills every view at once. Both controls
 * dismiss the dialog, and only accept then calls the listener given to setListener, so that
 * listener has to be set before the user taps.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import app.webinar.ActivityHelper;
import permission.PermissionRequest;

public class PermissionRequestDialog extends Dialog {

    private final Activity activity;
    private final PermissionRequest request;
    private OnAcceptListener listener;

    public PermissionRequestDialog(Activity context, PermissionRequest request) {
        // The activity serves both as the dialog's context and as the source of the icon drawable
        // in setupViews.
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.activity = context;
        this.request = request;
        setupViews();
    }

    private void setupViews() {
        // The no-title feature has to be requested before setContentView, otherwise the window
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutRes.permission_request_dialog);

        ActivityHelper.init(CoreApplication.getActivity());

        ImageView icon = findViewById(IdRes.permission_dialog_image);
        TextView message = findViewById(IdRes.permission_dialog_text);
        TextView title = findViewById(IdRes.permission_dialog_title);
        Button accept = findViewById(IdRes.permission_dialog_accept);
        TextView notNow = findViewById(IdRes.permission_dialog_notnow);

        // The title is upper-cased in the default locale, so "camera access" is shown as "CAMERA
        // ACCESS".
        title.setText(request.getTitle().toUpperCase());
        icon.setImageDrawable(activity.getDrawable(request.getIconRes()));
        message.setText(request.getMessage());

        accept.setOnClickListener(v -> onAcceptClicked(v));
        notNow.setOnClickListener(v -> onNotNowClicked(v));
    }

    private void onAcceptClicked(View v) {
        // The dialog is dismissed first; with no listener set, accept behaves just like not now.
        this.dismiss();
        if (listener != null) {
            listener.onAccept();
        }
    }

    private void onNotNowClicked(View v) {
        this.dismiss();
    }

    public void setListener(OnAcceptListener listener) {
        this.listener = listener;
    }

    public interface OnAcceptListener {
        void onAccept();
    }

}
