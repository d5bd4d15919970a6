package com.landarel.backgroundremover.naturephotoframe.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.CategoryListAdapter;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

/**
 * Lists the landscape categories; a tap opens LandFrameSelectionApi on that category.
 * Mountain, desert and sun and moon have no bundled folder (server frames only), so their folder is "".
 */
public class LandscapeCategories extends AppCompatActivity implements CategoryListAdapter.OnCategoryClickListener {

    private final String[] keys = {Constants.landFramesCat1, Constants.landFramesCat4, Constants.landFramesCat5,
            Constants.landFramesCat6, Constants.landmountainFrames, Constants.landdesertFrames, Constants.landsunmoonFrames};
    private final String[] events = {"land_green_frame", "land_sea_frame", "land_sky_frame",
            "land_neon_frame", "land_mountain_frame", "land_desert_frame", "land_sunmoon_frame"};
    private final String[] folders = {Constants.landgreenaryFramesAssetFolder, Constants.landseaFramesAssetFolder,
            Constants.landskyFramesAssetFolder, Constants.landneonFramesAssetFolder, "", "", ""};
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_categories);
        names = new String[]{getString(R.string.scr_cat_greenery), getString(R.string.scr_cat_sea), getString(R.string.scr_cat_sky),
                getString(R.string.scr_cat_neon), getString(R.string.scr_cat_mountain), getString(R.string.scr_cat_desert),
                getString(R.string.scr_cat_sunmoon)};

        findViewById(R.id.iv_categories_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rv_categories = findViewById(R.id.rv_categories);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories.setAdapter(new CategoryListAdapter(this, names, folders, this));
    }

    @Override
    public void onCategoryClick(int position) {
        Intent intent = new Intent(this, LandFrameSelectionApi.class);
        intent.putExtra("cate_name", names[position]);
        intent.putExtra("activity", keys[position]);
        intent.putExtra("firebase_event", events[position]);
        intent.putExtra("folderName", folders[position]);
        intent.putExtra("frameAssetPath", "file:///android_asset/" + folders[position]);
        intent.putExtra("thumbAssetPath", "file:///android_asset/" + folders[position]);
        startActivity(intent);
    }
}
