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
 * Same behaviour as the landscape adapter and the same item layout; only the class name differs.
 */
public class MyCreationAdapter_portrait extends RecyclerView.Adapter<MyCreationAdapter_portrait.ViewHolder> {

    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private final Context mContext;
    private final ArrayList<String> mImages;


    // data is passed into the constructor
    public MyCreationAdapter_portrait(Context mContext, ArrayList<String> data) {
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
        // Uses Glide's default caching; a path that fails to load leaves the view empty.
        Glide.with(mContext).load(mImages.get(position)).into(holder.pictureView);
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
            // A null listener ignores the click. The position can be NO_POSITION (-1) while the
            // layout is updating.
            if (mClickListener != null)
                mClickListener.onItemClickSavedImage(view, getAdapterPosition());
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
        void onItemClickSavedImage(View picture_view, int position);
    }

    /**
     * Ids equal positions, so they shift when items are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

}
