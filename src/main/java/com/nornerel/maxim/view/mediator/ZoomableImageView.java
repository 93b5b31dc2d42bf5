/*
 * Shows a picture through an image matrix that combines the fitted transform with the user's pinch
 * zoom and drag. The fields matrix and scale share that state: fit() rebuilds the matrix and
 * resets scale to 1 whenever the picture or the view size changes. onScale multiplies both, with
 * the zoom clamped, and onTouchEvent translates the matrix for one-finger drags. After each
 * change, keepInside() shifts the picture so it covers or centres within the view.
 */
package com.nornerel.maxim.view.mediator;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view for documents: the picture is fitted to the view, can be pinched up to five times
 * that size and dragged while zoomed in. A new picture starts fitted again.
 */
public class ZoomableImageView extends AppCompatImageView {

    /**
     * Counted relative to the fitted size, not the picture's pixel size.
     */
    private final static float MAX_SCALE = 5f;

    private Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted matrix; 1 means fitted, and it must stay in step with matrix,
     * which is why fit() resets both together.
     */
    private float scale = 1f;
    /**
     * The previous pointer position, used to turn each move event into a drag delta.
     */
    private float lastX, lastY;
    private ScaleGestureDetector scaleGestureDetector;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without MATRIX scale type, setImageMatrix would have no effect on drawing.
        setScaleType(ScaleType.MATRIX);
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Example: at scale 4 a pinch factor of 1.5 asks for 6, which is clamped to 5.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                // The factor is recomputed from the clamped value, 5 / 4 = 1.25 in that example,
                // so the matrix grows only by what the clamp allows.
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the focus point keeps the spot between the fingers still on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInside();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs after super so getDrawable() already returns the new picture.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the size is 0 and fit() does nothing, so fitting waits for this
        // call.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress() below reflects the current pinch.
        scaleGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // No drag during a pinch, and none at scale 1, where keepInside() would centre the
                // picture again anyway.
                if (!scaleGestureDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepInside();
                }
                // Updated even when no drag happens, so the next move does not jump by the
                // distance covered during a pinch.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen goes on dragging from where it is
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
        }
        // Returning true keeps the later events of the gesture coming to this view.
        return true;
    }

    // the whole picture, centred and as large as the view allows
    private void fit() {
        Drawable drawable = getDrawable();
        // Drawables without an intrinsic size report a non-positive value, and a view that has not
        // been laid out has no target rectangle.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio, so one side may leave a border.
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        scale = 1f;
        setImageMatrix(matrix);
    }

    // no empty border on a side the picture is larger than the view; centred where it is smaller
    private void keepInside() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // After mapRect, rect holds the picture's on-screen bounds under the current matrix.
        matrix.mapRect(rect);
        float dx = 0, dy = 0;
        if (rect.width() <= getWidth()) {
            // Example: a view 1000 wide and a picture 800 wide with its left edge at 50 give dx =
            // 100 - 50 = 50, moving the left edge to 100.
            dx = (getWidth() - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            // Example: a picture 2000 wide with its left edge at 30 gets dx = -30, so the gap on
            // the left closes.
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
