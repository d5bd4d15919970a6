/*
 * Shows every PIP frame in a two-column grid. Each cell is drawn from PIPActivity's pip_masks and
 * pip_frames arrays at the same index. The static openedForResult flag decides what a tap does. It
 * is cleared after a result is returned and on back, so a later plain opening starts in browse
 * mode.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.editors.PIPActivity;

/**
 * Gallery of the PIP frames. A tap opens PIPActivity on that frame, or, when PIPActivity opened
 * this screen for a result (openedForResult set), returns the position under "position".
 */
public class pip_bgs extends AppCompatActivity {

    /**
     * This flag is static, so a caller sets it before starting this screen. It lives only in
     * process memory and is not saved with the activity's state. If it were still true, the next
     * plain opening would return a result instead of opening the editor.
     */
    public static boolean openedForResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_bgs);
        findViewById(R.id.iv_pip_bgs_back).setOnClickListener(v -> onBackPressed());
        RecyclerView rv_pip_bgs = findViewById(R.id.rv_pip_bgs);
        rv_pip_bgs.setLayoutManager(new GridLayoutManager(this, 2));
        rv_pip_bgs.setAdapter(new PipFramesAdapter(this));
    }

    private void onFrameClicked(int position) {
        if (openedForResult) {
            Intent data = new Intent();
            data.putExtra("position", position);
            setResult(Activity.RESULT_OK, data);
            // The flag is cleared before finishing, so it does not carry over to the next time
            // this gallery opens.
            openedForResult = false;
            finish();
        } else {
            Intent intent = new Intent(this, PIPActivity.class);
            // The position is the only link to the chosen frame. It is the same index this grid
            // used to read pip_frames and pip_masks.
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        openedForResult = false;
        super.onBackPressed();
    }

    private class PipFramesAdapter extends RecyclerView.Adapter<PipFramesAdapter.ViewHolder> {
        private final Context mContext;

        PipFramesAdapter(Context context) {
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pip_frame, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // pip_masks must be at least as long as pip_frames, because the item count comes from
            // pip_frames alone.
            holder.iv_pip_mask.setImageResource(PIPActivity.pip_masks[position]);
            holder.iv_pip_frame.setImageResource(PIPActivity.pip_frames[position]);
            holder.itemView.setOnClickListener(v -> onFrameClicked(position));
        }

        @Override
        public int getItemCount() {
            return PIPActivity.pip_frames.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_pip_mask, iv_pip_frame;

            ViewHolder(View v) {
                super(v);
                iv_pip_mask = v.findViewById(R.id.iv_pip_mask);
                iv_pip_frame = v.findViewById(R.id.iv_pip_frame);
            }
        }
    }
}
