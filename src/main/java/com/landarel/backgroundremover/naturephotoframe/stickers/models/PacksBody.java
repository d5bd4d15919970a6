package com.landarel.backgroundremover.naturephotoframe.stickers.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the sticker packs call: {"access":"14","type":"sticker","categ_id":1}.
 * The offline fields stay on the device: they name the bundled pack used when the call fails.
 */
public class PacksBody {

    @SerializedName("access")
    @Expose
    private String access;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * An Integer, unlike the other fields, so it is sent as a number ("categ_id":1). Null leaves
     * it out.
     */
    @SerializedName("categ_id")
    @Expose
    private Integer categId;

    private String offlinePackPath;

    private boolean offlinePackStatus;

    public void setAccess(String access) {
        this.access = access;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategId(Integer categId) {
        this.categId = categId;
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
