/*
 * Shows sticker category names in a RecyclerView and marks one of them as selected. On a tap it
 * moves the mark and passes the tapped position, with the whole list, to HeaderCallBack. The
 * selected index lives only in this adapter and starts at 0. It is redrawn through two item-change
 * notifications rather than a full refresh.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.stickers.callbacks.HeaderCallBack;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.HeaderResponse;

import java.util.ArrayList;

/**
 * The row of sticker categories. It keeps the caller's list, so the caller adds to it and notifies.
 */
public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.HeaderViewHolder> {
    private final Context context;
    private final ArrayList<HeaderResponse> headerResponses;
    private final HeaderCallBack headerCallBack;
    /**
     * Index of the highlighted category. The value 0 marks the first header before any tap.
     */
    private int selectedPosition = 0;

    public HeaderAdapter(Context context, ArrayList<HeaderResponse> headerResponses, HeaderCallBack headerCallBack) {
        this.context = context;
        this.headerResponses = headerResponses;
        this.headerCallBack = headerCallBack;
    }

    @NonNull
    @Override
    public HeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeaderViewHolder holder, int position) {
        holder.headerName.setText(headerResponses.get(position).getName());
        // Every bind sets the selected state to true or false, so a recycled row never keeps a
        // stale highlight.
        holder.headerName.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(view -> {
            // The holder's current position is read at tap time because the bound position can go
            // stale after inserts or moves. NO_POSITION means the row is being removed or is not
            // yet laid out.
            int clicked = holder.getAdapterPosition();
            if (clicked == RecyclerView.NO_POSITION) {
                return;
            }
            int previous = selectedPosition;
            selectedPosition = clicked;
            // Only the old row and the new row rebind. For example, going from 0 to 2 redraws rows
            // 0 and 2. Tapping the row that is already selected notifies it twice, which just
            // rebinds it.
            notifyItemChanged(previous);
            notifyItemChanged(clicked);
            headerCallBack.headerCallBack(clicked, headerResponses);
        });
    }

    @Override
    public int getItemCount() {
        return headerResponses.size();
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView headerName;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            headerName = itemView.findViewById(R.id.tv_sticker_header);
        }
    }
}
