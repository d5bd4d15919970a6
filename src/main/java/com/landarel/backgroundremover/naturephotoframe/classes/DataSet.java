package com.landarel.backgroundremover.naturephotoframe.classes;

import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;

/**
 * One frame of a frame list. It is a GetPacksData, so the editors read what the frame screens
 * send: the image is the pack file, the thumbnail the pack cover and the mask the pack frame.
 */
public class DataSet extends GetPacksData {

    /**
     * These two flags exist only in this subclass. The image getters and setters write straight
     * through to the GetPacksData fields.
     */
    private boolean rewardedWatched;
    private boolean notCached;

    public String getImageURL() {
        return getPackFile();
    }

    public void setImageURL(String imageURL) {
        setPackFile(imageURL);
    }

    public String getImageTHUMB() {
        return getPackCover();
    }

    public void setImageTHUMB(String imageTHUMB) {
        setPackCover(imageTHUMB);
    }

    /**
     * No getter for the mask here: read it with getPackFrame.
     */
    public void setImageMASK(String imageMASK) {
        setPackFrame(imageMASK);
    }

    public boolean isRewardedWatched() {
        return rewardedWatched;
    }

    public void setRewardedWatched(boolean rewardedWatched) {
        this.rewardedWatched = rewardedWatched;
    }

    public boolean isNotCached() {
        return notCached;
    }

    public void setNotCached(boolean notCached) {
        this.notCached = notCached;
    }
}
