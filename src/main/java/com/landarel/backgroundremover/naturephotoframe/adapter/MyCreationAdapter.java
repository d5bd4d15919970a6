/*
 * Lists saved creation images by path string and opens SaveActivity for the tapped one. The
 * frameType given to the constructor picks which of the row's two cards, vertical or horizontal,
 * is shown and gets the image. A tap puts the image and a source tag into one shared Intent, then
 * goes through showInterstitialAd, which starts SaveActivity when no ad is set; if showing throws,
 * the catch starts it directly.
 */
package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

import java.util.ArrayList;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private ArrayList<String> mImages;
    /**
     * One Intent serves every tap, and each tap overwrites the "uri" and "non_go_edition/activity"
     * extras, so only the latest tap's values are sent.
     */
    Intent intent;
    private String frameType;

    /**
     * Static, so setClickListener replaces it for every instance of this adapter at once.
     */
    private static ItemClickListener mClickListener;

    /**
     * Leaves all fields null; only the three-argument constructor sets the context, frame type,
     * images and Intent.
     */
    public MyCreationAdapter() {
    }

    // data is passed into the constructor
    public MyCreationAdapter(Context mContext, String frameType, ArrayList<String> data) {
        this.mContext = mContext;
        this.frameType = frameType;
        mImages = data;
        intent = new Intent(mContext, SaveActivity.class);
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.creation_items, parent, false);
        return new ViewHolder(view);
    }


    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }


    // binds the image to the card matching the frame type
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // frameType must not be null, since equals is called on it. A value matching neither
        // Constants.FrameType entry leaves both cards' visibility unchanged and loads no image.
        if (frameType.equals(Constants.FrameType[0])) {

            holder.Cardview_v.setVisibility(View.VISIBLE);
            holder.Cardview_h.setVisibility(View.GONE);
            Glide.with(mContext).load(mImages.get(position)).into(holder.imageview1);

            holder.imageview1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras go onto the shared intent field, made in the constructor.
                    intent.putExtra("uri", mImages.get(position));
                    intent.putExtra("non_go_edition/activity", "MyCreationsActivity");
                    // If show throws, for example a ClassCastException when mContext is not an
                    // Activity, the catch still opens SaveActivity.
                    try {
                        showInterstitialAd();
                    } catch (Exception exception) {
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        if (frameType.equals(Constants.FrameType[1])) {

            holder.Cardview_h.setVisibility(View.VISIBLE);
            holder.Cardview_v.setVisibility(View.GONE);
            Glide.with(mContext).load(mImages.get(position)).into(holder.imageview2);

            holder.imageview2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putExtra("uri", mImages.get(position));
                    intent.putExtra("non_go_edition/activity", "MyCreationsActivity");
                    try {
                        showInterstitialAd();
                    } catch (Exception exception) {
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }


    // total number of rows
    @Override
    public int getItemCount() {
        return mImages.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public ImageView imageview1, imageview2;
        public CardView Cardview_v, Cardview_h;
        public View itemView;

        ViewHolder(View v) {
            super(v);
            imageview1 = v.findViewById(R.id.imageview1);
            imageview2 = v.findViewById(R.id.imageview2);
            Cardview_v = v.findViewById(R.id.cardView_vertical);
            Cardview_h = v.findViewById(R.id.cardView_horizontal);
        }

        /**
         * Unlike the bind-time listeners, this reads getAdapterPosition at tap time and tags the
         * source as "MyWorkActivity".
         */
        @Override
        public void onClick(View view) {
            intent.putExtra("uri", mImages.get(getAdapterPosition()));
            intent.putExtra("non_go_edition/activity", "MyWorkActivity");
            try {
                showInterstitialAd();
            } catch (Exception exception) {
                mContext.startActivity(intent);
            }
        }
    }

    private InterstitialAd mInterstitialAd;

    /**
     * Shows the ad over mContext, which must then be an Activity; with no ad, it starts
     * SaveActivity with the Intent's current extras.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show((Activity) mContext);
        } else {
            mContext.startActivity(intent);
        }
    }

    public static void setClickListener(ItemClickListener itemClickListener) {
        mClickListener = itemClickListener;
    }

    /**
     * Ids equal positions, so they shift when rows are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public interface ItemClickListener {
        void onItemClickSavedImage(int position);
    }
}
