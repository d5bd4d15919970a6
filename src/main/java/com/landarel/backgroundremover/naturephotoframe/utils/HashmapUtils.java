package com.landarel.backgroundremover.naturephotoframe.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The process-wide sticker lock table: category name to locked flag, and the category names in
 * header order (a header's position indexes stickerKeysList).
 */
public class HashmapUtils {
    /**
     * Static, so unlocks last only as long as the process does. A new process starts with both
     * collections empty.
     */
    public static HashMap<String, Boolean> stickerLockHmap = new HashMap<>();
    public static ArrayList<String> stickerKeysList = new ArrayList<>();
}
