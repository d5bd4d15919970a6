// Replacement for the shaped-blur library's GaussianBlur (com.contentarcade.adnan.shapedblurlibrary, no
// registry serves it): downscales a bitmap so its longest side is at most size(), blurs it with a real
// separable Gaussian kernel of radius() (1..25) in plain Java, and shows the result in an ImageView.
package com.contentarcade.adnan.shapedblurlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

public class GaussianBlur {

    private static final int DEFAULT_SIZE = 400;
    private static final int MAX_RADIUS = 25;

    private int size = DEFAULT_SIZE;
    private int radius = MAX_RADIUS;

    private GaussianBlur() {
    }

    public static GaussianBlur with(Context context) {
        return new GaussianBlur();
    }

    /** Longest side of the blurred picture; bigger pictures are scaled down first (never up). */
    public GaussianBlur size(int size) {
        this.size = Math.max(1, size);
        return this;
    }

    /** Blur radius in pixels of the scaled picture, clamped to 1..25. */
    public GaussianBlur radius(int radius) {
        this.radius = Math.max(1, Math.min(MAX_RADIUS, radius));
        return this;
    }

    /** Blurs the bitmap and sets the result into the view. A null bitmap (no photo picked yet) does nothing. */
    public void put(Bitmap bitmap, ImageView imageView) {
        if (bitmap != null) {
            imageView.setImageBitmap(render(bitmap));
        }
    }

    /** Returns a new, scaled-down and blurred copy of the bitmap. */
    private Bitmap render(Bitmap source) {
        Bitmap src = source;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && src.getConfig() == Bitmap.Config.HARDWARE) {
            src = src.copy(Bitmap.Config.ARGB_8888, false);
        }
        float scale = Math.min(1f, size / (float) Math.max(src.getWidth(), src.getHeight()));
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        if (width != src.getWidth() || height != src.getHeight()) {
            src = Bitmap.createScaledBitmap(src, width, height, true);
        }
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, width, height, radius);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /** Gaussian blur of ARGB pixels in place: premultiplied channels, horizontal then vertical pass, edges clamped. */
    private static void blur(int[] pixels, int width, int height, int radius) {
        float[] kernel = kernel(radius);
        int n = width * height;
        float[][] channels = new float[4][n];
        for (int i = 0; i < n; i++) {
            int c = pixels[i];
            float a = c >>> 24;
            channels[0][i] = a;
            channels[1][i] = ((c >> 16) & 0xFF) * a / 255f;
            channels[2][i] = ((c >> 8) & 0xFF) * a / 255f;
            channels[3][i] = (c & 0xFF) * a / 255f;
        }
        float[] tmp = new float[n];
        for (float[] channel : channels) {
            pass(channel, tmp, width, height, kernel, radius, 1, width);
            pass(tmp, channel, height, width, kernel, radius, width, 1);
        }
        for (int i = 0; i < n; i++) {
            float a = channels[0][i];
            if (a < 0.5f) {
                pixels[i] = 0;
                continue;
            }
            int alpha = toByte(a);
            int r = toByte(channels[1][i] * 255f / a);
            int g = toByte(channels[2][i] * 255f / a);
            int b = toByte(channels[3][i] * 255f / a);
            pixels[i] = (alpha << 24) | (r << 16) | (g << 8) | b;
        }
    }

    /**
     * One 1-D pass over every line: a line has `length` samples `step` apart, consecutive lines start
     * `lineStep` apart (horizontal: step 1, lineStep width; vertical: step width, lineStep 1).
     */
    private static void pass(float[] in, float[] out, int length, int lines, float[] kernel, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                float sum = 0f;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.max(0, Math.min(length - 1, i + k));
                    sum += kernel[k + radius] * in[base + j * step];
                }
                out[base + i * step] = sum;
            }
        }
    }

    private static float[] kernel(int radius) {
        double sigma = 0.4 * radius + 0.6;
        float[] kernel = new float[2 * radius + 1];
        double total = 0;
        for (int i = -radius; i <= radius; i++) {
            double w = Math.exp(-(i * i) / (2 * sigma * sigma));
            kernel[i + radius] = (float) w;
            total += w;
        }
        for (int i = 0; i < kernel.length; i++) {
            kernel[i] /= (float) total;
        }
        return kernel;
    }

    private static int toByte(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
