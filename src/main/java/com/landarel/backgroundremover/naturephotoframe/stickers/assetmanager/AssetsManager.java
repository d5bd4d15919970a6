package com.landarel.backgroundremover.naturephotoframe.stickers.assetmanager;

/**
 * The sticker packs bundled in assets: category i is named headerNames[i] and its stickers are
 * assets/packsPath[i]/1.png .. N.png.
 */
public class AssetsManager {
    /**
     * Parallel to packsPath: index i of both arrays must describe the same category.
     */
    public static String[] headerNames = {"Shapes", "Hearts", "Stars"};
    public static String[] packsPath = {"stickers/shapes", "stickers/hearts", "stickers/stars"};
}
