/*
 * Pinch zoom that scales the whole view: each scale event multiplies the current scale by its
 * factor and passes it to setImageScale, which clamps it and applies it to scaleX and scaleY about
 * the view's pivot.
 */
package com.elvonia.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view zoomed by pinching (1x to 5x); setImageScale sets the zoom, 1 fits the image again. */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f, MAX_SCALE = 5f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = MIN_SCALE;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setImageScale(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setImageScale(float value) {
        // For example 2 times a factor of 3 gives 6, clamped to 5; 1.2 times 0.5 gives 0.6,
        // clamped to 1.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getImageScale() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every touch is consumed and super is not called, so click listeners on this view do not
        // fire.
        return true;
    }
}
