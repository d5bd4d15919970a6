/*
 * A Glide target that takes a loaded drawable and sets it as the background of the owning editor's
 * bgImage view. A failed load passes straight to SimpleTarget's own handling.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class LandscapeBackgroundEditorBackgroundTarget extends SimpleTarget<Drawable> {
    final LandscapeBackgroundEditor editor;

    LandscapeBackgroundEditorBackgroundTarget(final LandscapeBackgroundEditor landscapeBackgroundEditor) {
        this.editor = landscapeBackgroundEditor;
    }

    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
    }

    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        this.editor.bgImage.setBackground(drawable);
    }
}
