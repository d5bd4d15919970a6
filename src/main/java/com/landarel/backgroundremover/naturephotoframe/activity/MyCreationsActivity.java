/*
 * Shows two lists of saved pictures. onCreate wires the two RecyclerViews, and onResume fills
 * them. loadCreations reads one frame-type folder under the app's external Pictures directory and
 * returns its file paths newest first. Each list then gets a new MyCreationAdapter built from
 * those paths and the same frame type.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.os.Bundle;
import android.os.Environment;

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
 * .../Landscape), where SaveImageUtils writes a copy of each saved picture.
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
        // Portrait creations sit two per row, and landscape ones one per row.
        rv_creations_portrait.setLayoutManager(new GridLayoutManager(this, 2));
        rv_creations_landscape.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so pictures saved meanwhile show up.
        ArrayList<String> portrait = loadCreations(Constants.FrameType[0]);
        ArrayList<String> landscape = loadCreations(Constants.FrameType[1]);
        // Each adapter gets the same frame type that chose its folder, so the adapter and its
        // paths always agree.
        rv_creations_portrait.setAdapter(new MyCreationAdapter(this, Constants.FrameType[0], portrait));
        rv_creations_landscape.setAdapter(new MyCreationAdapter(this, Constants.FrameType[1], landscape));
    }

    private ArrayList<String> loadCreations(String frameType) {
        ArrayList<String> images = new ArrayList<>();
        // The path is <Pictures dir>/<FolderName>/<frameType>. A missing or unreadable folder
        // makes listFiles return null, and the next check turns that into an empty list.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constants.FolderName + "/" + frameType);
        File[] files = dir.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    // Because b comes before a, the order is by modification time, descending. A
                    // file changed at 2000 ms sorts before one changed at 1000 ms.
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                // Subfolders are skipped rather than walked, and every other file is listed
                // whatever its type.
                if (file.isFile()) {
                    images.add(file.getAbsolutePath());
                }
            }
        }
        return images;
    }
}
