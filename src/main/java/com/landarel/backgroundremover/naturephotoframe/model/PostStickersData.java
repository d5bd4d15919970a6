/*
 * Mirrors PostCategoriesData field for field, with the same JSON keys trending, common, app and
 * limit.
 */
package com.landarel.backgroundremover.naturephotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostStickersData {


    /**
     * Left unset, trending and common stay null and default Gson output omits them rather than
     * sending false.
     */
    @SerializedName("trending")
    @Expose
    private Boolean trending;


    @SerializedName("common")
    @Expose
    private Boolean common;



    @SerializedName("app")
    @Expose
    private int app;

    /**
     * Unlike the flags, app and limit are int, so they are sent as 0 when never set.
     */
    @SerializedName("limit")
    @Expose
    private int limit;



    public Boolean getTrending() {
        return trending;
    }

    public void setTrending(Boolean trending) {
        this.trending = trending;
    }

    public Boolean getCommon() {
        return common;
    }

    public void setCommon(Boolean common) {
        this.common = common;
    }

    public int getApp() {
        return app;
    }

    public void setApp(int app) {
        this.app = app;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
