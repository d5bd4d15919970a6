package com.landarel.backgroundremover.naturephotoframe.activity;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

/**
 * Lists the landscape categories; a tap opens LandFrameSelectionApi on that category.
 * Mountain, desert and sun and moon have no bundled frames (server frames only): their folders hold no
 * assets, as in PortraitCategories.
 */
public class LandscapeCategories extends PortraitCategories {

    /**
     * Superclass field initializers run before this constructor body, so these assignments replace
     * every portrait array before onCreate reads them. The four arrays are parallel: index i of
     * keys, events, folders and nameIds is one category, so all must keep the same length and
     * order.
     */
    public LandscapeCategories() {
        keys = new String[]{Constants.landGreeneryFrames, Constants.landSeaFrames, Constants.landSkyFrames,
                Constants.landNeonFrames, Constants.landmountainFrames, Constants.landdesertFrames, Constants.landsunmoonFrames};
        events = new String[]{"land_green_frame", "land_sea_frame", "land_sky_frame",
                "land_neon_frame", "land_mountain_frame", "land_desert_frame", "land_sunmoon_frame"};
        // The last three folders are plain asset paths rather than Constants entries.
        folders = new String[]{Constants.landGreeneryFramesAssetFolder, Constants.landSeaFramesAssetFolder,
                Constants.landSkyFramesAssetFolder, Constants.landNeonFramesAssetFolder,
                "frames/landscape_mountain", "frames/landscape_desert", "frames/landscape_sunmoon"};
        nameIds = new int[]{R.string.scr_cat_greenery, R.string.scr_cat_sea, R.string.scr_cat_sky, R.string.scr_cat_neon,
                R.string.scr_cat_mountain, R.string.scr_cat_desert, R.string.scr_cat_sunmoon};
        title = R.string.scr_landscape_categories_title;
        frameList = LandFrameSelectionApi.class;
    }
}
