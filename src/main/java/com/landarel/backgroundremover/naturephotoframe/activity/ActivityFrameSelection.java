/*
 * Shows a two-column grid of frames for one category, built from bundled asset files and from an
 * online list, and hands the chosen frame to the editor or back to the caller. onCreate reads the
 * category and asset paths from the launching intent and fills the list on a background thread.
 * Then, on the main thread, it builds the adapter and fetches the remote list, which is appended
 * before the whole list is reversed. A click on a locked item offers a rewarded ad whose reward
 * unlocks the category through static flags; an unlocked item either opens directly or first
 * downloads its full image in a dialog. Each selection builds an intent into a shared field and
 * passes through showInterstitialAd, whose ad-dismissal callback finishes the hand-off when an ad
 * is shown.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.AdapterFrameSelection;
import com.landarel.backgroundremover.naturephotoframe.application.AppController;
import com.landarel.backgroundremover.naturephotoframe.classes.BaseActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFrameSelection extends BaseActivity {
    /**
     * These are static, so the unlock state of each category lasts while the process lives and is
     * seen by every instance of this screen. getIntentData copies the flag for the current
     * category into isRewardedWatched, which is what the adapter receives, and the reward callback
     * sets both. openedForResult chooses, after an interstitial is closed, between returning the
     * frame with setResult and starting the editor.
     */
    public static boolean isGreenRewardedWatched = false, isNeonRewardedWatched = false,
            isSeaRewardedWatched = false, isSkyRewardedWatched = false,
            isDesertRewardedWatched = false, isMountainRewardedWatched = false,
            isRewardedWatched = false, openedForResult = false;
    /**
     * Holds the loaded interstitial. It is null until loading succeeds, after loading fails, and
     * once the ad is dismissed or fails to show, and while it is null showInterstitialAd hands off
     * without an ad.
     */
    private InterstitialAd mInterstitialAd;
    private RecyclerView recycler_vertical;
    private TextView tv_title_actionbar_layout;
    private ImageView iv_back_actionbar_layout;
    /**
     * Backing list shared with the adapter. It is filled from assets on a background thread before
     * the adapter exists, then extended and reversed on the main thread by the network response.
     */
    ArrayList<DataSet> mRecyclerViewItemsList = new ArrayList<>();
    AdapterFrameSelection frameSelectionAdapter;
    /**
     * Loaded rewarded ad, or null; loadVideoReward only requests a new one while this is null.
     */
    private RewardedAd rewardedVideoAd;
    /**
     * Copied from the launching intent. activity is the category key, compared with the Constants
     * category names and with each remote item's asset_category.
     */
    String activity = "", firebase_event = "", folderName = "", frameAssetPath = "",
            thumbAssetPath = "", cate_name = "";
    /**
     * Set to true while a rewarded ad request is in flight and back to false when it loads or
     * fails.
     */
    boolean isLoading;
    /**
     * Built by startIntentNow and kept as a field because the interstitial dismissal callback
     * reads it later to start the editor or return the result.
     */
    private Intent intent;
    private FrameLayout fl_banner_frame_recycler_new;
    // time of the last accepted frame click, used to ignore rapid repeated clicks
    private long mLastClickTime = 0;

    String TAG="FrameSelection";

    /**
     * Resets every per-category unlock flag. isRewardedWatched and openedForResult are
     * left unchanged.
     */
    public static void isWatchedFalse() {
        isGreenRewardedWatched = false;
        isNeonRewardedWatched = false;
        isSeaRewardedWatched = false;
        isSkyRewardedWatched = false;
        isDesertRewardedWatched = false;
        isMountainRewardedWatched = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_recycler_new);
        getIntentData();
        setId();
        setToolbar();
        fireBaseEvent();
        inAppAds();
        setRecyclerView();
        if (!isNetworkConnected()) {
            fl_banner_frame_recycler_new.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the six string extras, then maps the category to its static unlock flag.
     */
    private void getIntentData() {
        firebase_event = getIntent().getExtras().getString("firebase_event");
        activity = getIntent().getExtras().getString("activity");
        folderName = getIntent().getExtras().getString("folderName");
        frameAssetPath = getIntent().getExtras().getString("frameAssetPath");
        thumbAssetPath = getIntent().getExtras().getString("thumbAssetPath");
        cate_name = getIntent().getExtras().getString("cate_name");
        // If activity matches none of the six category constants, isRewardedWatched keeps whatever
        // value an earlier screen or reward left in it.
        if (activity.equals(Constants.portraitGreeneryFrames))
            isRewardedWatched = isGreenRewardedWatched;
        else if (activity.equals(Constants.portraitNeonFrames))
            isRewardedWatched = isNeonRewardedWatched;
        else if (activity.equals(Constants.portraitSeaFrames))
            isRewardedWatched = isSeaRewardedWatched;
        else if (activity.equals(Constants.portraitSkyFrames))
            isRewardedWatched = isSkyRewardedWatched;
        else if (activity.equals(Constants.mountainFrames))
            isRewardedWatched = isMountainRewardedWatched;
        else if (activity.equals(Constants.desertFrames))
            isRewardedWatched = isDesertRewardedWatched;
    }

    private void setToolbar() {
        tv_title_actionbar_layout.setText(getResources().getString(R.string.select_your_frame));
        // The back arrow goes through onBackPressed, so openedForResult is cleared on this path
        // too.
        iv_back_actionbar_layout.setOnClickListener(view -> onBackPressed());
    }

    private void setId() {
        fl_banner_frame_recycler_new = findViewById(R.id.fl_banner_frame_recycler_new);
        recycler_vertical = findViewById(R.id.recycler_vertical);
        tv_title_actionbar_layout = findViewById(R.id.tv_title_actionbar_layout);
        iv_back_actionbar_layout = findViewById(R.id.iv_back_actionbar_layout);
        ((TextView) findViewById(R.id.tv_title_frame_recycler)).setText(cate_name);
    }

    private void inAppAds() {
        // Both ad types are requested only when the "inApp" preference is false. Otherwise both ad
        // fields stay null, and showRewardedVideo returns without showing anything.
        if (!getPrefForInAPPPurchase("inApp")) {
            loadVideoReward();
            loadInterstitialAd();
        }
    }

    private void fireBaseEvent() {
        new Bundle().putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        // Reports the event name formed from firebase_event plus "_screen"; for example, a
        // firebase_event of "sky" gives "sky_screen".
        CallFirebaseEvent.firebase_events(firebase_event + "_screen");
    }

    private void portframesApiRequest() {
        // Fetches the remote frame list from URL_API. Volley delivers both listeners on the main
        // thread, so the list and adapter can be changed here directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("onResponse", response);
                try {
                    JSONObject responseJson;
                    JSONArray product_array = null;
                    // Keeps only the text from the first "{" to the last "}", so characters around
                    // the JSON object are dropped: "x{"apps":[]}y" becomes "{"apps":[]}". If a
                    // brace is missing, substring throws and the outer catch leaves the list
                    // unchanged.
                    response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    try {
                        responseJson = new JSONObject(response);
                        // If parsing fails, product_array stays null, the loop below throws, and
                        // the outer catch skips both the reverse and the adapter update.
                        product_array = responseJson.getJSONArray("apps");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < product_array.length(); i++) {
                        try {
                            DataSet frames_dataset = new DataSet();
                            JSONObject product_object = product_array.getJSONObject(i);
                            String asset_cat = product_object.getString("asset_category");
                            // Only items whose asset_category equals this screen's category are
                            // kept. A missing field throws JSONException, which skips just that
                            // item.
                            if (activity.equals(asset_cat)) {
                                String thumb = product_object.getString("asset_thumbnail");
                                String featured = product_object.getString("asset_featured");
                                String mask = product_object.getString("asset_mask");
                                Log.e("thumb", "thumb = " + thumb);
                                frames_dataset.setImageTHUMB(thumb);
                                frames_dataset.setImageURL(featured);
                                frames_dataset.setImageMASK(mask);
                                mRecyclerViewItemsList.add(frames_dataset);
                            }
                        } catch (JSONException e) {
                        }
                    }
                    // Reversing after the append puts the remote items ahead of the asset items,
                    // both in reverse order. With assets 1, 2, 3 and remote items A, B, the grid
                    // shows B, A, 3, 2, 1.
                    Collections.reverse(mRecyclerViewItemsList);
                    // The adapter is created in onPostExecute before this request is queued, so it
                    // is not null when the response arrives.
                    frameSelectionAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only a log line is written, and the grid keeps the asset items.
                Log.d("onResponse", "Error" + error.toString());
            }
        });
        // A 15000 ms timeout with the library's default retry count, after which the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide request queue held by AppController.
        AppController.Companion.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Notifies an insertion at position only once the adapter exists; before setRecyclerView's
     * onPostExecute it does nothing.
     */
    private void setmAdapterNow(int position) {
        if (frameSelectionAdapter != null)
            frameSelectionAdapter.notifyItemInserted(position);
    }

    private void setRecyclerView() {
        // Two columns, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        // Listing the asset folder runs off the main thread. The list is filled before the adapter
        // is created, so those items need no change notification.
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                addThumbsToRecycler();
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                recycler_vertical.setLayoutManager(gridLayoutManager);
                recycler_vertical.setHasFixedSize(true);
                // The adapter receives the category's unlock flag at creation; later unlocks reach
                // it through refreshRewardedCheck in the reward callback.
                frameSelectionAdapter = new AdapterFrameSelection(mRecyclerViewItemsList, getApplicationContext(), isRewardedWatched, new AdapterFrameSelection.FrameSelectionAdapter_callBack() {
                    @Override
                    public void onClickListener(DataSet dataSet, int position) {
                        // Clicks within 2000 ms of the last accepted one are dropped; for example,
                        // clicks at 10000 ms and 11500 ms of uptime act once. The time is only
                        // updated on accepted clicks.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        // A locked item offers the rewarded ad. An unlocked item goes straight to
                        // startIntentNow when isNotCached() is true, and otherwise first shows the
                        // download dialog.
                        if (!dataSet.isRewardedWatched()) {
                            showDialogForRewardedVideo();
                        } else {
                            if (dataSet.isNotCached())
                                startIntentNow(dataSet);
                            else
                                downloadDialog(dataSet, position);
                        }
                    }
                });
                recycler_vertical.setAdapter(frameSelectionAdapter);
                // Sent only after the adapter exists, because the response handler notifies it.
                portframesApiRequest();
            }
        }.execute();
    }

    private void addThumbsToRecycler() {
        List<String> allFileList = new ArrayList<>();
        mRecyclerViewItemsList.clear();
        try {
            // Only the number of entries in folderName is used, not their names. Three entries
            // give the names 1, 2 and 3, each followed by Constants.WEBP. An IOException leaves
            // the list empty.
            String[] assetNames = getAssets().list(folderName);
            for (int i = 1; i <= assetNames.length; i++)
                allFileList.add(i + Constants.WEBP);

            for (String eachFile : allFileList) {
                // Thumbnail and full frame share the file name but sit under thumbAssetPath and
                // frameAssetPath, for example thumbAssetPath, a separator, then 2 plus
                // Constants.WEBP.
                String thumb = thumbAssetPath + File.separator + eachFile;
                String framePath = frameAssetPath + File.separator + eachFile;
                DataSet frames_data_set = new DataSet();
                frames_data_set.setImageURL(framePath);
                frames_data_set.setImageTHUMB(thumb);
                mRecyclerViewItemsList.add(frames_data_set);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog with the item's thumbnail and a download button. Pressing the button runs
     * preloadImage with this same dialog, which later turns the button into the start action.
     */
    private void downloadDialog(DataSet dataSet, int position) {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close it, so it closes only through the cancel
        // icon or the start action.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frame_download_dialog);
        ImageView iv_cancel_frame_download = dialog.findViewById(R.id.iv_cancel_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);
        btn_download_frame.setOnClickListener(view -> preloadImage(dataSet, dialog, position));
        iv_cancel_frame_download.setOnClickListener(v -> {
            if (!isFinishing())
                dialog.cancel();
        });
        // Skipped while the activity is finishing, since showing a dialog for a finishing activity
        // can fail.
        if (!isFinishing())
            dialog.show();

        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        // An IllegalArgumentException from Glide, as for a destroyed activity, is swallowed, and
        // the dialog stays without a thumbnail.
        try {
            Glide.with(ActivityFrameSelection.this)
                    .load(dataSet.getImageTHUMB())
                    .into(iv_image_frame_download);
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Downloads the full frame into Glide's cache at 480x800 without a target view; the dialog's
     * progress bar stays visible until the resource is ready.
     */
    private void preloadImage(DataSet dataSet, Dialog dialog, int position) {
        ProgressBar progress_frame_download = dialog.findViewById(R.id.progress_frame_download);
        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);
        progress_frame_download.setVisibility(View.VISIBLE);
        Glide.with(ActivityFrameSelection.this)
                .load(dataSet.getImageURL())
                .apply(new RequestOptions().override(480, 800))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Shows the ready image, hides the progress bar, and rebinds the button so
                        // the next press closes the dialog and goes on to startIntentNow.
                        iv_image_frame_download.setImageDrawable(resource);
                        progress_frame_download.setVisibility(View.GONE);
                        btn_download_frame.setText("Start Editing");
                        btn_download_frame.setOnClickListener(view -> {
                            if (!isFinishing())
                                dialog.cancel();
                            startIntentNow(dataSet);
                        });
                        // Rebinds the clicked cell so the grid reflects the newly downloaded item.
                        frameSelectionAdapter.notifyItemChanged(position);
                        return false;
                    }
                })
                .preload();
    }

    /**
     * Shows a prompt that reports the "_reward_panel" event and closes only through its two
     * buttons. Watch closes it and calls showRewardedVideo, which only logs when no ad is loaded.
     */
    private void showDialogForRewardedVideo() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);
        ImageView close_dg = dialog.findViewById(R.id.close_dg);
        Button watch_video = dialog.findViewById(R.id.watch_video);
        CallFirebaseEvent.firebase_events(firebase_event + "_reward_panel");
        dialog.setOnDismissListener(dialogInterface -> {
        });
        close_dg.setOnClickListener(v -> {
            if (!isFinishing())
                dialog.cancel();
        });
        watch_video.setOnClickListener(v -> {
            if (!isFinishing())
                dialog.cancel();
            showRewardedVideo();
        });
        if (!isFinishing())
            dialog.show();
    }

    /**
     * Both branches put the same extras. The first aims the intent at PortraitBackgroundEditor and
     * reports "_selected"; the second builds a bare intent for setResult. Either way,
     * showInterstitialAd decides whether an ad comes first.
     */
    private void startIntentNow(DataSet dataSet) {
        new Bundle().putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");
        // This flag is checked here and again after the ad is dismissed, while the no-ad path
        // checks PortraitCategoriesFrames' own flag, which it copies into this one before the screen starts.
        if (!openedForResult) {
            CallFirebaseEvent.firebase_events(firebase_event + "_selected");
            intent = new Intent(ActivityFrameSelection.this, PortraitBackgroundEditor.class);
            // The whole DataSet is passed as the imagePath extra, so DataSet must be Parcelable or
            // Serializable for putExtra to accept it.
            intent.putExtra("imagePath", dataSet);
            intent.putExtra("port_frame", "port_green");
            intent.putExtra("cate_name", cate_name);
            intent.putExtra("activity", activity);
            intent.putExtra("firebase_event", firebase_event);
            intent.putExtra("folderName", folderName);
            intent.putExtra("frameAssetPath", frameAssetPath);
            intent.putExtra("thumbAssetPath", thumbAssetPath);
            showInterstitialAd();
        } else {
            intent = new Intent();
            intent.putExtra("imagePath", dataSet);
            intent.putExtra("port_frame", "port_green");
            intent.putExtra("cate_name", cate_name);
            intent.putExtra("activity", activity);
            intent.putExtra("firebase_event", firebase_event);
            intent.putExtra("folderName", folderName);
            intent.putExtra("frameAssetPath", frameAssetPath);
            intent.putExtra("thumbAssetPath", thumbAssetPath);
            showInterstitialAd();
        }
    }

    @Override
    protected void onPause() {
        new Bundle().putString("onPause", "onPause of FrameSelectionActivityApi is called");
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        new Bundle().putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        openedForResult = false;
        super.onBackPressed();
    }

    /**
     * With no purchase and an interstitial loaded, this shows the ad and leaves the hand-off to
     * onAdDismissedFullScreenContent; otherwise it hands off at once. That immediate path checks
     * and clears PortraitCategoriesFrames' flag. When the flag is set, the intent is returned with
     * RESULT_OK and this screen finishes; otherwise the editor starts and this screen stays on the
     * stack.
     */
    private void showInterstitialAd() {
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(ActivityFrameSelection.this);
                CallFirebaseEvent.firebase_events(firebase_event + "_inter_show");
                new Bundle().putString("InterstitialAd", "InterstitialAd of FrameSelectionActivityApi is called");
            } else {
                if (PortraitCategoriesFrames.Companion.getOpenedForResult()) {
                    PortraitCategoriesFrames.Companion.setOpenedForResult(false);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            if (PortraitCategoriesFrames.Companion.getOpenedForResult()) {
                PortraitCategoriesFrames.Companion.setOpenedForResult(false);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Requests a rewarded ad only when none is held, so calls made while one is loaded do nothing.
     * A failed load leaves the field null, so showRewardedVideo returns early until a later call
     * loads one.
     */
    private void loadVideoReward() {
        if (rewardedVideoAd == null) {
            CallFirebaseEvent.firebase_events(firebase_event + "_reward_req");
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getResources().getString(R.string.rewardedVideo),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            Log.d("CheckError", " error = " + loadAdError.getMessage());
                            rewardedVideoAd = null;
                            isLoading = false;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd ad) {
                            rewardedVideoAd = ad;
                            Log.d("CheckError", "onAdLoaded");
                            isLoading = false;
                        }
                    });
        }
    }

    /**
     * Unlike the rewarded loader, this requests a new interstitial on each call; in this screen it
     * is called only from inAppAds.
     */
    private void loadInterstitialAd() {
        CallFirebaseEvent.firebase_events(firebase_event + "_inter_req");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                // The callback is attached at load time because dismissal is where the pending
                // selection continues.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared first, and no new interstitial is requested afterwards, so a
                        // second selection in this screen hands off directly without an ad.
                        mInterstitialAd = null;
                        if (openedForResult) {
                            openedForResult = false;
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            startActivity(intent);
                        }
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If the ad fails to show, the selection goes on as if it had been closed.
                        mInterstitialAd = null;
                        onAdDismissedFullScreenContent();
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * The category unlocks only in onUserEarnedReward, so closing the ad before the reward leaves
     * the frames locked.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }
        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "onAdShowedFullScreenContent");
                CallFirebaseEvent.firebase_events(firebase_event + "_reward_show");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                rewardedVideoAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Dismissal, whether or not the reward was earned, clears the ad and requests the
                // next one, so the prompt can show an ad again.
                rewardedVideoAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                CallFirebaseEvent.firebase_events(firebase_event + "_cancel_reward");
                loadVideoReward();
            }
        });
        rewardedVideoAd.show(this, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.
                Log.d("TAG", "The user earned the reward.");
                // Sets the category's static flag, so the unlock survives leaving and reopening
                // this screen, and isRewardedWatched for the current list. An unmatched category
                // sets neither flag but still refreshes the adapter and shows the toast.
                if (activity.equals(Constants.portraitGreeneryFrames)) {
                    isGreenRewardedWatched = true;
                    isRewardedWatched = true;
                } else if (activity.equals(Constants.portraitNeonFrames)) {
                    isNeonRewardedWatched = true;
                    isRewardedWatched = true;
                } else if (activity.equals(Constants.portraitSeaFrames)) {
                    isSeaRewardedWatched = true;
                    isRewardedWatched = true;
                } else if (activity.equals(Constants.portraitSkyFrames)) {
                    isSkyRewardedWatched = true;
                    isRewardedWatched = true;
                } else if (activity.equals(Constants.mountainFrames)) {
                    isMountainRewardedWatched = true;
                    isRewardedWatched = true;
                } else if (activity.equals(Constants.desertFrames)) {
                    isDesertRewardedWatched = true;
                    isRewardedWatched = true;
                }
                // Tells the adapter the category is unlocked and redraws every cell.
                frameSelectionAdapter.refreshRewardedCheck(true);
                frameSelectionAdapter.notifyDataSetChanged();
                Toast.makeText(getApplicationContext(), "Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();
                CallFirebaseEvent.firebase_events(firebase_event + "_earned_reward");
            }
        });
    }
}
