/*
 * Lists the frames of one landscape category, lets the user unlock them with a rewarded ad, and
 * passes the chosen frame either to the editor or back to the caller. onCreate reads the category
 * strings from the intent, binds views, starts ad loading unless the "inApp" preference is set,
 * and builds the list. A background task fills the list from numbered .webp assets, then attaches
 * the adapter and requests the server list, whose matching entries are appended. A tap is
 * debounced, then opens the reward dialog, goes straight on, or preloads the frame in a download
 * dialog. The static flags keep per-category unlock state across instances, and openedForResult
 * picks the delivery route; either route may wait for an interstitial to close.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.AdapterFrameSelection;
import com.landarel.backgroundremover.naturephotoframe.application.AppController;
import com.landarel.backgroundremover.naturephotoframe.classes.BaseActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;
import com.landarel.backgroundremover.naturephotoframe.editors.LandscapeBackgroundEditor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLandFrameSelection extends BaseActivity {
    /**
     * Unlock state handed to the adapter: getIntentData copies the current category's flag into
     * it, and the reward callback sets it true along with that flag; being static it outlives this
     * activity.
     */
    public static boolean isRewardedWatched;
    /**
     * One flag per category, static so an unlock survives leaving and reopening the screen until
     * isWatchedFalse clears them all.
     */
    public static boolean isGreenRewardedWatched;
    public static boolean isNeonRewardedWatched;
    public static boolean isSeaRewardedWatched;
    public static boolean isSkyRewardedWatched;

    public static boolean isDesertRewardedWatched;
    public static boolean isMountainRewardedWatched;
    public static boolean isSunRewardedWatched;

    /**
     * When true, a selection is returned to the caller with setResult instead of opening the
     * editor; it is reset to false whenever a result is delivered or back is pressed, so it covers
     * a single pass.
     */
    public static boolean openedForResult;

    RecyclerView rv_list_images_land_frame;
    FrameLayout fl_banner_land_frame_recycler;
    ImageView iv_back_actionbar_layout;
    TextView tv_title_actionbar_layout, tv_title_land_frame_recycler;

    AdapterFrameSelection landFrameSelectionAdapter;

    String TAG = "LandFrameSelection";
    private InterstitialAd mInterstitialAd;
    /**
     * True from the start of a rewarded ad request until its load callback fires, success or
     * failure.
     */
    boolean isLoading;
    private RewardedAd rewardedVideoAd;
    /**
     * Built by startIntentNow and consumed later, possibly from the interstitial dismissal
     * callback, so it must be set before showInterstitialAd runs.
     */
    private Intent intent;

    /**
     * Backing list shared with the adapter by reference: addThumbsToRecycler fills it off the main
     * thread before the adapter exists, and the network callback later appends to it and reverses
     * it on the main thread.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();

    public ActivityLandFrameSelection() {
    }

    /**
     * Category key, compared both against the Constants category values and against each server
     * item's asset_category.
     */
    String activity = "";
    String firebase_event = "";
    String folderName = "";
    String frameAssetPath = "";
    String thumbAssetPath = "";
    String cate_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_land_frame_selection);

        // Order matters: getIntentData sets cate_name and firebase_event used by setId and
        // fireBaseEvent, and setId binds the views that setToolbar and the later steps touch.
        getIntentData();
        setId();
        setToolbar();
        fireBaseEvent();
        inAppAds();
        setRecyclerView();

        // The banner container is hidden when offline so no empty space is left.
        if (!isNetworkConnected())
            fl_banner_land_frame_recycler.setVisibility(View.GONE);

    }

    private void getIntentData() {
        // The intent must carry extras with a non-null "activity" string, since activity.equals is
        // called on it below and in several later methods.
        firebase_event = getIntent().getExtras().getString("firebase_event");
        activity = getIntent().getExtras().getString("activity");
        folderName = getIntent().getExtras().getString("folderName");
        frameAssetPath = getIntent().getExtras().getString("frameAssetPath");
        thumbAssetPath = getIntent().getExtras().getString("thumbAssetPath");
        cate_name = getIntent().getExtras().getString("cate_name");

        // Picks the flag for this category; for a category matching none of these branches
        // isRewardedWatched keeps whatever value an earlier instance left in it.
        if (activity.equals(Constants.landGreeneryFrames))
            isRewardedWatched = isGreenRewardedWatched;
        else if (activity.equals(Constants.landNeonFrames))
            isRewardedWatched = isNeonRewardedWatched;
        else if (activity.equals(Constants.landSeaFrames))
            isRewardedWatched = isSeaRewardedWatched;
        else if (activity.equals(Constants.landSkyFrames))
            isRewardedWatched = isSkyRewardedWatched;

        else if (activity.equals(Constants.landmountainFrames))
            isRewardedWatched = isMountainRewardedWatched;
        else if (activity.equals(Constants.landdesertFrames))
            isRewardedWatched = isDesertRewardedWatched;
        else if (activity.equals(Constants.landsunmoonFrames))
            isRewardedWatched = isSunRewardedWatched;
    }

    private void setId() {
        fl_banner_land_frame_recycler = findViewById(R.id.fl_banner_land_frame_recycler);
        rv_list_images_land_frame = findViewById(R.id.rv_list_images_land_frame);
        tv_title_land_frame_recycler = findViewById(R.id.tv_title_land_frame_recycler);

        iv_back_actionbar_layout = findViewById(R.id.iv_back_actionbar_layout);
        tv_title_actionbar_layout = findViewById(R.id.tv_title_actionbar_layout);

        // cate_name becomes the heading above the list, while the action bar title is the fixed
        // select_your_frame string.
        tv_title_land_frame_recycler.setText(cate_name);
    }

    private void setToolbar() {
        tv_title_actionbar_layout.setText(getResources().getString(R.string.select_your_frame));
        iv_back_actionbar_layout.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    private void inAppAds() {
        // Ads are requested only while the "inApp" preference is false; showInterstitialAd checks
        // the same preference again at selection time.
        if (!getPrefForInAPPPurchase("inApp")) {
            loadVideoReward();
            loadInterstitialAd();
        }
    }

    private void fireBaseEvent() {
        new Bundle().putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        // Logs firebase_event with "_screen" appended, so each category produces its own screen
        // event.
        CallFirebaseEvent.firebase_events(firebase_event + "_screen");
    }

    @Override
    protected void onPause() {
        new Bundle().putString("onPause", "onPause of FrameSelectionActivityApi is called");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void landframesApiRequest() {
        // Runs only from onPostExecute, after the adapter is attached, so the callback can notify
        // it; Volley delivers the response on the main thread, which lets the callback change the
        // list directly. The error listener is empty, so a failed request leaves only the asset
        // frames.
        StringRequest request = new StringRequest(Request.Method.GET, URL_API, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse", response);
                // Only the text from the first "{" to the last "}" is parsed, so anything the
                // server wraps around the JSON object is dropped; a body with no such span is
                // treated like unparsable JSON.
                JSONArray jArray = null;
                try {
                    String jsonStr = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    // A body without an "apps" array throws JSONException here, jArray stays null
                    // and the method returns with the list unchanged.
                    jArray = new JSONObject(jsonStr).getJSONArray("apps");
                } catch (JSONException | StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                if (jArray == null) {
                    return;
                }

                // Items whose asset_category differs from activity are skipped; an item missing
                // any of the four keys throws inside its own try and is skipped alone, so one bad
                // item does not stop the loop.
                for (int i = 0; i < jArray.length(); i++) {
                    try {
                        DataSet dataSet = new DataSet();
                        JSONObject jObject = jArray.getJSONObject(i);
                        String cat = jObject.getString("asset_category");

                        if (activity.equals(cat)) {
                            String THUMB = jObject.getString("asset_thumbnail");
                            String URL = jObject.getString("asset_featured");
                            String MASK = jObject.getString("asset_mask");
                            Log.e("thumb", "thumb = " + THUMB);
                            dataSet.setImageTHUMB(THUMB);
                            dataSet.setImageURL(URL);
                            dataSet.setImageMASK(MASK);
                            dataSetArrayList.add(dataSet);
                        }

                    } catch (JSONException e) {
                    }
                }
                // The whole list is reversed, asset frames included: assets 1, 2 followed by
                // server items A, B give [1, 2, A, B], shown as [B, A, 2, 1], so server frames
                // come first in reverse server order.
                Collections.reverse(dataSetArrayList);
                // A full refresh is used because items were appended and every position changed
                // with the reversal.
                landFrameSelectionAdapter.notifyDataSetChanged();
            }
        }, error -> {
        });
        // Allows 15 seconds per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.Companion.getInstance().addToRequestQueue(request);
    }

    /**
     * Signals one inserted row at imgPos; does nothing before setRecyclerView has created the
     * adapter.
     */
    private void setmAdapterNow(int imgPos) {
        if (landFrameSelectionAdapter != null) {
            landFrameSelectionAdapter.notifyItemInserted(imgPos);
        }
    }

    private void setRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        // doInBackground reads the asset folder off the main thread; onPostExecute runs on the
        // main thread, builds the adapter over the filled list and only then starts the network
        // request, so the request callback always finds the adapter set.
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... integers) {
                // For the mountain, desert and sun/moon categories the asset scan is skipped, so
                // their list holds only server entries.
                if (!activity.equals(Constants.landmountainFrames) && !activity.equals(Constants.landdesertFrames) && !activity.equals(Constants.landsunmoonFrames)) {
                    addThumbsToRecycler();
                    Log.d("TAG", "doInBackground: pakistaaaaan");
                }
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                rv_list_images_land_frame.setLayoutManager(linearLayoutManager);
                rv_list_images_land_frame.setHasFixedSize(true);
                // isRewardedWatched is passed as a boolean value, so a later unlock has to reach
                // the adapter through refreshRewardedCheck.
                landFrameSelectionAdapter = new AdapterFrameSelection(dataSetArrayList, getApplicationContext(), isRewardedWatched, new AdapterFrameSelection.FrameSelectionAdapter_callBack() {
                    // Held by this one callback object, so the debounce spans every row of the
                    // list.
                    private long mLastClickTime = 0;

                    @Override
                    public void onClickListener(DataSet dataSet, int position) {
                        // Preventing multiple clicks, using threshold of 2 seconds
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                            // Only accepted taps update mLastClickTime: a tap at 10000 ms is
                            // taken, one at 11500 ms is dropped (1500 < 2000), one at 12100 ms is
                            // taken.
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();

                        // A locked frame opens the reward dialog; an unlocked one goes straight on
                        // when isNotCached is true, otherwise it first passes through the download
                        // dialog, which preloads it.
                        if (!dataSet.isRewardedWatched())
                            showDialogForRewardedVideo();
                        else {
                            if (dataSet.isNotCached())
                                startIntentNow(dataSet);
                            else
                                downloadFrameDialog(dataSet, position);
                        }
                    }
                });

                rv_list_images_land_frame.setAdapter(landFrameSelectionAdapter);
                // Started here rather than in onCreate so server items are appended only after the
                // asset items and the adapter exist.
                landframesApiRequest();
            }
        }.execute();
    }

    /**
     * Runs on the AsyncTask's background thread and clears the list first, so each run rebuilds it
     * instead of adding duplicates.
     */
    private void addThumbsToRecycler() {
        List<String> mFileListWithExt = new ArrayList<>();
        dataSetArrayList.clear();
        try {
            //get all names from thumbs folder
            String[] mAllThumbNames = getAssets().list(folderName);

            //frames are named by their number, so only the number of .webp files matters
            for (int mFileNumber = 1; mFileNumber <= mAllThumbNames.length; mFileNumber++) {
                // The extension is taken from the first dot, so "3.webp" gives ".webp" while
                // "a.b.webp" gives ".b.webp" and is not counted.
                String fileExt = mAllThumbNames[mFileNumber - 1].substring(mAllThumbNames[mFileNumber - 1].indexOf("."));
                if (fileExt.equals(Constants.WEBP)) {
                    // The name comes from the loop counter, the file's position in the listing,
                    // not from the file itself: a folder listed as 1.webp, 2.webp, 3.webp yields
                    // exactly those three names.
                    mFileListWithExt.add(mFileNumber + Constants.WEBP);
                }
            }

            //fill thumb and frame paths for every frame
            for (String mFileName : mFileListWithExt) {
                // Thumbnail and frame share a file name but sit under different asset folders, so
                // both folders must use the same numbering.
                String mThumbPath = thumbAssetPath + File.separator + mFileName;
                String mFramePath = frameAssetPath + File.separator + mFileName;
                DataSet dataSet = new DataSet();
                dataSet.setImageURL(mFramePath);
                dataSet.setImageTHUMB(mThumbPath);
                dataSetArrayList.add(dataSet);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the thumbnail in a non-cancelable dialog; its button starts preloadImage, which later
     * rewires the same button to continue to startIntentNow.
     */
    private void downloadFrameDialog(final DataSet dataSet, final int pos) {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frame_download_dialog);

        ImageView cancel = dialog.findViewById(R.id.iv_cancel_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);

        btn_download_frame.setOnClickListener(view -> preloadImage(dataSet, dialog, pos));

        cancel.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });
        // Showing a dialog on a finishing activity would fail because its window is going away, so
        // it is shown only while the activity is alive.
        if (!this.isFinishing()) {
            dialog.show();
        }
        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        try {
            // Glide throws IllegalArgumentException for a destroyed activity; catching it lets a
            // late call end quietly.
            Glide.with(ActivityLandFrameSelection.this).load(dataSet.getImageTHUMB()).into(iv_image_frame_download);
        } catch (IllegalArgumentException ignored) {

        }
    }


    /**
     * Fetches the full frame at 480x800 into Glide's cache without a view target; on success the
     * button becomes "Start Editing" and continues the selection. On failure the spinner stays and
     * the button keeps its preload action, so tapping again retries.
     */
    private void preloadImage(DataSet dataSet, Dialog dialog, int pos) {
        ProgressBar progress_frame_download = dialog.findViewById(R.id.progress_frame_download);
        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);

        progress_frame_download.setVisibility(View.VISIBLE);

        Glide.with(ActivityLandFrameSelection.this).load(dataSet.getImageURL()).apply(new RequestOptions().override(480, 800)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false in both callbacks leaves Glide's normal handling in place; the
                // views are updated by hand here.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                iv_image_frame_download.setImageDrawable(resource);
                progress_frame_download.setVisibility(View.GONE);
                btn_download_frame.setText("Start Editing");
                btn_download_frame.setOnClickListener(view -> {
                    if (!isFinishing()) {
                        dialog.cancel();
                    }

                    startIntentNow(dataSet);
                });
                // Rebinds only the chosen row so it reflects its DataSet's current state after the
                // download.
                landFrameSelectionAdapter.notifyItemChanged(pos);
                return false;
            }
        }).preload();
    }

    /**
     * Builds the delivery intent, then leaves to showInterstitialAd the choice of delivering now
     * or after an ad. DataSet goes in as the "imagePath" extra, so it must be Serializable or
     * Parcelable.
     */
    private void startIntentNow(DataSet dataSet) {
        new Bundle().putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");

        if (!openedForResult) {
            // The "_selected" event is logged only on the editor route, not when a result is
            // returned.
            CallFirebaseEvent.firebase_events(firebase_event + "_selected");

            intent = new Intent(ActivityLandFrameSelection.this, LandscapeBackgroundEditor.class);
            intent.putExtra("imagePath", dataSet);
            // The editor route uses the key "land_frame" while the result route uses "save_frame",
            // each with the value "land_green", which lets the receiver tell the two apart.
            intent.putExtra("land_frame", "land_green");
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
            intent.putExtra("save_frame", "land_green");
            intent.putExtra("cate_name", cate_name);
            intent.putExtra("activity", activity);
            intent.putExtra("firebase_event", firebase_event);
            intent.putExtra("folderName", folderName);
            intent.putExtra("frameAssetPath", frameAssetPath);
            intent.putExtra("thumbAssetPath", thumbAssetPath);
            showInterstitialAd();

        }
    }

    /**
     * Offers a rewarded video for locked frames; the watch button closes the dialog and calls
     * showRewardedVideo, which only logs and returns if no ad has loaded yet.
     */
    private void showDialogForRewardedVideo() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);

        ImageView close = dialog.findViewById(R.id.close_dg);
        Button watchVideo = dialog.findViewById(R.id.watch_video);

        // Logged every time the dialog is built, before it is shown.
        CallFirebaseEvent.firebase_events(firebase_event + "_reward_panel");

        dialog.setOnDismissListener(dialogInterface -> {
        });

        close.setOnClickListener(v -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        watchVideo.setOnClickListener(v -> {

            if (!isFinishing()) {
                dialog.cancel();
            }

            showRewardedVideo();
        });

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The event name is fixed and does not include the category.
        CallFirebaseEvent.firebase_events("land_green_back_frame");
        new Bundle().putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        // Cleared so a later opening of this screen starts in editor mode unless the flag is set
        // again.
        openedForResult = false;
        super.onBackPressed();
    }

    /**
     * When an interstitial is loaded and no purchase is recorded, it is shown and delivery waits
     * for its dismissal callback; otherwise the intent is delivered at once. Because
     * mInterstitialAd is set to null on dismissal and loadInterstitialAd is called only from
     * inAppAds, at most one interstitial appears per onCreate.
     */
    private void showInterstitialAd() {
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                CallFirebaseEvent.firebase_events(firebase_event + "_inter_show");
                new Bundle().putString("InterstitialAd", "InterstitialAd of FrameSelectionActivityApi is called");
            } else {
                // Result route: hand back the intent with RESULT_OK and close; editor route: start
                // the editor and keep this screen on the back stack.
                if (openedForResult) {
                    openedForResult = false;
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        } else {
            if (openedForResult) {
                openedForResult = false;
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * Clears every per-category flag but not isRewardedWatched itself, which is refreshed from
     * them the next time getIntentData runs.
     */
    public static void isWatchedFalse() {
        isGreenRewardedWatched = false;
        isNeonRewardedWatched = false;
        isSeaRewardedWatched = false;
        isSkyRewardedWatched = false;

        isDesertRewardedWatched = false;
        isMountainRewardedWatched = false;
        isSunRewardedWatched = false;
    }

    /**
     * Skipped while an ad is held; showRewardedVideo's dismissal callback sets it to null and
     * calls this again, so a new ad is ready for the next locked tap.
     */
    private void loadVideoReward() {
        if (rewardedVideoAd == null) {
            CallFirebaseEvent.firebase_events(firebase_event + "_reward_req");
            isLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad unit id comes from the rewardedVideo string resource.
            RewardedAd.load(this, getResources().getString(R.string.rewardedVideo), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d("CheckError", " error = " + loadAdError.getMessage());
                    rewardedVideoAd = null;
                    isLoading = false;
                }

                @Override
                public void onAdLoaded(RewardedAd rewardedAd) {
                    rewardedVideoAd = rewardedAd;
                    Log.d("CheckError", "onAdLoaded");
                    isLoading = false;
                }
            });
        }
    }

    /**
     * The FullScreenContentCallback is attached as soon as the ad loads, so whenever
     * showInterstitialAd displays it, closing it delivers the pending intent.
     */
    private void loadInterstitialAd() {
        CallFirebaseEvent.firebase_events(firebase_event + "_inter_req");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {

                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown interstitial cannot be shown again, so the reference is dropped
                        // and later selections deliver at once.
                        mInterstitialAd = null;

                        if (openedForResult) {
                            openedForResult = false;
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            startActivity(intent);
                        }

                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Dropped first so the delivery below cannot lead to showing the same ad
                        // again.
                        mInterstitialAd = null;
                        // The selection goes on as if the ad had been closed.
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
     * Does nothing but log when no ad has loaded; otherwise shows it with a callback that drops
     * and reloads the ad once it is closed.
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
                // Dropped without a reload, so no rewarded ad is available again until
                // loadVideoReward next runs.
                rewardedVideoAd = null;

            }

            @Override
            public void onAdDismissedFullScreenContent() {
                rewardedVideoAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                CallFirebaseEvent.firebase_events(firebase_event + "_cancel_reward");
                // Loads a fresh ad so another category or a later visit can be unlocked.
                loadVideoReward();
            }
        });

        rewardedVideoAd.show(this, rewardItem -> {
            Log.d("TAG", "The user earned the reward.");

            // Both the category flag and the shared flag are set, so reopening this category finds
            // it unlocked through getIntentData.
            if (activity.equals(Constants.landGreeneryFrames)) {
                isGreenRewardedWatched = true;
                isRewardedWatched = true;
            } else if (activity.equals(Constants.landNeonFrames)) {
                isNeonRewardedWatched = true;
                isRewardedWatched = true;
            } else if (activity.equals(Constants.landSeaFrames)) {
                isSeaRewardedWatched = true;
                isRewardedWatched = true;
            } else if (activity.equals(Constants.landSkyFrames)) {
                isSkyRewardedWatched = true;
                isRewardedWatched = true;
            } else if (activity.equals(Constants.landmountainFrames)) {
                isMountainRewardedWatched = true;
                isRewardedWatched = true;
            } else if (activity.equals(Constants.landdesertFrames)) {
                isDesertRewardedWatched = true;
                isRewardedWatched = true;
            } else if (activity.equals(Constants.landsunmoonFrames)) {
                isSunRewardedWatched = true;
                isRewardedWatched = true;
            }


            // The adapter received isRewardedWatched as a value, so the unlock is pushed in
            // explicitly and every row is rebound to drop its locked state.
            landFrameSelectionAdapter.refreshRewardedCheck(true);
            landFrameSelectionAdapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), "Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();
            CallFirebaseEvent.firebase_events(firebase_event + "_earned_reward");
        });
    }

}
