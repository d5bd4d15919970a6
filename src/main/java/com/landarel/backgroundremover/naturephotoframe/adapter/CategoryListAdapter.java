/*
 * Binds parallel name and folder arrays to category rows and reports taps by position to the
 * listener. The arrays are stored as given, not copied. The row count is the length of names, so
 * folders must be at least as long.
 */
package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landarel.backgroundremover.naturephotoframe.R;

/**
 * One card per category: the bundled folder's 1.webp as thumbnail (the placeholder while it loads
 * or when the folder has none) and the category name. Used by PortraitCategories and
 * LandscapeCategories.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private final Context mContext;
    private final String[] names;
    private final String[] folders;
    private final OnCategoryClickListener listener;

    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    public CategoryListAdapter(Context context, String[] names, String[] folders, OnCategoryClickListener listener) {
        this.mContext = context;
        this.names = names;
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_category_name.setText(names[position]);
        Glide.with(mContext).load("file:///android_asset/" + folders[position] + "/1.webp")
                .placeholder(R.drawable.scr_thumb_placeholder)
                .into(holder.iv_category_thumb);
        // Only the position is reported, and the listener looks up the name, folder and other
        // values itself.
        holder.itemView.setOnClickListener(v -> listener.onCategoryClick(position));
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_category_thumb;
        TextView tv_category_name;

        ViewHolder(View v) {
            super(v);
            iv_category_thumb = v.findViewById(R.id.iv_category_thumb);
            tv_category_name = v.findViewById(R.id.tv_category_name);
        }
    }
}
