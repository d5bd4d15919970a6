package com.landarel.backgroundremover.naturephotoframe.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * A FrameLayout whose children show only where the mask drawable, stretched over the whole view,
 * is opaque.
 */
public class MaskableFrameLayout extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mask;

    public MaskableFrameLayout(Context context) {
        super(context);
        // Both constructors must set DST_IN. Any added constructor needs it too, or the mask is
        // drawn over the children.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMask(int drawableRes) {
        mask = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Without a mask the children draw normally. With zero size there is nothing to draw into
        // a layer.
        if (mask == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The children are drawn into a layer; the mask is drawn into a second layer that is
        // merged into the first with DST_IN, so only the children's pixels under the mask stay.
        int contentLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        int maskLayer = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint);
        // Stretched to the view's size, so the mask's aspect ratio is not kept.
        mask.setBounds(0, 0, getWidth(), getHeight());
        mask.draw(canvas);
        // Restoring maskLayer merges the mask with DST_IN. Restoring contentLayer then draws the
        // masked children onto the canvas.
        canvas.restoreToCount(maskLayer);
        canvas.restoreToCount(contentLayer);
    }
}
