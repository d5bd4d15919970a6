// Replacement for the sticker library's icon event type (com.xiaopo.flying.sticker): what a
// BitmapStickerIcon does when the selected sticker's icon is pressed, dragged and released.
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
