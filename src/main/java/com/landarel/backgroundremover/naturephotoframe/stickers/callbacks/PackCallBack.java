/*
 * Receives the tapped sticker's position together with the list that the position indexes.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.callbacks;

import com.landarel.backgroundremover.naturephotoframe.stickers.models.PacksResponse;

import java.util.List;

public interface PackCallBack {
    void packsCallBack(int position, List<PacksResponse> packsResponse);
}
