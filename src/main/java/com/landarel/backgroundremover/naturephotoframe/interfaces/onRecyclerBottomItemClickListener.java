package com.landarel.backgroundremover.naturephotoframe.interfaces;

import android.view.View;

/* Told which tool of an editor's bottom bar was tapped. */
public interface onRecyclerBottomItemClickListener {
    /**
     * position is the tapped tool's index in the bottom bar's list.
     */
    void onRecyclerBottomItemClickListner(View view, int position);
}
