/*
 * Keeps at most one tool selected through selectedPosition, which starts as
 * RecyclerView.NO_POSITION. A tap moves the selection and asks RecyclerView to rebind the old and
 * new rows. onBindViewHolder then redraws their background and selected state, and the listener is
 * called. unselectView resets the selection to none and rebinds the old row.
 */
package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.classes.DataModel;
import com.landarel.backgroundremover.naturephotoframe.interfaces.onRecyclerBottomItemClickListener;

import java.util.ArrayList;

/**
 * The tools bar of an editor: an icon and a label for each tool. A tap highlights the tool and reports
 * its position; unselectView clears the highlight.
 */
public class bottomRecyclerAdapter_h extends RecyclerView.Adapter<bottomRecyclerAdapter_h.BottomViewHolder> {

    private final Context mContext;
    private final ArrayList<DataModel> mItems;
    private final onRecyclerBottomItemClickListener mListener;
    /**
     * Holds the list index of the highlighted row, or NO_POSITION when none is highlighted.
     * onBindViewHolder turns it into the row's look.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public bottomRecyclerAdapter_h(Context context, ArrayList<DataModel> items, onRecyclerBottomItemClickListener listener) {
        this.mContext = context;
        this.mItems = items;
        this.mListener = listener;
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bottom_item;
        TextView tv_bottom_item;

        public BottomViewHolder(View v) {
            super(v);
            iv_bottom_item = v.findViewById(R.id.iv_bottom_item);
            tv_bottom_item = v.findViewById(R.id.tv_bottom_item);
        }
    }

    @NonNull
    @Override
    public BottomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.bottom_item, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BottomViewHolder holder, int position) {
        DataModel dataModel = mItems.get(position);
        holder.iv_bottom_item.setImageDrawable(dataModel.getDrawable());
        holder.tv_bottom_item.setText(dataModel.getName());
        boolean selected = position == selectedPosition;
        holder.itemView.setSelected(selected);
        // Both branches set the background, because a recycled view may still carry the highlight
        // of the row it showed before.
        holder.itemView.setBackgroundColor(selected ? ContextCompat.getColor(mContext, R.color.core_bottom_item_selected) : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(view -> {
            // Example: with row 2 selected, tapping row 4 sets the field to 4. Row 2 is rebound
            // without the highlight, and row 4 with it. Tapping row 4 again rebinds only row 4,
            // which stays highlighted, and calls the listener again.
            int previous = selectedPosition;
            selectedPosition = position;
            if (previous != RecyclerView.NO_POSITION) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            // The listener runs after the selection is updated, so any unselectView call it makes
            // clears the new highlight.
            mListener.onRecyclerBottomItemClickListner(view, position);
        });
    }

    public void unselectView() {
        int previous = selectedPosition;
        selectedPosition = RecyclerView.NO_POSITION;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
