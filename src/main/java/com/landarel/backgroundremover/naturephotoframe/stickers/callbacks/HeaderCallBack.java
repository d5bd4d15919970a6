/*
 * Receives the tapped category's position together with the list that the position indexes.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.callbacks;

import com.landarel.backgroundremover.naturephotoframe.stickers.models.HeaderResponse;

import java.util.List;

public interface HeaderCallBack {
    void headerCallBack(int position, List<HeaderResponse> headerResponse);
}
