/*
 * Builds dialogs on a context kept in a static field, so setContext has to be called before any
 * subclass is constructed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;

public abstract class ContextDialog extends Dialog {

    private static Context appContext;
    private static final String TAG = BaseAlertDialog.class.getSimpleName();
    private static boolean initialized = false;

    public static void setContext(Context context) {
        appContext = context;
    }

    protected ContextDialog() {
        super(appContext);
    }

}
