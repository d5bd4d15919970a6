/*
 * Holds one pack record that Gson reads from JSON, binding each field to the snake_case key named
 * in its @SerializedName, and that can be passed between Android components because the class is
 * Serializable. Every field is a String except api_hit, which is an Integer. Equality rests on the
 * pack file alone, so collection lookups match packs by that file whatever their other fields
 * hold.
 */
package com.landarel.backgroundremover.naturephotoframe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Gson sets these fields by reflection, so any key absent from the JSON leaves its field null.
 */
public class GetPacksData implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pack_title")
    @Expose
    private String packTitle;
    @SerializedName("pack_category")
    @Expose
    private String packCategory;
    @SerializedName("pack_type")
    @Expose
    private String packType;
    @SerializedName("pack_cover")
    @Expose
    private String packCover;
    @SerializedName("pack_file")
    @Expose
    private String packFile;
    @SerializedName("pack_frame")
    @Expose
    private String packFrame;
    @SerializedName("pack_frame_second")
    @Expose
    private String packFrameSecond;
    @SerializedName("pack_access")
    @Expose
    private String packAccess;
    /**
     * Held as text, so any ordering by this value compares strings: "10" sorts before "9".
     */
    @SerializedName("pack_index")
    @Expose
    private String packIndex;
    @SerializedName("pack_hits")
    @Expose
    private String packHits;
    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("pack_added_on")
    @Expose
    private String packAddedOn;
    @SerializedName("pack_status")
    @Expose
    private String packStatus;
    /**
     * Boxed rather than int, so a response without api_hit leaves null instead of 0, and unboxing
     * it into an int throws NullPointerException.
     */
    @SerializedName("api_hit")
    @Expose
    private Integer apiHit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPackTitle() {
        return packTitle;
    }

    public void setPackTitle(String packTitle) {
        this.packTitle = packTitle;
    }

    public String getPackCategory() {
        return packCategory;
    }

    public void setPackCategory(String packCategory) {
        this.packCategory = packCategory;
    }

    public String getPackType() {
        return packType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public String getPackCover() {
        return packCover;
    }

    public void setPackCover(String packCover) {
        this.packCover = packCover;
    }

    public String getPackFile() {
        return packFile;
    }

    public void setPackFile(String packFile) {
        this.packFile = packFile;
    }

    public String getPackFrame() {
        return packFrame;
    }

    public void setPackFrame(String packFrame) {
        this.packFrame = packFrame;
    }

    public String getPackFrameSecond() {
        return packFrameSecond;
    }

    public void setPackFrameSecond(String packFrameSecond) {
        this.packFrameSecond = packFrameSecond;
    }

    public String getPackAccess() {
        return packAccess;
    }

    public void setPackAccess(String packAccess) {
        this.packAccess = packAccess;
    }

    public String getPackIndex() {
        return packIndex;
    }

    public void setPackIndex(String packIndex) {
        this.packIndex = packIndex;
    }

    public String getPackHits() {
        return packHits;
    }

    public void setPackHits(String packHits) {
        this.packHits = packHits;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackAddedOn() {
        return packAddedOn;
    }

    public void setPackAddedOn(String packAddedOn) {
        this.packAddedOn = packAddedOn;
    }

    public String getPackStatus() {
        return packStatus;
    }

    public void setPackStatus(String packStatus) {
        this.packStatus = packStatus;
    }

    public Integer getApiHit() {
        return apiHit;
    }

    public void setApiHit(Integer apiHit) {
        this.apiHit = apiHit;
    }


    /**
     * Two packs with the same pack file are equal even when their ids or titles differ, so
     * List.contains, indexOf and remove treat them as the same pack.
     */
    @Override
    public boolean equals(Object obj) {

        // instanceof is false for null and for other types, so both fall through to false.
        if (obj instanceof GetPacksData) {
            GetPacksData other = (GetPacksData) obj;
            // A null file on either side gives false unless both are null.
            return Objects.equals(this.getPackFile(), other.getPackFile());
        }
        return false;
    }
}
