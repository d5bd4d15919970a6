/*
 * Fills a RecyclerView grid of frames from a list of DataSet items. Each row shows a thumbnail, a
 * 1-based "Frame n" label, a lock button and a download icon. Rows up to offlineFramesLimit are
 * always open. Later rows show the lock until isRewardedWatched is true, and they start a
 * background fetch of the full image that decides whether the download icon shows. A click on a
 * later row fetches the full image first and records in the DataSet whether it loaded, while an
 * open row is reported at once; either way the row goes out through FrameSelectionAdapter_callBack
 * with its position.
 */
package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;

import java.util.List;

public class AdapterFrameSelection extends RecyclerView.Adapter<AdapterFrameSelection.FrameViewHolder> {

    public static final int IMAGE_VIEW_TYPE = 0;
    public static final int BANNER_ADVIEW_TYPE = 1;
    public static final int LOADING_AD_VIEW_TYPE = 2;
    private final List<DataSet> mRecyclerViewItemsList;
    private final Context mContext;
    /**
     * Index of the last open row: with 4, positions 0 to 4 (five frames) need no reward, and
     * position 5 is the first gated one.
     */
    private int offlineFramesLimit = 4;
    public FrameSelectionAdapter_callBack frameSelectionAdapter_callBack;
    /**
     * True when an in-app purchase is stored or a reward was watched; it is read at bind time for
     * the lock button and again when a click's load finishes.
     */
    private boolean isRewardedWatched;


    public AdapterFrameSelection(List<DataSet> recyclerViewItems, Context context, boolean isRewardedWatched, FrameSelectionAdapter_callBack frameSelectionAdapter_callBack) {
        this.mRecyclerViewItemsList = recyclerViewItems;
        this.mContext = context;
        // A stored "inApp" purchase flag overrides the passed value, so a buyer never sees locks.
        if (getPrefForInAPPPurchase("inApp")) {
            this.isRewardedWatched = true;
        } else {
            this.isRewardedWatched = isRewardedWatched;
        }
        this.frameSelectionAdapter_callBack = frameSelectionAdapter_callBack;
    }
    /**
     * Only updates the field, so rows already on screen keep their lock state until they are bound
     * again; pending and later clicks still read the new value.
     */
    public void refreshRewardedCheck(boolean isRewardedWatched){
        this.isRewardedWatched= isRewardedWatched;
    }
    /**
     * Reads a boolean from the private "inAppPurchase" preferences file and returns false when the
     * key is absent.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    public interface FrameSelectionAdapter_callBack {
        void onClickListener(DataSet dataSet, int currentPosition);
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every viewType gets the same frame_item layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.frame_item, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, final int position) {
        Log.d("pakistan", "holder: " + mRecyclerViewItemsList);
        final DataSet dataSet = mRecyclerViewItemsList.get(position);
        // A recycled holder's full-image load for its earlier row is cancelled, so its callback
        // cannot toggle this row's download icon.
        Glide.with(mContext).clear(holder.imageTarget);


        // The thumbnail skips both the disk and the memory cache, so each bind fetches it again.
        // The listener hides the progress bar on success and on failure, and returning false lets
        // Glide still put the result or the error into the view.
        Glide.with(mContext).load(dataSet.getImageTHUMB())
                .encodeQuality(50)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                 .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    holder.progress_frame_item.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    holder.progress_frame_item.setVisibility(View.GONE);
                                    return false;
                                }
                            })

                .into(holder.iv_img_frame_item);


        // Worked example with the limit of 4: position 4 takes the else branch and is open, while
        // position 5 enters here.
        if (position > offlineFramesLimit) {

            if (!isRewardedWatched) {
                holder.btn_locked_frame_item.setVisibility(View.VISIBLE);
            } else {
                holder.btn_locked_frame_item.setVisibility(View.GONE);
            }
            // Fetches the full image in the background so a successful load hides the download
            // icon. It uses a SimpleTarget, which has no view, so the holder keeps it to cancel it
            // when it is bound again.
            holder.imageTarget = Glide.with(mContext).load(dataSet.getImageURL()).encodeQuality(50)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            holder.iv_download_frame_item.setVisibility(View.GONE);

                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The download icon appears only on an unlocked row, so a locked row
                            // shows just the lock button.
                            if (holder.btn_locked_frame_item.getVisibility() == View.GONE)
                                holder.iv_download_frame_item.setVisibility(View.VISIBLE);
                            super.onLoadFailed(errorDrawable);
                        }
                    });

        } else {
            holder.iv_download_frame_item.setVisibility(View.GONE);
            holder.btn_locked_frame_item.setVisibility(View.GONE);
        }


        // position and dataSet are captured at bind time, so the click reports the row as it was
        // when it was bound.
        holder.iv_img_frame_item.setOnClickListener(view -> {
            if (position > offlineFramesLimit) {
                // preload fetches the full image without a view, and the click is reported only
                // when this load ends.
                Glide.with(mContext)
                        .load(dataSet.getImageURL())
                        .encodeQuality(50)
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                Log.d("pakistan", "onLoadFailed: ");
                                // A failed load marks the DataSet with setNotCached(false), and
                                // the click is still reported.
                                dataSet.setRewardedWatched(isRewardedWatched);
                                dataSet.setNotCached(false);
                                frameSelectionAdapter_callBack.onClickListener(mRecyclerViewItemsList.get(position), position);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Log.d("pakistan", "onResourceReady: ");
                                Log.d("pakistan", "rewarded: " + isRewardedWatched);
                                // isRewardedWatched is read here, when the load ends, so a
                                // refreshRewardedCheck made after binding is seen.
                                dataSet.setRewardedWatched(isRewardedWatched);
                                dataSet.setNotCached(true);
                                frameSelectionAdapter_callBack.onClickListener(mRecyclerViewItemsList.get(position), position);
                                return false;
                            }
                        })
                        .preload();
            } else {
                Log.d("pakistan", "onBindViewHolder: ");
                // Open rows are reported as rewarded and cached without any load.
                dataSet.setRewardedWatched(true);
                dataSet.setNotCached(true);
                frameSelectionAdapter_callBack.onClickListener(mRecyclerViewItemsList.get(position), position);
            }
        });

        holder.tv_frame_item.setText("Frame " + (position + 1));


    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItemsList.size();
    }

    /**
     * imageTarget holds the background full-image load for the row last bound; it is null until a
     * gated row is bound.
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img_frame_item;

        TextView tv_frame_item;
        Button btn_locked_frame_item;
        ImageView iv_download_frame_item;
        ProgressBar progress_frame_item;
        Target<Drawable> imageTarget;
        public FrameViewHolder(View v) {
            super(v);
            iv_img_frame_item = v.findViewById(R.id.iv_img_frame_item);
            tv_frame_item = v.findViewById(R.id.tv_frame_item);
            btn_locked_frame_item = v.findViewById(R.id.btn_locked_frame_item);
            iv_download_frame_item = v.findViewById(R.id.iv_download_frame_item);
            progress_frame_item = v.findViewById(R.id.progress_frame_item);
        }
    }

}
