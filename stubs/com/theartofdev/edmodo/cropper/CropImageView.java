// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper library; not
// served). Shows a bitmap fitted to the view with a crop frame over it; dragging inside the frame
// moves it, dragging near a corner resizes it. The frame starts a tenth in from each edge.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /** The crop frame, in bitmap pixels. */
    private final RectF crop = new RectF();
    /** Where the bitmap is drawn, in view pixels. */
    private final RectF shown = new RectF();
    private final float touchSlop;
    private Bitmap bitmap;
    /** Which edges a drag moves: both of a corner, or all four to move the frame. */
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = 24 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(Color.argb(119, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f, bitmap.getWidth() * 0.9f, bitmap.getHeight() * 0.9f);
        invalidate();
    }

    /**
     * Needs a bitmap to be set first: with none, this throws, where the library's view returns
     * null.
     */
    public Bitmap getCroppedImage() {
        int left = Math.round(crop.left), top = Math.round(crop.top);
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(crop.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(crop.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private float scale() {
        return shown.width() / bitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2, top = (getHeight() - bitmap.getHeight() * scale) / 2;
        shown.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        canvas.drawBitmap(bitmap, null, shown, null);

        RectF frame = new RectF(left + crop.left * scale, top + crop.top * scale, left + crop.right * scale, top + crop.bottom * scale);
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(shown, Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || shown.isEmpty()) {
            return false;
        }
        float scale = scale();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float frameLeft = shown.left + crop.left * scale, frameRight = shown.left + crop.right * scale;
                float frameTop = shown.top + crop.top * scale, frameBottom = shown.top + crop.bottom * scale;
                boolean nearLeft = Math.abs(x - frameLeft) < touchSlop, nearRight = Math.abs(x - frameRight) < touchSlop;
                boolean nearTop = Math.abs(y - frameTop) < touchSlop, nearBottom = Math.abs(y - frameBottom) < touchSlop;
                // Only a corner resizes the frame here, while the library's view also lets a
                // single side be dragged on its own.
                if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                    dragLeft = nearLeft;
                    dragRight = nearRight;
                    dragTop = nearTop;
                    dragBottom = nearBottom;
                } else {
                    boolean inside = x > frameLeft && x < frameRight && y > frameTop && y < frameBottom;
                    dragLeft = dragRight = dragTop = dragBottom = inside;
                }
                lastX = x;
                lastY = y;
                return dragLeft || dragRight;
            case MotionEvent.ACTION_MOVE:
                drag((x - lastX) / scale, (y - lastY) / scale);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged edges by dx, dy bitmap pixels, keeping the frame on the bitmap and at least a tenth of its size. */
    private void drag(float dx, float dy) {
        float minWidth = bitmap.getWidth() / 10f, minHeight = bitmap.getHeight() / 10f;
        if (dragLeft && dragRight) {
            dx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, dx));
            dy = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, dy));
            crop.offset(dx, dy);
            return;
        }
        if (dragLeft) {
            crop.left = Math.max(0, Math.min(crop.right - minWidth, crop.left + dx));
        }
        if (dragRight) {
            crop.right = Math.min(bitmap.getWidth(), Math.max(crop.left + minWidth, crop.right + dx));
        }
        if (dragTop) {
            crop.top = Math.max(0, Math.min(crop.bottom - minHeight, crop.top + dy));
        }
        if (dragBottom) {
            crop.bottom = Math.min(bitmap.getHeight(), Math.max(crop.top + minHeight, crop.bottom + dy));
        }
    }
}
