package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Passes the subclass's context on to AlertDialog.
 */
public abstract class BaseAlertDialog extends AlertDialog {

    protected BaseAlertDialog(Context context) {
        super(context);
    }

}
