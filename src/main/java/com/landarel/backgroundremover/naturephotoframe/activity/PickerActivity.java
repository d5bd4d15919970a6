/*
 * Finds image files on shared storage and lets the user pick one. onCreate sets up a three-column
 * grid with an empty list. A background thread then walks the Pictures and DCIM folders through
 * collect, which recurses into subfolders and keeps names that isImage accepts. The thread sorts
 * the hits newest first and hands them to the UI thread. The adapter reads the shared pictures
 * list, and a tap goes to onPictureClicked, which sends back a one-element list and finishes.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.landarel.backgroundremover.naturephotoframe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gallery picker: lists the pictures under the public Pictures and DCIM folders in a 3-column
 * grid. Returns RESULT_OK with an ArrayList of Image under "imagePath"; back returns
 * RESULT_CANCELED. The editors ask for one photo ("checkPhoto" true): the first tap returns it.
 */
public class PickerActivity extends AppCompatActivity {

    /**
     * Each entry is matched against the end of the lower-cased name. So IMG.JPG counts, but
     * photo.jpg.txt does not.
     */
    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp"};

    /**
     * The worker thread builds its own list, and the copy into this one happens inside
     * runOnUiThread. As a result the adapter never reads a half-filled list.
     */
    private final List<File> pictures = new ArrayList<>();
    private PickerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);

        findViewById(R.id.iv_picker_back).setOnClickListener(v -> onBackPressed());

        RecyclerView rv_picker = findViewById(R.id.rv_picker);
        rv_picker.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new PickerAdapter(this);
        rv_picker.setAdapter(adapter);

        // The folders are walked off the main thread; the list is shown when the walk ends.
        new Thread(() -> {
            List<File> found = new ArrayList<>();
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found);
            collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found);
            // The hits are sorted before the hand-off, so the UI thread does no sorting.
            Collections.sort(found, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            // Clearing first means the list holds exactly what the walk found.
            // notifyDataSetChanged must follow the swap, or the grid keeps showing zero items.
            runOnUiThread(() -> {
                pictures.clear();
                pictures.addAll(found);
                adapter.notifyDataSetChanged();
            });
        }).start();
    }

    private static void collect(File dir, List<File> out) {
        // A null folder, or one that cannot be read, gives no files and no error. So a device
        // without a DCIM folder still lists its Pictures.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The walk is depth-first: a subfolder's files are added before its later
                // siblings. The sort afterwards makes this order irrelevant.
                collect(file, out);
            } else if (isImage(file.getName())) {
                out.add(file);
            }
        }
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        for (String ext : EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private void onPictureClicked(int position) {
        File file = pictures.get(position);
        ArrayList<Image> images = new ArrayList<>();
        // The list position serves as the Image id. The result is a one-element list, even though
        // the extra's type could hold several.
        images.add(new Image(position, file.getName(), file.getAbsolutePath()));
        Intent data = new Intent();
        data.putParcelableArrayListExtra("imagePath", images);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Setting the cancelled result before finishing lets the caller tell a back press from a
        // pick.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    private class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.ViewHolder> {
        private final Context mContext;

        PickerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            File file = pictures.get(position);
            Glide.with(mContext).load(file).centerCrop().placeholder(R.drawable.scr_thumb_placeholder).into(holder.iv_picker_thumb);
            // The position captured at bind time is used when the row is tapped. The list is only
            // ever replaced as a whole, followed by a full refresh.
            holder.itemView.setOnClickListener(v -> onPictureClicked(position));
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_picker_thumb;

            ViewHolder(View v) {
                super(v);
                iv_picker_thumb = v.findViewById(R.id.iv_picker_thumb);
            }
        }
    }
}
