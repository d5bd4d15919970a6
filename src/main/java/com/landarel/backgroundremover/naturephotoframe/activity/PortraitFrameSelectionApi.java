/*
 * Shows a two-column grid of frames for one category, which the launching Intent names, and leads
 * the chosen frame either into the editor or back to the caller. Bundled asset frames are listed
 * first on a background task; then the adapter is built and a JSON request adds matching network
 * frames; when the app is not purchased and a connection exists, full-width banner slots are
 * inserted and loaded one after another. mRecyclerViewItemsList backs the grid with DataSet,
 * placeholder and AdView items, while dataSetArrayList holds only the DataSet items for lookup by
 * image URL. A tap on a locked category offers a rewarded video whose reward sets a static
 * per-category unlock flag. A tap on an unlocked, loaded frame builds the intent field and passes
 * through the interstitial ad, whose dismissal or absence then starts the editor or returns the
 * result.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.CategoryTypeBannerAdapter;
import com.landarel.backgroundremover.naturephotoframe.application.AppController;
import com.landarel.backgroundremover.naturephotoframe.classes.BaseActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.utils.MyUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives tile taps from CategoryTypeBannerAdapter through onItemClick, which is the only entry
 * point to frame selection.
 */
public class PortraitFrameSelectionApi extends BaseActivity implements CategoryTypeBannerAdapter.ItemClickListener {

    /**
     * Set when the interstitial loads and cleared on dismissal, on a failed show or on a failed
     * load; loadAd runs only from InitializeAds, so after one ad has been shown the later
     * selections on this screen go straight through.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * These flags are static, so an unlock lasts across instances of this screen for the rest of
     * the process. Each category has its own flag. isRewardedWatched is the value for the category
     * currently shown, and openedForResult picks between returning a result and opening
     * the editor.
     */
    public static boolean isGreenRewardedWatched = false, isNeonRewardedWatched = false, isSeaRewardedWatched = false, isSkyRewardedWatched = false,
            isDesertRewardedWatched = false, isMountainRewardedWatched = false, isRewardedWatched = false, openedForResult = false;
    private RecyclerView recyclerView;
    private CategoryTypeBannerAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Built by startIntentNow just before showInterstitialAd and read either right away or later
     * in the interstitial's dismissal callback, so it must be assigned before any ad is shown.
     */
    private Intent intent;
    private ImageView iv_back_actionbar_layout;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds, used by onItemClick to drop
     * taps closer than 2000 ms apart.
     */
    private long mLastClickTime = 0;
    /**
     * Backing list of the grid, mixing DataSet frames, the boxed loadingAd marker and AdView
     * banners; it is passed to the adapter, and each change made here is followed by a notify
     * call.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    /**
     * Holds only the DataSet entries, in the same relative order as the DataSet entries of
     * mRecyclerViewItemsList, so getDrawablePosition can find a frame without skipping banner
     * items.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();
    private int loadingAd = 1001;
    /**
     * Step between banner slots: starting at firstBannerIndex, inserting one item per slot shifts
     * later frames, so slots fall at 2, 9, 16 with six frames between consecutive banners.
     */
    public static final int ITEMS_PER_AD = 7;
    public static final int NUMBER_OF_ADS = 5;
    private AdLoader adLoader;
    /**
     * The fixed banner placed in fl_banner_frame_recycler_new; it is created only when the in-app
     * purchase flag is off, and otherwise stays null.
     */
    private AdView adView;
    private FrameLayout fl_banner_frame_recycler_new;
    private TextView tv_title_actionbar_layout;
    private int offset;
    /**
     * True from the start of a rewarded ad request until its load or failure callback runs.
     */
    boolean isLoading;
    /**
     * The first banner slot comes after the first two tiles, which fill the first row of the
     * two-column grid.
     */
    private int firstBannerIndex = 2;
    /**
     * Null until a rewarded ad loads, and again after it is dismissed or fails to show;
     * showRewardedVideo does nothing while it is null.
     */
    private RewardedAd rewardedVideoAd;

    /**
     * Filled from the Intent extras in getIntentData; activity is the category key compared with
     * Constants values and with each JSON entry's asset_category.
     */
    String activity = "", firebase_event = "", folderName = "", frameAssetPath = "", thumbAssetPath = "", cate_name = "", TAG = "GreenaryFrameSelectionApi";


