/*
 * A base activity that tracks whether it is resumed and lets callers switch off finishing on an
 * outside touch.
 */
package us.zoom.uicommon.activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base activity of the meeting UI: knows whether it is in the foreground. */
public class ZMActivity extends AppCompatActivity {

    private boolean active;

    /** While disabled, a touch outside a windowed (dialog-like) activity does not finish it. */
    public void disableFinishActivityByGesture(boolean disable) {
        setFinishOnTouchOutside(!disable);
    }

    /** True between onResume and onPause. */
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so code run during the pause already sees the activity as
        // inactive. onResume sets it only after super returns.
        active = false;
        super.onPause();
    }
}
