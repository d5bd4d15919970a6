/*
 * Holds the three string fields that Gson writes as the headers request body. The view model's
 * Gson reads and writes only fields marked with Expose. Fields left unset stay null, and Gson
 * omits null fields by default.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the sticker headers call: {"common":"true","trending":"true","app":"14"}.
 */
public class HeaderBody {

    @SerializedName("common")
    @Expose
    private String common;

    @SerializedName("trending")
    @Expose
    private String trending;

    @SerializedName("app")
    @Expose
    private String app;

    public void setCommon(String common) {
        this.common = common;
    }

    public void setTrending(String trending) {
        this.trending = trending;
    }

    public void setApp(String app) {
        this.app = app;
    }
}
