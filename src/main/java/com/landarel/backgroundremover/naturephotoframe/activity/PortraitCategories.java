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
 * Lists the portrait categories; a tap opens PortraitFrameSelectionApi on that category.
 * Mountain and desert have no bundled frames (server frames only): their folders hold no assets, so a
 * frame list the editor opens on them (ActivityFrameSelection lists every category's folder) finds none.
 */
public class PortraitCategories extends AppCompatActivity implements CategoryListAdapter.OnCategoryClickListener {

    private final String[] keys = {Constants.potraitFramesCat1, Constants.dpotraitFramesCat4, Constants.potraitFramesCat5,
            Constants.potraitFramesCat6, Constants.mountainFrames, Constants.desertFrames};
    private final String[] events = {"port_green_frame", "port_sea_frame", "port_sky_frame",
            "port_neon_frame", "port_mountain_frame", "port_desert_frame"};
    private final String[] folders = {Constants.potraitgreenaryFramesAssetFolder, Constants.potraitseaFramesAssetFolder,
            Constants.potraitskyFramesAssetFolder, Constants.potraitneonFramesAssetFolder, "frames/portrait_mountain", "frames/portrait_desert"};
    private String[] names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait_categories);
        names = new String[]{getString(R.string.scr_cat_greenery), getString(R.string.scr_cat_sea), getString(R.string.scr_cat_sky),
                getString(R.string.scr_cat_neon), getString(R.string.scr_cat_mountain), getString(R.string.scr_cat_desert)};

        findViewById(R.id.iv_categories_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rv_categories = findViewById(R.id.rv_categories);
        rv_categories.setLayoutManager(new LinearLayoutManager(this));
        rv_categories.setAdapter(new CategoryListAdapter(this, names, folders, this));
    }

    @Override
    public void onCategoryClick(int position) {
        Intent intent = new Intent(this, PortraitFrameSelectionApi.class);
        intent.putExtra("cate_name", names[position]);
        intent.putExtra("activity", keys[position]);
        intent.putExtra("firebase_event", events[position]);
        intent.putExtra("folderName", folders[position]);
        intent.putExtra("frameAssetPath", "file:///android_asset/" + folders[position]);
        intent.putExtra("thumbAssetPath", "file:///android_asset/" + folders[position]);
        startActivity(intent);
    }
}
