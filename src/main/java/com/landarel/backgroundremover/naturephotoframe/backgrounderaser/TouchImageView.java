package com.landarel.backgroundremover.naturephotoframe.backgrounderaser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The eraser's picture. Its image matrix maps bitmap pixels to the view: a view point (x, y) is the
 * bitmap point ((x - getTransForm().x) / getCurrentZoom(), (y - getTransForm().y) / getCurrentZoom()),
 * which is how ErasingActivity turns touches into strokes. The picture starts fitted and centred;
 * two fingers zoom (up to 8 times the fitted size) and pan it, one finger pans only when setPan(true).
 */
public class TouchImageView extends ImageView {

    /**
     * Relative to fitZoom: a fit zoom of 1.08 allows up to 8.64.
     */
    private static final float MAX_ZOOM = 8f;

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private final PointF startMid = new PointF();
    private final PointF last = new PointF();
    private float startDistance;
    /**
     * The lower bound of pinch zoom. It stays 1 until the first successful fit.
     */
    private float fitZoom = 1f;
    private boolean pinching;
    private boolean pan;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX makes the view draw through setImageMatrix, which the mapping in getTransForm and
        // getCurrentZoom relies on.
        setScaleType(ScaleType.MATRIX);
    }

    public void setPan(boolean pan) {
        this.pan = pan;
    }

    public float getCurrentZoom() {
        return zoomOf(matrix);
    }

    /**
     * Translation in view pixels. A new PointF is returned on each call.
     */
    public PointF getTransForm() {
        float[] values = new float[9];
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // One drawable unit per bitmap pixel (no density scaling), so the matrix works in bitmap pixels.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bm);
        drawable.setTargetDensity(bm.getDensity());
        setImageDrawable(drawable);
        // A new bitmap is refitted, which drops any zoom or pan.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also refits and resets zoom and pan.
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Fitting waits until the view is laid out and the drawable has a size. onSizeChanged
        // tries again later.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        // A 1000x500 bitmap in a 1080x1920 view gives min(1.08, 3.84) = 1.08. It is drawn
        // 1080x540, at y (1920 - 540) / 2 = 690.
        fitZoom = Math.min(getWidth() / width, getHeight() / height);
        matrix.setScale(fitZoom, fitZoom);
        matrix.postTranslate((getWidth() - width * fitZoom) / 2, (getHeight() - height * fitZoom) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no pinch.
                pinching = false;
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startPinch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // A two-finger move with no pointer-down seen first starts the pinch here.
                    if (!pinching) {
                        startPinch(event);
                    } else {
                        pinch(event);
                    }
                } else if (pan && !pinching) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    // last moves with every step, so each pan applies only the delta since the
                    // previous move.
                    last.set(event.getX(), event.getY());
                    setImageMatrix(matrix);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ErasingActivity forwards only the two-finger part of a gesture, so a pinch ends
                // when a finger lifts.
                pinching = false;
                break;
        }
        // Every event is consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    private void startPinch(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return;
        }
        pinching = true;
        startMatrix.set(matrix);
        startDistance = distance(event);
        startMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
    }

    /* Scales about the starting midpoint and follows the midpoint's move, measured from the pinch's start. */
    private void pinch(MotionEvent event) {
        float startZoom = zoomOf(startMatrix);
        // Fingers starting on the same spot give distance 0, so the zoom is kept rather than
        // divided by zero.
        float zoom = startDistance > 0 ? startZoom * distance(event) / startDistance : startZoom;
        zoom = Math.max(fitZoom, Math.min(fitZoom * MAX_ZOOM, zoom));
        matrix.set(startMatrix);
        // The ratio is applied to startMatrix, not the current matrix, so moves don't compound.
        // startZoom 2 and zoom 3 scale by 1.5.
        matrix.postScale(zoom / startZoom, zoom / startZoom, startMid.x, startMid.y);
        matrix.postTranslate((event.getX(0) + event.getX(1)) / 2 - startMid.x, (event.getY(0) + event.getY(1)) / 2 - startMid.y);
        setImageMatrix(matrix);
    }

    private static float zoomOf(Matrix m) {
        float[] values = new float[9];
        m.getValues(values);
        // MSCALE_X is the zoom only while the matrix has no rotation or skew. Only setScale,
        // postScale and postTranslate touch it here.
        return values[Matrix.MSCALE_X];
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }
}
