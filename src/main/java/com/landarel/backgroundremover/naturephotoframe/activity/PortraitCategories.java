/*
 * Shows one row per category and opens the frame list for the tapped one. The parallel arrays are
 * all indexed by the same position. nameIds gives the row text, and folders gives the bundled
 * asset folder, used both for thumbnails and for the extras. keys and events are strings passed
 * along on tap. A subclass can replace the arrays, the title and the target class in its
 * constructor. This works because these field initialisers run before the subclass constructor,
 * and onCreate reads the fields only later.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.CategoryListAdapter;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

/**
 * Lists the portrait categories; a tap opens PortraitFrameSelectionApi on that category.
 * Mountain and desert have no bundled frames (server frames only): their folders hold no assets, so a
 * frame list the editor opens on them (ActivityFrameSelection lists every category's folder) finds none.
 */
public class PortraitCategories extends AppCompatActivity implements CategoryListAdapter.OnCategoryClickListener {

    /**
     * All the arrays must have the same length and order. The row count comes from names, which is
     * built from nameIds. So a shorter keys, events or folders array fails with an index error on
     * bind or on tap.
     */
    protected String[] keys = {Constants.portraitGreeneryFrames, Constants.portraitSeaFrames, Constants.portraitSkyFrames,
            Constants.portraitNeonFrames, Constants.mountainFrames, Constants.desertFrames};
    protected String[] events = {"port_green_frame", "port_sea_frame", "port_sky_frame",
            "port_neon_frame", "port_mountain_frame", "port_desert_frame"};
    protected String[] folders = {Constants.portraitGreeneryFramesAssetFolder, Constants.portraitSeaFramesAssetFolder,
            Constants.portraitSkyFramesAssetFolder, Constants.portraitNeonFramesAssetFolder,
            "frames/portrait_mountain", "frames/portrait_desert"};
    protected int[] nameIds = {R.string.scr_cat_greenery, R.string.scr_cat_sea, R.string.scr_cat_sky,
            R.string.scr_cat_neon, R.string.scr_cat_mountain, R.string.scr_cat_desert};
    protected int title = R.string.scr_portrait_categories_title;
    protected Class<?> frameList = PortraitFrameSelectionApi.class;
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);
        ((TextView) findViewById(R.id.tv_categories_title)).setText(title);
        // Names are resolved once here and reused by the adapter and by onCategoryClick, so the
        // cate_name extra carries the localized text.
        names = new String[nameIds.length];
        for (int i = 0; i < names.length; i++)
            names[i] = getString(nameIds[i]);

        findViewById(R.id.iv_categories_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rv_categories = findViewById(R.id.rv_categories);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories.setAdapter(new CategoryListAdapter(this, names, folders, this));
    }

    @Override
    public void onCategoryClick(int position) {
        Intent intent = new Intent(this, frameList);
        intent.putExtra("cate_name", names[position]);
        intent.putExtra("activity", keys[position]);
        intent.putExtra("firebase_event", events[position]);
        intent.putExtra("folderName", folders[position]);
        intent.putExtra("frameAssetPath", "file:///android_asset/" + folders[position]);
        intent.putExtra("thumbAssetPath", "file:///android_asset/" + folders[position]);
        startActivity(intent);
    }
}
