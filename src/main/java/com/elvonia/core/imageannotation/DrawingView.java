package com.elvonia.core.imageannotation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Overlay that records freehand strokes as Paths and draws them over its bitmap.
 */
public class DrawingView extends AppCompatImageView  {
	private Path currentPath;      // Current path being drawn
	private Paint bitmapPaint;     // Paint for the bitmap
	private Paint drawPaint;       // Paint for drawing strokes
	private ArrayList<Path> paths; // List of completed paths
	/**
	 * Touches are divided by scale and the canvas is multiplied by it, so stored paths stay
	 * unscaled. At scale 2, a touch at x=200 is stored as 100 and drawn back at 200.
	 */
	private float scale = 1f;
	private boolean drawingEnabled = false;
	private boolean panMode = true;
	private Bitmap bitmap;
	private Canvas bitmapCanvas;

	public DrawingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}
	/** --- Initialize paint objects (stroke style). --- */
	private void initPaints() {
		currentPath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		
		drawPaint = new Paint();
		drawPaint.setAntiAlias(true);
		drawPaint.setDither(true);
		drawPaint.setColor(Color.YELLOW);
		drawPaint.setStyle(Paint.Style.STROKE);
		drawPaint.setStrokeJoin(Paint.Join.ROUND);
		drawPaint.setStrokeCap(Paint.Cap.ROUND);
		drawPaint.setStrokeWidth(5);
		
		paths = new ArrayList<>();
	}
	/** --- Rebuild bitmap from current paths. --- */
	private void rebuildBitmap() {
		// This needs a laid-out view, because Bitmap.createBitmap throws when the width or height
		// is 0.
		bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		bitmapCanvas = new Canvas(bitmap);
		for (Path path : paths) {
			bitmapCanvas.drawPath(path, drawPaint);
		}
		invalidate();
	}
	/** --- Continue a stroke from last point. --- */
	private void continueStroke(float x, float y) {
		currentPath.lineTo(x, y);
	}
	/** --- Start a new stroke at the touched point. --- */
	private void startStroke(float x, float y) {
		currentPath.reset();
		currentPath.moveTo(x, y);
	}
	/** --- Finish the current stroke and add it to paths list. --- */
	private void finishStroke() {
		// The stroke is copied because currentPath is reset and reused for the next stroke.
		paths.add(new Path(currentPath));
		currentPath.reset();
	}
	/** --- Enable pan mode, disable drawing. --- */
	public void disableDrawing() {
		drawingEnabled = false;
		panMode = true;  // Enable pan mode when drawing is disabled
		invalidate();  // Trigger a redraw
	}
	/** --- Enable drawing mode (pan mode disabled). --- */
	public void enableDrawing() {
		drawingEnabled = true;
		panMode = false;  // Disable pan mode when drawing is enabled
		invalidate();  // Trigger a redraw
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.save();
		canvas.scale(scale, scale);
		// The bitmap exists only after onSizeChanged has run with a positive size.
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		
		// Draw all completed paths
		if (drawingEnabled) {
			for (Path pth : paths) {
				canvas.drawPath(pth, drawPaint);
			}
			// Draw current path
			canvas.drawPath(currentPath, drawPaint);
		}
		canvas.restore();
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w > 0 && h > 0) {
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While drawing is off, touches are still consumed, so the overlay must be hidden for the
		// image underneath to receive gestures.
		if (!drawingEnabled) {
			return true;
		}

		float x = event.getX() / scale;
		float y = event.getY() / scale;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startStroke(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				continueStroke(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				finishStroke();
				invalidate();
				break;
		}
		return true;
	}
	/** --- Clear all drawings and rebuild bitmap --- */
	public void clearDrawing() {
		// An empty list skips the rebuild, so no new bitmap is allocated.
		if (!paths.isEmpty()) {
			paths.clear();
			rebuildBitmap();
		}
	}
}
