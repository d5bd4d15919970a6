/*
 * Carries one sticker category as Gson reads it from the headers reply. The two offline fields
 * lack Expose, so Gson ignores them; they mark a category built on the device and name its asset
 * folder. The id, access and other values are strings even when they look numeric. Only event has
 * no setter, so categories built on the device leave it null.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sticker category from the headers call: {"id":"1","name":"Shapes","access":"14","type":"sticker","event":"stkr_shapes"}.
 * The offline fields are not part of the JSON; they are set only on the bundled categories.
 */
public class HeaderResponse {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("access")
    @Expose
    private String access;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("event")
    @Expose
    private String event;

    /**
     * Folder, relative to assets, that offlinePacks scans for numbered PNGs. It is null for
     * categories parsed from JSON.
     */
    private String offlinePackPath;

    /**
     * Stays at the default false for parsed categories, because the Expose-only Gson never touches
     * this field.
     */
    private boolean offlinePackStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEvent() {
        return event;
    }

    public String getOfflinePackPath() {
        return offlinePackPath;
    }

    public void setOfflinePackPath(String offlinePackPath) {
        this.offlinePackPath = offlinePackPath;
    }

    public boolean getOfflinePackStatus() {
        return offlinePackStatus;
    }

    public void setOfflinePackStatus(boolean offlinePackStatus) {
        this.offlinePackStatus = offlinePackStatus;
    }
}