    /**
     * Clears each per-category unlock; isRewardedWatched and openedForResult are left untouched,
     * so a screen already showing keeps its state until getIntentData copies a flag again.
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
        // Window features have to be requested before setContentView adds content, so this call
        // stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_recycler_new);

        // Runs first because setId shows cate_name in the title and the recycler task needs
        // activity and folderName to choose its content.
        getIntentData();
        setId();
        fireBaseEvent();
        setToolbar();
        // Needs fl_banner_frame_recycler_new, which setId has just looked up, because
        // InitializeAds adds the fixed banner to it.
        inAppAds();
        // The frames request starts once this task has built the adapter, so network results are
        // added after the bundled ones.
        recyclerWithLoadingForBanner();

        // When offline, the fixed banner container is hidden; banner slots in the grid are skipped
        // separately, because makeJsonStringRequest checks the connection itself.
        if (!isNetworkConnected()) {
            fl_banner_frame_recycler_new.setVisibility(View.GONE);
        }
    }

    private void setToolbar() {

        tv_title_actionbar_layout.setText(getResources().getString(R.string.select_your_frame));
        // The arrow goes through onBackPressed, so it also resets openedForResult just as the
        // system back key does.
        iv_back_actionbar_layout.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Needs the launching Intent to carry extras with a non-null activity string, because equals
     * is called on it below.
     */
    private void getIntentData() {

        firebase_event = getIntent().getExtras().getString("firebase_event");
        activity = getIntent().getExtras().getString("activity");
        folderName = getIntent().getExtras().getString("folderName");
        frameAssetPath = getIntent().getExtras().getString("frameAssetPath");
        thumbAssetPath = getIntent().getExtras().getString("thumbAssetPath");
        cate_name = getIntent().getExtras().getString("cate_name");


        // Copies the current category's unlock into the shared isRewardedWatched; when activity
        // matches none of these six keys, the value left by an earlier screen stays in place.
        if (activity.equals(Constants.portraitGreeneryFrames)) {
            isRewardedWatched = isGreenRewardedWatched;
        } else if (activity.equals(Constants.portraitNeonFrames)) {
            isRewardedWatched = isNeonRewardedWatched;
        } else if (activity.equals(Constants.portraitSeaFrames)) {
            isRewardedWatched = isSeaRewardedWatched;
        } else if (activity.equals(Constants.portraitSkyFrames)) {
            isRewardedWatched = isSkyRewardedWatched;
        } else if (activity.equals(Constants.mountainFrames)) {
            isRewardedWatched = isMountainRewardedWatched;
        } else if (activity.equals(Constants.desertFrames)) {
            isRewardedWatched = isDesertRewardedWatched;
        }


    }

