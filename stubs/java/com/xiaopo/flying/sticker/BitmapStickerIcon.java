// Replacement for the sticker library's BitmapStickerIcon (com.xiaopo.flying.sticker): an icon drawn
// at one corner of the selected sticker (gravity) that runs its StickerIconEvent when touched.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

public class BitmapStickerIcon {

    public static final int LEFT_TOP = 0;
    public static final int RIGHT_TOP = 1;
    public static final int RIGHT_BOTOM = 3;

    private static final float MIN_RADIUS = 30f;

    private final Drawable drawable;
    private final int gravity;
    private final float radius;
    private StickerIconEvent iconEvent;
    private float x;
    private float y;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
        int size = drawable != null ? Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) : 0;
        radius = Math.max(MIN_RADIUS, size / 2f);
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    public StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    public int getGravity() {
        return gravity;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /** Centre of the icon in view coordinates, as last placed by StickerView. */
    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    boolean isHit(float px, float py) {
        float dx = px - x;
        float dy = py - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    void draw(Canvas canvas, Paint backgroundPaint) {
        canvas.drawCircle(x, y, radius, backgroundPaint);
        if (drawable != null) {
            int inset = Math.round(radius * 0.6f);
            drawable.setBounds(Math.round(x) - inset, Math.round(y) - inset, Math.round(x) + inset, Math.round(y) + inset);
            drawable.draw(canvas);
        }
    }
}
