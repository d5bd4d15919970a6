package com.landarel.backgroundremover.naturephotoframe.backgrounderaser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The eraser's brush preview, laid over the TouchImageView in the same coordinates. (centerx,
 * centery) is the finger; ErasingActivity erases offset pixels above it, so the brush circle (radius
 * width, half the stroke width on screen) is drawn there, joined to a dot at the finger when offset
 * is not 0. It takes no touches, so they reach the picture below.
 */
public class BrushImageView extends View {

    public float width;
    public float centerx;
    public float centery;
    public float offset;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BrushImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Strokes are in dp: 2dp is 6 pixels at density 3.
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.RED);
        fingerPaint.setStrokeWidth(2 * density);
        fingerPaint.setColor(Color.YELLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The erase point sits offset pixels above the finger: finger y 500 with offset 100 puts
        // the circle at y 400.
        float eraseY = centery - offset;
        canvas.drawCircle(centerx, eraseY, width, circlePaint);
        // With offset 0 the circle is centred on the finger, so no line or dot is drawn.
        if (offset != 0) {
            canvas.drawLine(centerx, eraseY, centerx, centery, fingerPaint);
            canvas.drawCircle(centerx, centery, 4 * getResources().getDisplayMetrics().density, fingerPaint);
        }
    }
}
