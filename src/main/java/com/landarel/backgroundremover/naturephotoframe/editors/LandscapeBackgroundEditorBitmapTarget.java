/*
 * A Glide target for a loaded bitmap. It hands the bitmap to the owning editor's analyse method,
 * then attaches a MultiTouchListener to the editor's usrPic view, marks a gallery image as
 * selected and sets the opacity seek bar to 125.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.landarel.backgroundremover.naturephotoframe.collageviews.MultiTouchListener;

class LandscapeBackgroundEditorBitmapTarget extends CustomTarget<Bitmap> {
    final LandscapeBackgroundEditor editor;

    LandscapeBackgroundEditorBitmapTarget(final LandscapeBackgroundEditor landscapeBackgroundEditor) {
        this.editor = landscapeBackgroundEditor;
    }

    public void onLoadCleared(Drawable drawable) {
    }

    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        try {
            // Any exception from analyse is swallowed, so the touch listener, the selected flag
            // and the opacity reset below still run.
            this.editor.analyse(bitmap);
        } catch (Exception e) {
        }
        this.editor.usrPic.setOnTouchListener(new MultiTouchListener(this.editor.getApplicationContext(), this.editor, this.editor.usrPic));
        this.editor.imageSelectedFromGallery = true;
        this.editor.opacity_seek.setProgress(125);
    }
}
