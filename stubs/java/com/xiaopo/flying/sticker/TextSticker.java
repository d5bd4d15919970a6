// Replacement for the sticker library's TextSticker (com.xiaopo.flying.sticker): a sticker that draws
// its text (one or more centred lines) with a colour, typeface and optional shadow; its size is the
// measured text plus a small padding.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class TextSticker extends Sticker {

    private static final float TEXT_SIZE_SP = 32f;
    private static final float PADDING_DP = 8f;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private String text = "";
    private int width = 1;
    private int height = 1;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, metrics));
        paint.setColor(Color.BLACK);
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_DP, metrics);
        measure();
    }

    public TextSticker setText(String text) {
        this.text = text != null ? text : "";
        measure();
        return this;
    }

    public String getText() {
        return text;
    }

    public TextSticker setTextColor(int color) {
        paint.setColor(color);
        return this;
    }

    public TextSticker setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        measure();
        return this;
    }

    public TextSticker setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
        return this;
    }

    /** Sizes the sticker to its current text. */
    public TextSticker resizeText() {
        // Here resizeText only re-measures, so the sticker's size follows its text. The library's
        // version instead shrinks the text size to fit the sticker's fixed bounds.
        measure();
        return this;
    }

    private void measure() {
        float maxWidth = 0f;
        String[] lines = text.split("\n", -1);
        for (String line : lines) {
            maxWidth = Math.max(maxWidth, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        width = Math.max(1, (int) Math.ceil(maxWidth + 2 * padding));
        height = Math.max(1, (int) Math.ceil(lineHeight * lines.length + 2 * padding));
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
        canvas.save();
        applyTransform(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float baseline = padding - fm.ascent;
        for (String line : text.split("\n", -1)) {
            float x = (width - paint.measureText(line)) / 2f;
            canvas.drawText(line, x, baseline, paint);
            baseline += lineHeight;
        }
        canvas.restore();
    }
}
