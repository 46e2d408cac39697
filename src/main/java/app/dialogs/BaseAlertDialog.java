package app.dialogs;

import android.app.AlertDialog;

/**
 * Passes a null context to AlertDialog for every subclass.
 */
public abstract class BaseAlertDialog extends AlertDialog {

    protected BaseAlertDialog() {
        super(null);
    }

}
