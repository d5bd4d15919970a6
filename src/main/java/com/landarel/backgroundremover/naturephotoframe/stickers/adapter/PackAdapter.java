/*
 * Loads each sticker image with Glide from its pack file, which can be a server URL or an asset
 * URI. One shared flag shows or hides a lock overlay on every cell. A tap reports the current
 * position and the list to PackCallBack whether or not the cell is locked, so the callback decides
 * what a locked tap means. customDataSetChanged swaps the flag and rebinds all cells at once.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.stickers.callbacks.PackCallBack;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.PacksResponse;

import java.util.ArrayList;

/**
 * The sticker grid of one category. Every cell shows the lock overlay while the category is locked.
 * It keeps the caller's list, so the caller refills it and calls customDataSetChanged.
 */
public class PackAdapter extends RecyclerView.Adapter<PackAdapter.PackViewHolder> {
    private final Context context;
    private final ArrayList<PacksResponse> packsResponses;
    private final PackCallBack packCallBack;
    /**
     * The flag is boxed, so it may be null. The Boolean.TRUE.equals check treats null as unlocked.
     */
    private Boolean isLocked;

    public PackAdapter(Context context, ArrayList<PacksResponse> packsResponses, PackCallBack packCallBack, Boolean isLocked) {
        this.context = context;
        this.packsResponses = packsResponses;
        this.packCallBack = packCallBack;
        this.isLocked = isLocked;
    }

    public void customDataSetChanged(Boolean isLocked) {
        this.isLocked = isLocked;
        // A full refresh is used because the flag affects every cell, not just a range of them.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_pack, parent, false);
        return new PackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PackViewHolder holder, int position) {
        // Glide ties the load to the context's lifecycle. A new load into the same ImageView
        // replaces the earlier request, so a recycled cell does not show an old sticker.
        Glide.with(context).load(packsResponses.get(position).getPackFile()).into(holder.stickerImage);
        holder.lockOverlay.setVisibility(Boolean.TRUE.equals(isLocked) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(view -> {
            int clicked = holder.getAdapterPosition();
            // Taps on a row that is being removed report NO_POSITION and are dropped.
            if (clicked != RecyclerView.NO_POSITION) {
                packCallBack.packsCallBack(clicked, packsResponses);
            }
        });
    }

    @Override
    public int getItemCount() {
        return packsResponses.size();
    }

    static class PackViewHolder extends RecyclerView.ViewHolder {
        final ImageView stickerImage;
        final ImageView lockOverlay;

        PackViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerImage = itemView.findViewById(R.id.iv_sticker_pack);
            lockOverlay = itemView.findViewById(R.id.iv_sticker_lock);
        }
    }
}
