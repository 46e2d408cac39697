/*
 * Puts a full-width horizontal progress bar at the bottom of an empty frame and advances it by one
 * each second on the main thread until it reaches the "duration" argument. The ticking starts in
 * onCreateView and stops when the bar is full or the view is destroyed.
 */
package ag;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Overlay over the in-app browser's page while a video is recorded for a fixed time: a bar that
 * fills over the "duration" argument (seconds). The page removes it (removeCameraView).
 */
public class ProgressFragment extends Fragment {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressBar bar;
    private long elapsed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Ends the chain when the view is gone or the bar is full. With duration 30 the bar
            // reaches 30 after 30 ticks and the next run posts nothing; with no arguments the max
            // is 0, so the first run ends it.
            if (bar == null || elapsed >= bar.getMax()) {
                return;
            }
            bar.setProgress((int) ++elapsed);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        bar = new ProgressBar(inflater.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        long duration = getArguments() == null ? 0 : getArguments().getLong("duration");
        bar.setMax((int) duration);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        elapsed = 0;
        handler.postDelayed(tick, 1000);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Removing the queued tick before dropping the bar keeps a pending run from touching a
        // discarded view.
        handler.removeCallbacks(tick);
        bar = null;
        super.onDestroyView();
    }
}
