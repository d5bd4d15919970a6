package com.landarel.backgroundremover.naturephotoframe.classes;

import android.graphics.drawable.Drawable;

/**
 * One tool of an editor's bottom bar: its icon and its label.
 */
public class DataModel {

    /**
     * Both fields are fixed at construction. The adapter reads them on every bind.
     */
    private final Drawable drawable;
    private final String name;

    public DataModel(Drawable drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }
}
