// Replacement for the BubbleSeekBar library (com.xw.repo.BubbleSeekBar, no registry serves it): a
// horizontal seek bar with a float min/max/progress, configured through getConfigBuilder(). The user
// drags the thumb in whole steps from min; while dragging, the value is shown in a bubble above it.
// Drags and setProgress report to OnProgressChangedListener (fromUser true / false).
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    /** Where the min/max labels go: SIDES = left/right of the track, otherwise below its ends. */
    public static final class TextPosition {
        public static final int SIDES = 0;

        private TextPosition() {
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private final float density;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubbleTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float min = 0f;
    private float max = 100f;
    private float progress = 0f;
    private int sectionTextPosition = TextPosition.SIDES;
    private boolean dragging;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        // The XML attributes are only passed to View and never read, unlike the library, which
        // takes its range, progress and colours from its own bsb_ attributes.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2f * density);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xFF2196F3);
        progressPaint.setStrokeWidth(3f * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(12f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextSize(12f * density);
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** A builder holding the bar's current settings; its build() applies them (without notifying the listener). */
    public BubbleConfigBuilder getConfigBuilder() {
        return new BubbleConfigBuilder(this, min, max, progress, sectionTextPosition);
    }

    void applyConfig(float newMin, float newMax, float newProgress, int newSectionTextPosition) {
        min = Math.min(newMin, newMax);
        max = Math.max(newMin, newMax);
        progress = clamp(newProgress);
        sectionTextPosition = newSectionTextPosition;
        invalidate();
    }

    public float getMax() {
        return max;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public void setProgress(float newProgress) {
        progress = clamp(newProgress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), progress, false);
            listener.getProgressOnFinally(this, getProgress(), progress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    // ---- layout and drawing ----

    private float thumbRadius() {
        return 8f * density;
    }

    private float sideLabelWidth() {
        if (sectionTextPosition != TextPosition.SIDES) {
            return 0f;
        }
        return Math.max(textPaint.measureText(label(min)), textPaint.measureText(label(max))) + 8f * density;
    }

    private float trackLeft() {
        return getPaddingLeft() + sideLabelWidth() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - sideLabelWidth() - thumbRadius();
    }

    private float trackY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * 0.55f;
    }

    private static String label(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.valueOf(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize((int) (64 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = trackLeft();
        float right = trackRight();
        float y = trackY();
        float fraction = max > min ? (progress - min) / (max - min) : 0f;
        float thumbX = left + (right - left) * fraction;
        canvas.drawLine(left, y, right, y, trackPaint);
        canvas.drawLine(left, y, thumbX, y, progressPaint);
        canvas.drawCircle(thumbX, y, dragging ? thumbRadius() * 1.3f : thumbRadius(), progressPaint);

        float textHeight = textPaint.descent() - textPaint.ascent();
        if (sectionTextPosition == TextPosition.SIDES) {
            float baseline = y - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(label(min), getPaddingLeft() + sideLabelWidth() / 2f, baseline, textPaint);
            canvas.drawText(label(max), getWidth() - getPaddingRight() - sideLabelWidth() / 2f, baseline, textPaint);
        } else {
            float baseline = y + thumbRadius() + 4f * density + textHeight;
            canvas.drawText(label(min), left, baseline, textPaint);
            canvas.drawText(label(max), right, baseline, textPaint);
        }

        // The bubble is drawn on this view's own canvas, so it stays inside the bar's bounds; the
        // library shows its bubble in a separate floating window above the bar.
        if (dragging) {
            float bubbleRadius = 14f * density;
            float bubbleY = y - thumbRadius() - 4f * density - bubbleRadius;
            canvas.drawCircle(thumbX, bubbleY, bubbleRadius, progressPaint);
            canvas.drawText(String.valueOf(getProgress()), thumbX,
                    bubbleY - (bubbleTextPaint.ascent() + bubbleTextPaint.descent()) / 2f, bubbleTextPaint);
        }
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    trackTo(event.getX());
                }
                dragging = false;
                invalidate();
                if (listener != null) {
                    listener.getProgressOnActionUp(this, getProgress(), progress);
                    listener.getProgressOnFinally(this, getProgress(), progress, true);
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the thumb to x, in whole steps from min, and reports a change. */
    private void trackTo(float x) {
        float left = trackLeft();
        float right = trackRight();
        float fraction = right > left ? (x - left) / (right - left) : 0f;
        // The value is rounded to a whole step from min, so progressFloat here always holds a
        // whole number above min; in the library it follows the thumb continuously unless section
        // marks are in use.
        float value = clamp(min + Math.round(Math.max(0f, Math.min(1f, fraction)) * (max - min)));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, getProgress(), progress, true);
            }
        }
        invalidate();
    }
}
