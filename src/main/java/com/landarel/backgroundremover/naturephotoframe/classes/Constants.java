/*
 * Plain string constants shared by the frame screens and editors, with no state and no methods.
 * The landscape editor reads FrameType[1] and FolderName when saving. On API 29 and up it passes
 * FrameType[1] alone to the gallery saver. On older versions it joins both into the subpath
 * "NaturePhotoFrame/Landscape".
 */
package com.landarel.backgroundremover.naturephotoframe.classes;

/**
 * Category keys (the same strings the frames API uses as "asset_category"), bundled frame asset
 * folders and save locations.
 */
public class Constants {

    public static final String WEBP = ".webp";

    /**
     * Index 0 is portrait and index 1 is landscape. The landscape editor reads index 1, so
     * reordering the array would change where its saves go.
     */
    public static final String[] FrameType = {"Portrait", "Landscape"};
    public static final String FolderName = "NaturePhotoFrame";

    // Portrait category keys
    public static final String portraitGreeneryFrames = "portrait_greenery";
    public static final String portraitSeaFrames = "portrait_sea";
    public static final String portraitSkyFrames = "portrait_sky";
    public static final String portraitNeonFrames = "portrait_neon";
    /**
     * mountainFrames and desertFrames drop the portrait prefix in their field names, but their
     * values still carry it.
     */
    public static final String mountainFrames = "portrait_mountain";
    public static final String desertFrames = "portrait_desert";

    // Landscape category keys
    public static final String landGreeneryFrames = "landscape_greenery";
    public static final String landSeaFrames = "landscape_sea";
    public static final String landSkyFrames = "landscape_sky";
    public static final String landNeonFrames = "landscape_neon";
    public static final String landmountainFrames = "landscape_mountain";
    public static final String landdesertFrames = "landscape_desert";
    /**
     * The mountain, desert and sunmoon keys have no bundled asset folder among those below.
     */
    public static final String landsunmoonFrames = "landscape_sunmoon";

    // Bundled frame folders in assets, each holding 1.webp .. N.webp
    public static final String portraitMainFramesAssetFolder = "frames/portrait_main";
    /**
     * Each folder is "frames/" followed by the matching category key, except portrait_main, which
     * has no key.
     */
    public static final String portraitGreeneryFramesAssetFolder = "frames/portrait_greenery";
    public static final String portraitSeaFramesAssetFolder = "frames/portrait_sea";
    public static final String portraitSkyFramesAssetFolder = "frames/portrait_sky";
    public static final String portraitNeonFramesAssetFolder = "frames/portrait_neon";
    public static final String landGreeneryFramesAssetFolder = "frames/landscape_greenery";
    public static final String landSeaFramesAssetFolder = "frames/landscape_sea";
    public static final String landSkyFramesAssetFolder = "frames/landscape_sky";
    public static final String landNeonFramesAssetFolder = "frames/landscape_neon";
}
