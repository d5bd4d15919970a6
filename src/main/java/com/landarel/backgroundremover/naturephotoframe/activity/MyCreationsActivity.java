package com.landarel.backgroundremover.naturephotoframe.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.MyCreationAdapter;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved creations, portrait and landscape, each listed by its own MyCreationAdapter. Pictures
 * come from the app's folders (<external files>/Pictures/NaturePhotoFrame/Portrait and
 * .../Landscape) and, on API 29+, from MediaStore under Pictures/NaturePhotoFrame/<type> (as
 * content URI strings; a MediaStore entry whose file name is already listed from the folder is
 * skipped).
 */
public class MyCreationsActivity extends AppCompatActivity {

    private RecyclerView rv_creations_portrait, rv_creations_landscape;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);
        findViewById(R.id.iv_creations_back).setOnClickListener(v -> onBackPressed());
        rv_creations_portrait = findViewById(R.id.rv_creations_portrait);
        rv_creations_landscape = findViewById(R.id.rv_creations_landscape);
        rv_creations_portrait.setLayoutManager(new GridLayoutManager(this, 2));
        rv_creations_landscape.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so pictures saved meanwhile show up.
        ArrayList<String> portrait = loadCreations(Constants.FrameType[0]);
        ArrayList<String> landscape = loadCreations(Constants.FrameType[1]);
        rv_creations_portrait.setAdapter(new MyCreationAdapter(this, Constants.FrameType[0], portrait));
        rv_creations_landscape.setAdapter(new MyCreationAdapter(this, Constants.FrameType[1], landscape));

        int portraitVisibility = portrait.isEmpty() ? View.GONE : View.VISIBLE;
        int landscapeVisibility = landscape.isEmpty() ? View.GONE : View.VISIBLE;
        findViewById(R.id.tv_creations_portrait_label).setVisibility(portraitVisibility);
        rv_creations_portrait.setVisibility(portraitVisibility);
        findViewById(R.id.tv_creations_landscape_label).setVisibility(landscapeVisibility);
        rv_creations_landscape.setVisibility(landscapeVisibility);
        findViewById(R.id.tv_creations_empty).setVisibility(portrait.isEmpty() && landscape.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private ArrayList<String> loadCreations(String frameType) {
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constants.FolderName + "/" + frameType);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile() && file.length() > 0) {
                    images.add(file.getAbsolutePath());
                    names.add(file.getName());
                }
            }
        }

        if (Build.VERSION.SDK_INT >= 29) {
            String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
            String selection = MediaStore.Images.Media.RELATIVE_PATH + " LIKE ?";
            String[] args = {Environment.DIRECTORY_PICTURES + "/" + Constants.FolderName + "/" + frameType + "%"};
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (names.contains(cursor.getString(1))) {
                            continue;
                        }
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                        images.add(uri.toString());
                    }
                }
            } catch (RuntimeException e) {
                // No MediaStore answer: the folder list stands alone.
            }
        }
        return images;
    }
}
