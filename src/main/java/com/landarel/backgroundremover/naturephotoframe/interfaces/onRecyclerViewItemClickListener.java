package com.landarel.backgroundremover.naturephotoframe.interfaces;

import android.view.View;

/* Told which item of a list was tapped. */
public interface onRecyclerViewItemClickListener {
    /**
     * position indexes the adapter's list; view is the tapped item.
     */
    void onRecyclerItemClickListner(View view, int position);
}