    private void inAppAds() {

        // With the purchase flag "inApp" set, none of the three ads (fixed banner, rewarded,
        // interstitial) is created or requested.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
        }
    }

    private void fireBaseEvent() {
        Bundle params = new Bundle();
        params.putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        // Event names are the category's firebase_event prefix with a suffix; here the suffix
        // _screen is appended to mark the screen view.
        CallFirebaseEvent.firebase_events(firebase_event + "_screen");
    }

    private void setId() {

        fl_banner_frame_recycler_new = findViewById(R.id.fl_banner_frame_recycler_new);
        recyclerView = findViewById(R.id.recycler_vertical);
        tv_title_actionbar_layout = findViewById(R.id.tv_title_actionbar_layout);
        iv_back_actionbar_layout = findViewById(R.id.iv_back_actionbar_layout);
        TextView tv_title_frame_recycler = findViewById(R.id.tv_title_frame_recycler);

        // Shows the category name from the extras as the heading above the grid.
        tv_title_frame_recycler.setText(cate_name);

    }

    /**
     * Announces one inserted row; it does nothing before the adapter exists.
     */
    private void notifyItemAdded(int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }

    }

    /**
     * Sends a GET to URL_API through the app-wide Volley queue; the error listener is empty, so on
     * failure the grid keeps only the bundled frames.
     */
    private void makeJsonStringRequest() {

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_API,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse", response);
                        try {
                            // Keeps the text from the first '{' to the last '}', dropping anything
                            // around the JSON object; a reply with no braces makes substring
                            // throw, and the outer catch ends the handler.
                            response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                            // If the object or its "apps" array cannot be parsed, jsonArray stays
                            // null, the length() call below throws, and the outer catch leaves the
                            // grid as it was.
                            JSONArray jsonArray = null;
                            try {
                                JSONObject jObj = new JSONObject(response);
                                jsonArray = jObj.getJSONArray("apps");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Parsing json
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {

                                    DataSet dataSet = new DataSet();
                                    // An entry missing any of the read keys throws JSONException
                                    // and is skipped by the inner catch, while the other entries
                                    // still load.
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String category = jsonObject.getString("asset_category");
                                    // Only entries whose asset_category equals this screen's
                                    // activity key become tiles.
                                    if (activity.equals(category)) {
                                        String thumb = jsonObject.getString("asset_thumbnail");
                                        String featured = jsonObject.getString("asset_featured");
                                        String mask = jsonObject.getString("asset_mask");
                                        Log.e("thumb", "thumb = " + thumb);
                                        dataSet.setImageTHUMB(thumb);
                                        dataSet.setImageURL(featured);
                                        dataSet.setImageMASK(mask);
                                        mRecyclerViewItemsList.add(dataSet);
                                        dataSetArrayList.add(dataSet);
                                        notifyItemAdded(mRecyclerViewItemsList.size() - 1);
                                    }
                                } catch (JSONException e) {

                                }
                            }

                            // Both lists are reversed together so their DataSet orders still
                            // match; assets 1, 2 followed by network A, B end up as B, A, 2, 1.
                            Collections.reverse(mRecyclerViewItemsList);
                            Collections.reverse(dataSetArrayList);

                            // Banner slots are added only when a connection exists and the
                            // purchase flag is off.
                            if (MyUtils.checkConnection(getApplicationContext())) {

                                if (!getPrefForInAPPPurchase("inApp")) {
                                    // Placeholders for the banner ads, replaced once the ads are created
                                    for (int i = firstBannerIndex; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                                        // For 20 frames the slots go in at 2 (size 21), 9 (size
                                        // 22) and 16 (size 23); then i becomes 23, which is not
                                        // below 23, so the loop stops with three slots.
                                        mRecyclerViewItemsList.add(i, loadingAd);
                                    }

                                    // The Handler is created on the thread running this Volley
                                    // callback, which is the main thread, so addBannerAds starts
                                    // 1500 ms later on the main thread.
                                    new Handler().postDelayed(() -> {
                                        addBannerAds();
                                        if (adapter != null)
                                            adapter.notifyDataSetChanged();


                                    }, 1500);

                                }
                            }
                            // The reversal and the placeholders reach the grid at once.
                            adapter.notifyDataSetChanged();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, error -> {
        });
        // Adding request to request queue
        AppController.Companion.getInstance().addToRequestQueue(stringRequest);

    }

    private void addBannerAds() {

        // This walks the same positions the placeholder loop used (firstBannerIndex,
        // firstBannerIndex + 7, …). The list has not changed in between, so each of those slots
        // holds the loadingAd marker and is replaced with an unloaded AdView.
        new AsyncTask<Integer, Void, Integer>() {
            // Holds only the most recently created AdView; each one is also stored in the list,
            // which is where later code reads them from.
            AdView adViewAd;

            @Override
            protected Integer doInBackground(Integer... integers) {

                // The views are made and the list changed on the main thread they belong to.
                runOnUiThread(() -> {
                    for (int i = firstBannerIndex; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {

                        adViewAd = new AdView(PortraitFrameSelectionApi.this);
                        adViewAd.setAdSize(getAdSize());
                        adViewAd.setAdUnitId(getResources().getString(R.string.Banner_ID));
                        // set, not add, so the list size and every position stay as the
                        // placeholder loop left them.
                        mRecyclerViewItemsList.set(i, adViewAd);
                    }
                });
                // runOnUiThread called from this worker thread queues the runnable on the main
                // looper before the task result is posted, so onPostExecute runs after the AdViews
                // are in place.
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Starts the chain at the first slot; with two or fewer items, loadBannerAd
                // returns at once because index 2 is past the end.
                loadBannerAd(firstBannerIndex);
            }
        }.execute();
    }

    /**
     * Applies the adaptive size before loadAd, as AdView needs a size before it can load.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, for example 1080 px at density 3.0 gives
        // 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }

    /**
     * Loads banners one at a time down the list. The chain ends at the first index past the end of
     * the list. A banner that fails to load passes the chain on to the next one.
     */
    private void loadBannerAd(final int index) {

        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        Object item = mRecyclerViewItemsList.get(index);
        // Each slot reached by the chain is expected to hold an AdView placed by addBannerAds; any
        // other item ends the chain by throwing.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;

        // Set an AdListener on the AdView to wait for the previous banner ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous banner ad loaded successfully, call this method again for the
                // next banner ad in the items list.
                int nextIndex = index + ITEMS_PER_AD;
                loadBannerAd(nextIndex);
                adapter.notifyItemChanged(nextIndex);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed banner keeps its unloaded AdView in the list while loading moves on to
                // the slot seven positions further.
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // Load the banner ad.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void recyclerWithLoadingForBanner() {
        // Two columns: frames take one span each, and banners or any other view type take both.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // adapter is read only when the grid lays out, which happens after onPostExecute
                // has created and attached it.
                switch (adapter.getItemViewType(position)) {
                    case CategoryTypeBannerAdapter.IMAGE_VIEW_TYPE:
                        return 1;
                    case CategoryTypeBannerAdapter.BANNER_ADVIEW_TYPE:
                    default:
                        return 2;
                }
            }
        });

        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... integers) {

                // Mountain and desert screens skip bundled assets, so their grids show network
                // frames only.
                if (!(activity.equals(Constants.mountainFrames) || activity.equals(Constants.desertFrames))) {
                    addThumbsToRecycler();
                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setHasFixedSize(true);
                // isRewardedWatched is read once here; a later unlock reaches the adapter through
                // refreshRewardedCheck in showRewardedVideo.
                adapter = new CategoryTypeBannerAdapter(getApplicationContext(), 4, Constants.FrameType[0], isRewardedWatched, mRecyclerViewItemsList);
                adapter.setClickListener(PortraitFrameSelectionApi.this);
                recyclerView.setAdapter(adapter);
                // Started only after the adapter exists and the asset rows are in place, so
                // network rows follow them and notifyItemAdded has an adapter to notify.
                makeJsonStringRequest();

            }
        }.execute();

    }

    /**
     * Runs on the AsyncTask's worker thread, before the adapter is built; both lists are cleared
     * first so they start out in step.
     */
    private void addThumbsToRecycler() {

        List<String> filenames = new ArrayList<>();
        mRecyclerViewItemsList.clear();
        dataSetArrayList.clear();

        try {

            String[] frameNames = getAssets().list(folderName);
            // Names come from each match's 1-based position in the listing rather than its real
            // name: if only the first and third entries end with Constants.WEBP, the names are 1
            // and 3 followed by Constants.WEBP.
            for (int i = 1; i <= frameNames.length; i++) {
                if (frameNames[i - 1].substring(frameNames[i - 1].indexOf(".")).equals(Constants.WEBP)) {
                    String name = i + Constants.WEBP;
                    filenames.add(name);
                }
            }

            for (String filename : filenames) {
                // Thumbnail and full frame share one file name, so both asset folders need
                // matching names.
                String p_thumb = thumbAssetPath + File.separator + filename;
                String p_frame = frameAssetPath + File.separator + filename;
                DataSet dataSet = new DataSet();
                dataSet.setImageURL(p_frame);
                dataSet.setImageTHUMB(p_thumb);
                mRecyclerViewItemsList.add(dataSet);
                dataSetArrayList.add(dataSet);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ADs Work

    private void InitializeAds() {

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner_ID));

        fl_banner_frame_recycler_new.addView(adView);

        loadBanner();
        loadReward();
        loadAd();
    }


    @Override
    protected void onPause() {
        Bundle params = new Bundle();
        params.putString("onPause", "onPause of FrameSelectionActivityApi is called");
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {

        Bundle params = new Bundle();
        params.putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        // openedForResult is static, so leaving resets it and a later opening goes to the editor
        // unless it is set again.
        openedForResult = false;

        super.onBackPressed();
    }

    private String resourceIdToUri(int resourceId) {
        // Builds an android.resource URI string from the package name and the numeric resource id.
        return Uri.parse("android.resource://" + getPackageName() + "/" + resourceId).toString();
    }

    @Override
    protected void onDestroy() {
        // The fixed banner exists only when ads were initialised, hence the null check.
        if (adView != null) {
            adView.destroy();
        }
        // Banners placed in the grid are destroyed as well; placeholders and DataSet items are
        // ignored.
        for (Object item : mRecyclerViewItemsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }


    @Override
    public void onItemClick(int position, String imagePath, boolean isLoaded, boolean isRewardedWatched) {

        // Taps closer than 2000 ms apart are dropped: a tap at 1000 ms followed by one at 2500 ms
        // is ignored, and one at 3100 ms is accepted.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        // An imagePath with no match yields index 0, so the first frame's DataSet is used.
        int drawableIndex = getDrawablePosition(imagePath);
        DataSet dataSet = this.dataSetArrayList.get(drawableIndex);

        // The flag passed in by the adapter decides, not the static field; a locked tap only
        // offers the reward, and the user must tap again once unlocked.
        if (!isRewardedWatched) {
            showDialogForRewardedVideo();
        } else {
            // A frame opens directly unless its full image failed to load (isLoaded is false);
            // then it goes through the preview dialog first.
            if (isLoaded)
                startIntentNow(dataSet);
            else
                showDialog(dataSet, position);
        }
    }

    // Opens the editor, or returns the selected frame to the calling activity
    private void startIntentNow(DataSet dataSet) {
        Bundle params = new Bundle();
        params.putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");

        // In both branches navigation is deferred to showInterstitialAd, which runs it right away
        // or after the ad closes.
        if (!openedForResult) {
            CallFirebaseEvent.firebase_events(firebase_event + "_selected");
            intent = new Intent(PortraitFrameSelectionApi.this, PortraitBackgroundEditor.class);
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

            // The result intent carries the same extras as the editor intent, so the caller
            // receives the full category context with the frame.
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

    private void showDialog(DataSet dataSet, int position) {

        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so back and outside taps are ignored; only the close icon or the rebound
        // button dismisses it.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frame_download_dialog);
        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);

        // The first press downloads the full frame; once loaded, preloadImage rebinds this button
        // to open the frame.
        btn_download_frame.setOnClickListener(v -> {
            preloadImage(dataSet, dialog, position);
        });

        iv_cancel.setOnClickListener(view -> {
            if (!isFinishing())
                dialog.cancel();
        });

        if (!isFinishing()) {
            dialog.show();
        }

        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        // Glide.with throws IllegalArgumentException when the activity is already destroyed, and
        // that case is ignored here.
        try {
            Glide.with(this).load(dataSet.getImageTHUMB()).into(iv_image_frame_download);
        } catch (IllegalArgumentException ignored) {
        }

    }

    /**
     * Preloads the full frame into Glide's cache at an override size of 480 by 800; on success it
     * updates the dialog, rebinds the button and redraws the tapped tile.
     */
    private void preloadImage(DataSet dataSet, Dialog dialog, int position) {

        ProgressBar progress_frame_download = dialog.findViewById(R.id.progress_frame_download);
        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);


        progress_frame_download.setVisibility(View.VISIBLE);

        Glide.with(this).load(dataSet.getImageURL()).apply(new RequestOptions().override(480, 800))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iv_image_frame_download.setImageDrawable(resource);
                        progress_frame_download.setVisibility(View.GONE);
                        btn_download_frame.setText("Start Editing");
                        // Replaces the download listener, so the second press closes the dialog
                        // and continues with startIntentNow.
                        btn_download_frame.setOnClickListener(v -> {
                            if (!isFinishing())
                                dialog.cancel();
                            startIntentNow(dataSet);
                        });
                        adapter.notifyItemChanged(position);
                        // Returning false lets Glide finish its usual handling after this listener
                        // has updated the views.
                        return false;
                    }

                }).preload();

    }

    // Rewarded Video

    private void showDialogForRewardedVideo() {

        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);

        ImageView close_dg = dialog.findViewById(R.id.close_dg);
        Button watch_video = dialog.findViewById(R.id.watch_video);

        // Logs the panel event every time the offer is shown, before the user chooses anything.
        CallFirebaseEvent.firebase_events(firebase_event + "_reward_panel");

        dialog.setOnDismissListener(dialogInterface -> {
        });
        close_dg.setOnClickListener(view -> {
            if (!isFinishing())
                dialog.cancel();
        });
        // Closes the offer first; if no rewarded ad has loaded, showRewardedVideo returns and
        // nothing else happens.
        watch_video.setOnClickListener(view -> {

            if (!isFinishing())
                dialog.cancel();

            showRewardedVideo();
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }


    private int getDrawablePosition(String imagePath) {
        // Linear search on the full-frame URL; the first match wins when URLs repeat.
        for (int i = 0; i < dataSetArrayList.size(); i++) {
            if (dataSetArrayList.get(i).getImageURL().equals(imagePath))
                return i;
        }
        return 0;
    }

    private void loadReward() {

        // Requests only while no ad is held, so at most one loaded rewarded ad exists; it is
        // called at start-up and again after each dismissal.
        if (rewardedVideoAd == null) {
            CallFirebaseEvent.firebase_events(firebase_event + "_reward_req");
            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, getResources().getString(R.string.rewardedVideo),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                            // Handle the error.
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
     * Loads one interstitial; its full-screen callbacks are attached only once it has loaded, and
     * they carry out the navigation that startIntentNow prepared.
     */
    private void loadAd() {

        CallFirebaseEvent.firebase_events(firebase_event + "_inter_req");
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content has been dismissed.
                                        mInterstitialAd = null;

                                        // Result mode hands the prepared intent back and closes
                                        // this screen; editor mode starts the editor and keeps
                                        // this screen on the back stack.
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
                                        // Called when fullscreen content failed to show; the
                                        // selection goes on as if the ad had been closed.
                                        mInterstitialAd = null;
                                        // Reuses the dismissal handler so a selection still
                                        // completes when the ad cannot appear.
                                        onAdDismissedFullScreenContent();
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    private void showInterstitialAd() {

        // Three paths: an ad is held and shown, with navigation in its callbacks; no ad is held;
        // or the app is purchased. The last two navigate immediately in the same way.
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                CallFirebaseEvent.firebase_events(firebase_event + "_inter_show");
                Bundle params = new Bundle();
                params.putString("InterstitialAd", "InterstitialAd of FrameSelectionActivityApi is called");
            } else {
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

    private void showRewardedVideo() {

        // Without a loaded ad, the tap simply ends and the frames stay locked.
        if (rewardedVideoAd == null) {
            Log.d("Rewarded", "The rewarded ad wasn't ready yet.");
            return;
        }
        rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d("Rewarded", "onAdShowedFullScreenContent");
                CallFirebaseEvent.firebase_events(firebase_event + "_reward_show");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d("Rewarded", "onAdFailedToShowFullScreenContent");

                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedVideoAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                // Don't forget to set the ad reference to null so you
                // don't show the ad a second time.
                rewardedVideoAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent: ");
                // Dismissal logs the cancel event whether or not the reward was earned, then
                // requests the next rewarded ad.
                CallFirebaseEvent.firebase_events(firebase_event + "_cancel_reward");

                loadReward();
            }
        });
        rewardedVideoAd.show(PortraitFrameSelectionApi.this, rewardItem -> {
            Log.d("Rewarded", "The user earned the reward.");
            // Sets the static flag for the current category so the unlock lasts for the process;
            // an activity key matching none of the six sets no flag, yet the adapter below is
            // still refreshed.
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


            // Tells the adapter the category is unlocked and redraws every tile, so later taps
            // pass isRewardedWatched as true.
            adapter.refreshRewardedCheck(true);
            adapter.notifyDataSetChanged();
            Toast.makeText(getApplicationContext(), "Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();
            CallFirebaseEvent.firebase_events(firebase_event + "_earned_reward");

        });
    }


}
