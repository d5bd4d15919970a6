/*
 * Binds a list of frame items into RecyclerView rows, drawing each one either as a vertical framed
 * thumbnail or as a horizontal card, depending on frameType. Rows whose position is above
 * offlineFramesLimit are gated. They show a lock button while the isRewardedWatched flag is false,
 * and a click first fetches the full image, then reports whether that succeeded to the
 * ItemClickListener. Rows at or below the limit report success at once, with no fetch. Every Glide
 * request skips the memory and disk caches, so each bind and each gated click fetches again. Each
 * holder keeps its custom-target requests so that a rebind can cancel them.
 */
package com.landarel.backgroundremover.naturephotoframe.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;

import java.util.List;

public class CategoryTypeBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are typed as Object, but binding casts each one to DataSet. The caller's list
     * reference is kept as is, so the item count and each bind read whatever the list holds at
     * that moment.
     */
    private final List<Object> mRecyclerViewItemsList;
    private final Context mContext;
    /**
     * getItemViewType only ever returns IMAGE_VIEW_TYPE, so BANNER_ADVIEW_TYPE and
     * LOADING_AD_VIEW_TYPE are not produced by this adapter's own methods.
     */
    public static final int IMAGE_VIEW_TYPE = 0;
    public static final int BANNER_ADVIEW_TYPE = 1;
    public static final int LOADING_AD_VIEW_TYPE = 2;
    private ItemClickListener mClickListener;
    /**
     * Compared with Constants.FrameType[0] to pick the vertical layout and with
     * Constants.FrameType[1] to pick the card layout. A value matching neither leaves both
     * containers as they were.
     */
    private String frameType;
    /**
     * When true, gated rows hide the lock button. The click callbacks read this field when the
     * full-image fetch finishes, not when the row was bound.
     */
    private boolean isRewardedWatched;
    /**
     * Positions up to and including this value are free. With a limit of 3, positions 0 to 3
     * report clicks directly, while position 4 onward is gated and shows the lock while the flag
     * is false.
     */
    private int offlineFramesLimit;

    public CategoryTypeBannerAdapter(Context mContext, int offlineFramesLimit, String frameType, boolean isRewardedWatched, List<Object> mRecyclerViewItemsList) {
        this.mContext = mContext;
        this.frameType = frameType;
        this.offlineFramesLimit = offlineFramesLimit;
        // A stored purchase flag overrides the caller's value, so a purchased state starts with
        // every gated row unlocked.
        if (!getPrefForInAPPPurchase("inApp")) {
            this.isRewardedWatched = isRewardedWatched;
        } else {
            this.isRewardedWatched = true;
        }
        this.mRecyclerViewItemsList = mRecyclerViewItemsList;

    }

    /**
     * Sets the flag exactly as given, without rereading the purchase preference. Click results use
     * the new value immediately, but a row's lock button only changes the next time that row is
     * bound.
     */
    public void refreshRewardedCheck(boolean isRewardedWatched) {
        this.isRewardedWatched = isRewardedWatched;
    }

    /**
     * Reads a boolean from the "inAppPurchase" preferences file (mode 0 is Context.MODE_PRIVATE).
     * A missing key yields false.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences prefs = mContext.getSharedPreferences(
                "inAppPurchase", 0);
        return prefs.getBoolean(key, false);
    }

    @Override
    public int getItemCount() {
        // Counts every list entry. An entry that is not a DataSet still takes a row, but its bind
        // is cut short by the caught ClassCastException.
        return mRecyclerViewItemsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item is fetched but not inspected. Every position reports IMAGE_VIEW_TYPE, which is
        // why onCreateViewHolder needs no branch on viewType.
        Object recyclerViewItem = mRecyclerViewItemsList.get(position);


        return IMAGE_VIEW_TYPE;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout holds both the vertical container and the card container; binding switches
        // between them by visibility. attachToRoot is false because RecyclerView attaches the row
        // itself.
        @SuppressLint({"NewApi", "LocalSuppress"}) View categoriesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_card_type_items, parent, false);
        return new ImageTypeViewHolder(categoriesView);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {

            default:

                // A ClassCastException from either cast below is swallowed. The row then keeps
                // whatever its views showed from their previous binding.
                try {

                    ImageTypeViewHolder itemHolder = (ImageTypeViewHolder) holder;
                    DataSet dataSet = (DataSet) mRecyclerViewItemsList.get(position);
                    // A recycled holder's loads for its earlier row are cancelled, so none of them
                    // lands on this row.
                    Glide.with(mContext).clear(itemHolder.thumbTarget);
                    Glide.with(mContext).clear(itemHolder.maskTarget);
                    Glide.with(mContext).clear(itemHolder.imageTarget);
                    // Vertical layout: shows frameLayoutVertical and hides the card, which matters
                    // when a recycled holder was last bound in the other layout.
                    if (frameType.equals(Constants.FrameType[0])) {
                        itemHolder.frameLayoutVertical.setVisibility(View.VISIBLE);
                        itemHolder.cardViewHorizontal.setVisibility(View.GONE);
                        Log.d("TAG", "onBindViewHolder: " + dataSet.getImageTHUMB());
                        // Loading straight into the ImageView lets Glide tie the request to that
                        // view, so the next load into it replaces this one. The progress bar is
                        // hidden on both outcomes, and returning false lets Glide still set the
                        // result or error drawable itself.
                        Glide.with(mContext)
                                .load(dataSet.getImageTHUMB())
                                .encodeQuality(50)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .listener(new RequestListener<Drawable>() {
                                    @Override

                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        itemHolder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        itemHolder.progressBar.setVisibility(View.GONE);
                                        return false;
                                    }
                                }).into(itemHolder.roundedImageView);

                        // Only the item at position 1 gets a second request. It replaces the
                        // thumbnail in roundedImageView; when it fails, the item's own image is
                        // loaded in its place.
                        if (position == 1) {
                            itemHolder.maskTarget = Glide.with(mContext)
                                    .load("https://cdn.example/assets/admin/images/app-mask/466.png")
                                    .placeholder(Drawable.createFromPath(dataSet.getImageURL()))
                                    .error(Glide.with(mContext).load(dataSet.getImageURL()))
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .dontTransform()
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            itemHolder.roundedImageView.setImageDrawable(resource);
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                            itemHolder.roundedImageView.setImageDrawable(placeholder);
                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            super.onLoadFailed(Drawable.createFromPath(dataSet.getImageURL()));

                                        }

                                    });
                        }
                        // Gate check. With offlineFramesLimit 3, position 3 takes the else branch,
                        // while position 4 shows the lock (if the flag is false) and starts a
                        // full-image fetch.
                        if (position > offlineFramesLimit) {
                            if (!isRewardedWatched) {
                                itemHolder.locked_lightening.setVisibility(View.VISIBLE);
                            } else {
                                itemHolder.locked_lightening.setVisibility(View.GONE);

                            }

                            // The full image is fetched only to decide whether the download icon
                            // shows; the loaded drawable is not displayed. The target is stored so
                            // a rebind can cancel it before it reports on the wrong row.
                            itemHolder.imageTarget = Glide.with(mContext)
                                    .load(dataSet.getImageURL())
                                    .encodeQuality(50)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            // A successful fetch hides the download icon for this
                                            // gated row.
                                            itemHolder.downloadImageView.setVisibility(View.GONE);

                                        }

                                        @Override
                                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                            // The download icon appears on failure only when the
                                            // lock is hidden, so a locked row never shows both.
                                            if (itemHolder.locked_lightening.getVisibility()
                                                    == View
                                                    .GONE) {
                                                itemHolder.downloadImageView.setVisibility(View.VISIBLE);
                                            }
                                            super.onLoadFailed(errorDrawable);
                                        }

                                    });

                        } else {

                            // Free rows reset both icons, because a recycled holder may still show
                            // them from a gated row it was bound to earlier.
                            itemHolder.downloadImageView.setVisibility(View.GONE);
                            itemHolder.locked_lightening.setVisibility(View.GONE);
                        }

                        // Captures position and dataSet from this bind. A gated click preloads the
                        // full image without showing it, then reports isSuccess from the load
                        // outcome together with the field's current isRewardedWatched value.
                        itemHolder.roundedImageView.setOnClickListener(view -> {
                            if (position > offlineFramesLimit) {
                                Glide.with(mContext)
                                        .load(dataSet.getImageURL())
                                        .encodeQuality(50)
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(true)
                                        .addListener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                if (mClickListener != null) {


                                                    mClickListener.onItemClick(position, dataSet.getImageURL(), false, isRewardedWatched);

                                                }
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                                if (mClickListener != null) {


                                                    mClickListener.onItemClick(position, dataSet.getImageURL(), true, isRewardedWatched);

                                                }
                                                return false;
                                            }
                                        }).preload();
                            } else {
                                if (mClickListener != null) {
                                    // Free rows report success and pass true for the last argument
                                    // without loading anything.
                                    mClickListener.onItemClick(position, dataSet.getImageURL(), true, true);
                                }
                            }


                        });

                        // Labels are one-based: position 0 shows "Frame 1".
                        itemHolder.frameTxt.setText("Frame " + (position + 1));

                }


                // CARD VIEW

                if (frameType.equals(Constants.FrameType[1])) {
                    // Card layout. It updates only the image and the click handling; frameTxt, the
                    // lock button and the download icon are left as the holder last had them.
                    itemHolder.cardViewHorizontal.setVisibility(View.VISIBLE);
                    itemHolder.frameLayoutVertical.setVisibility(View.GONE);

                    // The thumbnail becomes the background of categoriesImageView, not its image.
                    // onLoadCleared resets that background when the stored target is cleared on
                    // rebind.
                    itemHolder.thumbTarget = Glide.with(mContext)
                            .load(dataSet.getImageTHUMB())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    itemHolder.categoriesImageView.setBackground(resource);

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                    itemHolder.categoriesImageView.setBackground(placeholder);
                                }


                            });
                    // The position 1 request sets its image on categoriesImageView, over the
                    // thumbnail background.
                    if (position == 1) {
                        itemHolder.maskTarget = Glide.with(mContext)
                                .load("https://cdn.example/assets/admin/images/app-mask/540.png")
                                .placeholder(Drawable.createFromPath(dataSet.getImageURL()))
                                .error(Glide.with(mContext).load(dataSet.getImageURL()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .dontTransform()
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        itemHolder.categoriesImageView.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {
                                        itemHolder.categoriesImageView.setImageDrawable(placeholder);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        super.onLoadFailed(Drawable.createFromPath(dataSet.getImageURL()));

                                    }

                                });
                    }


                    // Same gating as the vertical layout: gated positions preload the full image
                    // and report the outcome, and free positions report success immediately.
                    itemHolder.categoriesImageView.setOnClickListener(view -> {
                        if (position > offlineFramesLimit) {
                            Glide.with(mContext)
                                    .load(dataSet.getImageURL())
                                    .encodeQuality(50)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .addListener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            if (mClickListener != null) {


                                                mClickListener.onItemClick(position, dataSet.getImageURL(), false, isRewardedWatched);

                                            }
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                            if (mClickListener != null) {


                                                mClickListener.onItemClick(position, dataSet.getImageURL(), true, isRewardedWatched);

                                            }
                                            return false;
                                        }
                                    }).preload();
                        } else {
                            if (mClickListener != null) {
                                mClickListener.onItemClick(position, dataSet.getImageURL(), true, true);
                            }
                        }


                    });

                }


            } catch (ClassCastException e) {
            }


        }


    }


    /**
     * Resolves a drawable by resource name in this package. getIdentifier returns 0 for an unknown
     * name, and Resources.getDrawable then throws Resources.NotFoundException.
     */
    private Drawable getDrawable(String drawableName) {
        final Resources resources = mContext.getResources();
        return resources.getDrawable(resources.getIdentifier(drawableName, "drawable", mContext.getPackageName()));
    }

    /**
     * Only one listener is held. Until one is set, free clicks do nothing, while gated clicks
     * still start their preload and then skip the callback.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Holds the views of both layouts from the single inflated row, plus the request targets that
     * each bind clears first.
     */
    public static class ImageTypeViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView roundedImageView;
        public ImageView categoriesImageView;
        public Button locked_lightening;
        public TextView frameTxt;
        public CardView cardViewHorizontal;
        public ImageView downloadImageView;
        /**
         * Package-private, unlike the other views, so only code in this package can reach it
         * directly.
         */
        FrameLayout frameLayoutVertical;
        public ProgressBar progressBar;
        // The row's loads into targets that are not its views, kept so a rebind can cancel them.
        Target<Drawable> thumbTarget, maskTarget, imageTarget;

        ImageTypeViewHolder(View v) {
            super(v);
            roundedImageView = v.findViewById(R.id.roundedImageView);
            categoriesImageView = v.findViewById(R.id.categoriesImageView);
            frameTxt = v.findViewById(R.id.txt);
            locked_lightening = v.findViewById(R.id.locked_lightening);
            frameLayoutVertical = v.findViewById(R.id.frameLayoutVertical);
            cardViewHorizontal = v.findViewById(R.id.cardViewHorizontal);
            downloadImageView = v.findViewById(R.id.downloadImageView);
            progressBar = v.findViewById(R.id.progress1);


        }
    }


    /**
     * Looks up a loading layout by id. onCreateViewHolder here only ever creates
     * ImageTypeViewHolder, so this holder is never produced by this adapter.
     */
    public static class ProgressTypeViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout loadingLayout;

        ProgressTypeViewHolder(View v) {
            super(v);
            loadingLayout = v.findViewById(R.id.progress_layout);


        }
    }

    /**
     * Wraps a view without looking up any child views. Like ProgressTypeViewHolder, it is not
     * created by this adapter's onCreateViewHolder.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        AdViewHolder(View view) {
            super(view);
        }
    }

    // Callback for frame item clicks
    public interface ItemClickListener {
        /**
         * isSuccess is the full-image fetch outcome for gated rows and true for free rows. The
         * last argument receives isRewardedWatched for gated rows and true for free rows. url is
         * always the item's full image URL.
         */
        void onItemClick(int position, String url, boolean isSuccess, boolean isInapp);
    }

}
