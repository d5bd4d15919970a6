package com.landarel.backgroundremover.naturephotoframe.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentUtils {

    public static final String stickerFragment = "stickerFragment";

    /* Adds the fragment to the container under the tag, so findFragmentByTag finds it later. */
    public static void addFragment(int containerId, String tag, FragmentActivity activity, Fragment fragment) {
        // commit() runs later on the main thread, so findFragmentByTag sees the fragment only
        // after that. Called after the activity saved its state, it throws.
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
    }
}
