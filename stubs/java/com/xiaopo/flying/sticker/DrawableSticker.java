// Replacement for the sticker library's DrawableSticker (com.xiaopo.flying.sticker): a sticker that
// draws one Drawable at its intrinsic size (200 x 200 px when the drawable has none).
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends Sticker {

    private static final int FALLBACK_SIZE = 200;

    private final Drawable drawable;
    private final int width;
    private final int height;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        int w = drawable != null ? drawable.getIntrinsicWidth() : -1;
        int h = drawable != null ? drawable.getIntrinsicHeight() : -1;
        width = w > 0 ? w : FALLBACK_SIZE;
        height = h > 0 ? h : FALLBACK_SIZE;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        applyTransform(canvas);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }
}
