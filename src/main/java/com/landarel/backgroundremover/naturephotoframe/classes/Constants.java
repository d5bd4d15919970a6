package com.landarel.backgroundremover.naturephotoframe.classes;

/**
 * Category keys (the same strings the frames API uses as "asset_category"), bundled frame asset
 * folders and save locations.
 */
public class Constants {

    public static final String WEBP = ".webp";

    public static final String[] FrameType = {"Portrait", "Landscape"};
    public static final String FolderName = "NaturePhotoFrame";

    // Portrait category keys
    public static final String potraitFramesCat1 = "portrait_greenery";
    public static final String dpotraitFramesCat4 = "portrait_sea";
    public static final String potraitFramesCat5 = "portrait_sky";
    public static final String potraitFramesCat6 = "portrait_neon";
    public static final String mountainFrames = "portrait_mountain";
    public static final String desertFrames = "portrait_desert";

    // Landscape category keys
    public static final String landFramesCat1 = "landscape_greenery";
    public static final String landFramesCat4 = "landscape_sea";
    public static final String landFramesCat5 = "landscape_sky";
    public static final String landFramesCat6 = "landscape_neon";
    public static final String landmountainFrames = "landscape_mountain";
    public static final String landdesertFrames = "landscape_desert";
    public static final String landsunmoonFrames = "landscape_sunmoon";

    // Bundled frame folders in assets, each holding 1.webp .. N.webp
    public static final String potraitmainFramesAssetFolder = "frames/portrait_main";
    public static final String potraitgreenaryFramesAssetFolder = "frames/portrait_greenery";
    public static final String potraitseaFramesAssetFolder = "frames/portrait_sea";
    public static final String potraitskyFramesAssetFolder = "frames/portrait_sky";
    public static final String potraitneonFramesAssetFolder = "frames/portrait_neon";
    public static final String landgreenaryFramesAssetFolder = "frames/landscape_greenery";
    public static final String landseaFramesAssetFolder = "frames/landscape_sea";
    public static final String landskyFramesAssetFolder = "frames/landscape_sky";
    public static final String landneonFramesAssetFolder = "frames/landscape_neon";
}
