/*
 * Shows a bottom sheet that cannot be cancelled and displays a message supplied by the caller,
 * with a close text that responds only once a listener is set through setCloseListener.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.elvonia.core.CoreApplication;
import com.elvonia.core.IdRes;
import com.elvonia.core.LayoutRes;

import app.webinar.ActivityHelper;

public class DeviceAlertDialog extends BottomSheetDialog {

    private TextView messageText, closeText;
    private final Context context;
    private final String message;

    public DeviceAlertDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        initView();
    }

    /**
     * Runs from the constructor, so both text views exist before setCloseListener can reach
     * closeText. setCancelable(false) stops the back key and outside taps, leaving dismissal to
     * the close listener or to calling code.
     */
    private void initView() {
        setContentView(LayoutRes.device_alert_dialog_view);
        ActivityHelper.attach(CoreApplication.getActivity());
        messageText = findViewById(IdRes.device_alert_dialog_message_tv);
        closeText = findViewById(IdRes.device_alert_dialog_close_tv);

        messageText.setText(message);

        setCancelable(false);

    }

    public void setCloseListener(View.OnClickListener listener) {
        // A null listener is ignored, so a listener set earlier stays attached.
        if (listener != null) {
            closeText.setOnClickListener(listener);
        }
    }
}
