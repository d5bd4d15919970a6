/*
 * Shows a list of packs with one cover image per row, and hands the whole list with the tapped
 * position to the MainViewHolder_callBack given to the constructor.
 */
package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {

    private final List<GetPacksData> mRecyclerViewItemsList;
    Context mContext;

    /**
     * Set in the constructor and called on every cover tap, so a null callback makes taps throw.
     */
    public MainViewHolder_callBack mainViewHolder_callBack;

    /**
     * Receives the adapter's own list rather than a copy, and the receiver indexes it with the
     * position to get the tapped pack.
     */
    public interface MainViewHolder_callBack {
        void onItemClick(List<GetPacksData> myGetPacksDataList, int position);
    }


    public static class MainViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_frame_item_main;

        public MainViewHolder(View v) {
            super(v);

            iv_frame_item_main = v.findViewById(R.id.iv_frame_item_main);

        }
    }


    public MainAdapter(List<GetPacksData> recyclerViewItems, Context context, MainViewHolder_callBack mainViewHolder_callBack) {
        mRecyclerViewItemsList = recyclerViewItems;
        mContext = context;
        this.mainViewHolder_callBack = mainViewHolder_callBack;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.main_item, parent, false);
        return new MainViewHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {

        final GetPacksData getPacksData = mRecyclerViewItemsList.get(position);

        // Covers bypass disk and memory caching, so every bind loads the cover again, including
        // when a row scrolls back into view.
        Glide.with(mContext).load(getPacksData.getPackCover()).
                encodeQuality(75)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.iv_frame_item_main);

        // The position here is the one captured at bind time.
        holder.iv_frame_item_main.setOnClickListener(view ->
                mainViewHolder_callBack.onItemClick(mRecyclerViewItemsList, position));


    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItemsList.size();
    }


}
