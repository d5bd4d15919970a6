package com.landarel.backgroundremover.naturephotoframe.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * A new PNG file, named by the time, under the app's pictures folder + folderName (the folders
     * are made if needed), or null when that folder cannot be made (the editors check for it).
     */
    public static File getNewFile(Context context, String folderName) {
        // App-specific external storage: writing here needs no storage permission, and the folder
        // goes when the app is uninstalled.
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        // Millisecond precision keeps two saves in the same second apart. Locale.US keeps the
        // digits ASCII in every locale.
        return new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png");
    }
}
