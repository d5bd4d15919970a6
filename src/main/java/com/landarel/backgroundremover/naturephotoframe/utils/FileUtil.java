package com.landarel.backgroundremover.naturephotoframe.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {

    /**
     * A new, not yet existing PNG file under the app's pictures folder + folderName (the folders
     * are made if needed), or null when that folder cannot be made.
     */
    public static File getNewFile(Context context, String folderName) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            return null;
        }
        File folder = new File(pictures, folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, name + ".png");
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, name + "_" + i + ".png");
        }
        return file;
    }
}
