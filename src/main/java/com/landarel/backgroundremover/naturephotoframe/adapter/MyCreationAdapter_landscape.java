package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landarel.backgroundremover.naturephotoframe.R;

import java.util.ArrayList;

/**
 * A grid of saved images using the improved item layout; clicks go to an optional listener.
 */
public class MyCreationAdapter_landscape extends RecyclerView.Adapter<MyCreationAdapter_landscape.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private final Context mContext;
    private final ArrayList<String> mImages;


    // data is passed into the constructor
    public MyCreationAdapter_landscape(Context mContext, ArrayList<String> data) {
        this.mContext = mContext;
        mImages = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_items_improved, parent, false);
        return new ViewHolder(view);
    }

    // binds the image to the ImageView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Loads with Glide's default caching, unlike the frame adapters.
        Glide.with(mContext)
                .load(mImages.get(position))
                .into(holder.pictureView);
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mImages.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        ImageView pictureView;

        ViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.imageview);
            pictureView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Uses getAdapterPosition, which can be NO_POSITION (-1) during a layout change; the
            // listener must check for it before indexing.
            if (mClickListener != null) mClickListener.onItemClickSavedImage(view,getAdapterPosition());
        }
    }

    // convenience method for getting data at click position
    public String getItem(int id) {
        return mImages.get(id);
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // implemented by the caller to respond to click events
    public interface ItemClickListener {
        void onItemClickSavedImage(View picture_view,int position);
    }

    /**
     * Ids equal positions, so they are only stable while the list is unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
