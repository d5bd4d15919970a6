package com.landarel.backgroundremover.naturephotoframe.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SaveImageUtils {

    /**
     * Saves the bitmap as a PNG into the gallery under Pictures/NaturePhotoFrame/frameType, and
     * the same picture into FileUtil's folder, which the creations screen lists. Returns the
     * gallery content Uri as a String, or null when the save fails.
     */
    @RequiresApi(29)
    public static String saveImageToGallery(Context context, Bitmap bitmap, String frameType) {
        String folder = Constants.FolderName + "/" + frameType;
        try {
            // A null folder from FileUtil makes the FileOutputStream throw. The catch below turns
            // that into a null result.
            File copy = FileUtil.getNewFile(context, folder);
            try (OutputStream out = new FileOutputStream(copy)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The gallery entry takes the private copy's timestamp name, so the two files match.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, copy.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
            // Set before any bytes are written, so other apps never see a half-written picture.
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
            // If insert returns null, openOutputStream throws. The result is null, though the
            // private copy is already written.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = resolver.openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Clearing IS_PENDING makes the picture visible to other apps.
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            return uri.toString();
        } catch (Exception e) {
            // Every failure ends here, so callers see only null, never an exception.
            Log.e("SaveImageUtils", "Picture not saved", e);
            return null;
        }
    }
}
