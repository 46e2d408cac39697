package app.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Passes the subclass's context on to Dialog.
 */
public abstract class BaseDialog extends Dialog {

    protected BaseDialog(Context context) {
        super(context);
    }

}
