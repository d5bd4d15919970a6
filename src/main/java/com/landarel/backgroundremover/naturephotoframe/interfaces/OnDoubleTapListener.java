package com.landarel.backgroundremover.naturephotoframe.interfaces;

import android.view.View;

/* Told when the view moved by a MultiTouchListener is tapped twice. */
public interface OnDoubleTapListener {
    /**
     * Implementers override this exact spelling; renaming it breaks every implementing class.
     */
    void onDoubleTapListner(View view);
}
