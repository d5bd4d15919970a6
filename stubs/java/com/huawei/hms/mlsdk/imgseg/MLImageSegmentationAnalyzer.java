// Stand-in for Huawei ML Kit MLImageSegmentationAnalyzer: the foreground is an ARGB_8888 copy of
// the picture with every pixel near the colour of its top-left pixel (sum of channel differences
// below 60) made transparent, so a one-colour picture gives an all-transparent foreground.
// Computed at once; the Task answers its listeners on the main looper. stop() releases the
// analyzer: a stopped one fails every later frame, as the library's released analyzer does.
package com.huawei.hms.mlsdk.imgseg;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

public class MLImageSegmentationAnalyzer {
    private static final int NEAR = 60;
    private boolean stopped;

    public Task<MLImageSegmentation> asyncAnalyseFrame(MLFrame frame) {
        if (stopped) {
            return new Task<>(null, new IllegalStateException("analyzer stopped"));
        }
        try {
            return new Task<>(new MLImageSegmentation(cutOut(frame.readBitmap())), null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }

    public void stop() {
        stopped = true;
    }

    private static Bitmap cutOut(Bitmap picture) {
        Bitmap out = picture.copy(Bitmap.Config.ARGB_8888, true);
        out.setHasAlpha(true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        int corner = pixels[0];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int distance = Math.abs(Color.red(p) - Color.red(corner))
                    + Math.abs(Color.green(p) - Color.green(corner))
                    + Math.abs(Color.blue(p) - Color.blue(corner));
            if (distance < NEAR) {
                pixels[i] = Color.TRANSPARENT;
            }
        }
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
