/*
 * Carries one sticker as Gson reads it from the packs reply. The adapter hands packFile straight
 * to Glide, so any string Glide accepts, such as a URL or an asset URI, works here. Only packFile
 * has a setter, used for stickers built on the device, and id has no getter.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sticker from the packs call: {"id":"1","pack_file":"http://.../stickers/img/shapes_1.png","event":"stkr_shapes_1"}.
 */
public class PacksResponse {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("pack_file")
    @Expose
    private String packFile;

    @SerializedName("event")
    @Expose
    private String event;

    public String getPackFile() {
        return packFile;
    }

    public void setPackFile(String packFile) {
        this.packFile = packFile;
    }

    public String getEvent() {
        return event;
    }
}
