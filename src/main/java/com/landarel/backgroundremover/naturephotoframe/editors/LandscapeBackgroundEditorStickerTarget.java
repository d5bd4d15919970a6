/*
 * A Glide target that wraps each loaded drawable in a DrawableSticker and adds it to the owning
 * editor's sticker view. Failure and clear are left to SimpleTarget's defaults.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xiaopo.flying.sticker.DrawableSticker;

class LandscapeBackgroundEditorStickerTarget extends SimpleTarget<Drawable> {
    final LandscapeBackgroundEditor editor;

    LandscapeBackgroundEditorStickerTarget(final LandscapeBackgroundEditor landscapeBackgroundEditor) {
        this.editor = landscapeBackgroundEditor;
    }

    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        this.editor.stickerView.addSticker(new DrawableSticker(drawable), 1);
    }
}
