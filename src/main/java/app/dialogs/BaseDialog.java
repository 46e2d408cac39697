package app.dialogs;

import android.app.Dialog;

/**
 * Passes a null context to Dialog for every subclass.
 */
public abstract class BaseDialog extends Dialog {

    protected BaseDialog() {
        super(null);
    }

}
