/*
 * Shows a vertical list of frames for one landscape category and moves the chosen frame on to the
 * next step. A background task first fills mRecyclerViewItemsList and dataSetArrayList with frames
 * bundled in the app's assets. When that task finishes, the adapter is built and a JSON feed is
 * requested, which appends the category's remote frames. For users without the "inApp" purchase,
 * banner ads are woven into the list, and a bottom banner, a rewarded ad and an interstitial are
 * loaded. A tap leads to one of three things: a rewarded-video prompt that unlocks the category, a
 * dialog that preloads the full image, or the next step. The static openedForResult flag picks
 * that step: open LandscapeBackgroundEditor, or return the frame to the caller; it is put behind
 * the interstitial when one is loaded.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.annotation.SuppressLint;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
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
import com.landarel.backgroundremover.naturephotoframe.editors.LandscapeBackgroundEditor;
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
 * Registered as the adapter's click listener in recyclerWithLoadingForBanner, so every tap on a
 * frame row arrives in onItemClick.
 */
public class LandFrameSelectionApi extends BaseActivity implements CategoryTypeBannerAdapter.ItemClickListener {

    private FrameLayout fl_banner_frame_recycler_new;
    /**
     * Mixed list that the adapter draws: DataSet frames, Integer loadingAd placeholders and, once
     * addBannerAds runs, AdView banners. This same list object is handed to the adapter's
     * constructor, so changes here are followed by notify calls.
     */
    private List<Object> mRecyclerViewItemsList = new ArrayList<>();
    public static final int NUMBER_OF_ADS = 5;
    private AdView adView;
    /**
     * Stride between banner slots. Each insertion shifts later items, so six frames sit between
     * consecutive slots.
     */
    public static final int ITEMS_PER_AD = 7;
    private CategoryTypeBannerAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView tv_title_actionbar_layout, tv_title_frame_recycler;
    private ImageView iv_back_actionbar_layout;
    /**
     * Holds only the DataSet frames, in the same order as they appear in mRecyclerViewItemsList.
     * Lookups by URL use it because adapter positions also count ad slots.
     */
    private List<DataSet> dataSetArrayList = new ArrayList<>();
    /**
     * Integer marker placed at banner slots until addBannerAds swaps an AdView into each one.
     */
    private int loadingAd = 1001;
    private int firstBannerIndex = 2;
    private RewardedAd rewardedVideoAd;
    private InterstitialAd mInterstitialAd;
    /**
     * Static mode switch read in startIntentNow and in the navigation paths. It is cleared after a
     * result is returned and on back press, so it does not carry into the next instance.
     */
    public static boolean openedForResult;
    /**
     * isRewardedWatched is the unlock state for the category now on screen, copied from one of the
     * per-category flags in getIntentData. Being static, all of these keep their values across
     * instances for the life of the process.
     */
    public static boolean isRewardedWatched,
            isMountainRewardedWatched,
            isSunRewardedWatched,
            isGreenRewardedWatched,
            isSeaRewardedWatched,
            isSkyRewardedWatched,
            isDesertRewardedWatched,
            isNeonRewardedWatched;

    /**
     * Clears the seven per-category unlock flags; isRewardedWatched itself is left as it is.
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
     * True from the moment a rewarded ad is requested until its load callback reports success or
     * failure.
     */
    boolean isLoading;
    private Intent intent;
    String activity = "";
    String firebase_event = "";
    String folderName = "";
    String frameAssetPath = "";
    String thumbAssetPath = "";
    String cate_name = "";
    private String TAG = "LandGreenaryFrameSelectionApi";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frame_recycler_new);

        getIntentData();
        setId();
        fireBaseEvent();
        setToolbar();
        inAppAds();
        // The adapter is built when this task finishes, and the frames request starts only then,
        // so network results are added after the bundled ones.
        recyclerWithLoadingForBanner();

        // Hides the bottom banner container when isNetworkConnected reports no connection.
        if (!isNetworkConnected()) {
            fl_banner_frame_recycler_new.setVisibility(View.GONE);
        }
    }

    private void setToolbar() {
        tv_title_actionbar_layout.setText(getResources().getString(R.string.select_your_frame));
        iv_back_actionbar_layout.setOnClickListener(view -> LandFrameSelectionApi.this.onBackPressed());
    }

    /**
     * Only users for whom the "inApp" preference is false get the bottom banner, rewarded ad and
     * interstitial. For the others, adView, rewardedVideoAd and mInterstitialAd stay null.
     */
    private void inAppAds() {
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
        }
    }

    private void fireBaseEvent() {
        Bundle params = new Bundle();
        params.putString("oncreate", "OnCreate of FrameSelectionActivityApi is called");
        // The logged event name is derived from the extra, e.g. a firebase_event of "x" logs
        // "x_screen".
        CallFirebaseEvent.firebase_events(firebase_event + "_screen");
    }

    /**
     * Has to run after getIntentData, because the category title shown here comes from the
     * cate_name extra.
     */
    private void setId() {
        fl_banner_frame_recycler_new = findViewById(R.id.fl_banner_frame_recycler_new);
        recyclerView = findViewById(R.id.recycler_vertical);
        tv_title_actionbar_layout = findViewById(R.id.tv_title_actionbar_layout);
        iv_back_actionbar_layout = findViewById(R.id.iv_back_actionbar_layout);
        tv_title_frame_recycler = findViewById(R.id.tv_title_frame_recycler);
        tv_title_frame_recycler.setText(cate_name);
    }

    private void getIntentData() {
        // Reads the six string extras that this screen passes on again to the editor or back to
        // the caller.
        firebase_event = getIntent().getExtras().getString("firebase_event");
        activity = getIntent().getExtras().getString("activity");
        folderName = getIntent().getExtras().getString("folderName");
        frameAssetPath = getIntent().getExtras().getString("frameAssetPath");
        thumbAssetPath = getIntent().getExtras().getString("thumbAssetPath");
        cate_name = getIntent().getExtras().getString("cate_name");

        // Picks the stored unlock flag that matches the category key in activity, so a category
        // unlocked earlier in this process opens already unlocked.
        if (activity.equals(Constants.landGreeneryFrames)) {
            isRewardedWatched = isGreenRewardedWatched;
        } else if (activity.equals(Constants.landNeonFrames)) {
            isRewardedWatched = isNeonRewardedWatched;
        } else if (activity.equals(Constants.landSeaFrames)) {
            isRewardedWatched = isSeaRewardedWatched;
        } else if (activity.equals(Constants.landSkyFrames)) {
            isRewardedWatched = isSkyRewardedWatched;
        } else if (activity.equals(Constants.landmountainFrames)) {
            isRewardedWatched = isMountainRewardedWatched;
        } else if (activity.equals(Constants.landdesertFrames)) {
            isRewardedWatched = isDesertRewardedWatched;
        } else if (activity.equals(Constants.landsunmoonFrames)) {
            isRewardedWatched = isSunRewardedWatched;
        }
    }

    private void notifyItemAdded(int position) {
        // The adapter exists only after the asset task's onPostExecute, so inserts made before
        // then are not reported.
        if (adapter != null)
            adapter.notifyItemInserted(position);
    }

    private void makeJsonStringRequest() {
        // Volley delivers both listeners on the main thread, so this handler may change the
        // adapter's list directly.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL_API,
                response -> {
                    Log.e("onResponse", response);
                    JSONObject jsonRootObject = null;
                    JSONArray jsonArray = null;
                    try {
                        // Keeps only the text from the first '{' to the last '}', so a body
                        // wrapped in other text still parses; e.g. "abc{...}xyz" becomes "{...}".
                        // With no braces, indexOf gives -1 and the resulting
                        // StringIndexOutOfBoundsException is caught.
                        response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        jsonRootObject = new JSONObject(response);
                        jsonArray = jsonRootObject.getJSONArray("apps");
                    } catch (JSONException | StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    // Without an "apps" array the list keeps the bundled frames only.
                    if (jsonArray == null) {
                        // Leaves early, with jsonArray still null, when the body could not be
                        // trimmed or parsed.
                        return;
                    }

                    // Only entries whose asset_category equals this screen's category key are
                    // kept. An entry missing any of the four keys throws JSONException and is
                    // skipped without stopping the loop.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            DataSet dataSet = new DataSet();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String asset_category = jsonObject.getString("asset_category");
                            if (activity.equals(asset_category)) {
                                String asset_thumbnail = jsonObject.getString("asset_thumbnail");
                                String asset_featured = jsonObject.getString("asset_featured");
                                String asset_mask = jsonObject.getString("asset_mask");
                                Log.e("thumb", "thumb = " + asset_thumbnail);
                                dataSet.setImageTHUMB(asset_thumbnail);
                                dataSet.setImageURL(asset_featured);
                                dataSet.setImageMASK(asset_mask);
                                // Each remote frame goes into both lists, so the two stay in
                                // matching order.
                                mRecyclerViewItemsList.add(dataSet);
                                dataSetArrayList.add(dataSet);
                                notifyItemAdded(mRecyclerViewItemsList.size() - 1);
                            }
                        } catch (JSONException e) {

                        }
                    }

                    // Both lists are reversed together, so their frame order still matches. For
                    // bundled 1 and 2 plus remote A and B, the list [1,2,A,B] becomes [B,A,2,1].
                    Collections.reverse(mRecyclerViewItemsList);
                    Collections.reverse(dataSetArrayList);

                    // Placeholders are inserted only with a live connection and without the
                    // purchase; otherwise the list holds frames only.
                    if (MyUtils.checkConnection(getApplicationContext())) {
                        if (!getPrefForInAPPPurchase("inApp")) {
                            // The bound is re-read after every insert. With 20 frames,
                            // placeholders go in at 2, 9 and 16; the next index, 23, equals the
                            // new size, so the loop stops.
                            for (int i = firstBannerIndex; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                                mRecyclerViewItemsList.add(i, loadingAd);
                            }
                            // After 1.5 seconds the placeholders become AdView objects and the
                            // whole list is redrawn.
                            new Handler().postDelayed(() -> {
                                addBannerAds();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }, 1500);

                        }
                    }
                    // The reversal and the placeholders reach the list at once.
                    adapter.notifyDataSetChanged();

                }, error -> {
        });
        AppController.Companion.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The background half does no work of its own: it posts the swap to the UI thread.
     * onPostExecute runs on the main thread after that posted runnable, so the slots already hold
     * AdView objects when loadBannerAd checks them.
     */
    @SuppressLint("StaticFieldLeak")
    private void addBannerAds() {

        new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... integers) {

                // Replace every ITEMS_PER_AD-th placeholder, starting at firstBannerIndex, with a
                // new banner ad, on the main thread that the list and its views belong to.
                runOnUiThread(() -> {
                    // Steps through the same indices the insertion loop filled, e.g. 2, 9, 16. It
                    // overwrites with set rather than inserting, so the list size stays the same.
                    for (int i = firstBannerIndex; i < mRecyclerViewItemsList.size(); i += ITEMS_PER_AD) {
                        final AdView adView = new AdView(LandFrameSelectionApi.this);
                        adView.setAdSize(getAdSize());
                        adView.setAdUnitId(getResources().getString(R.string.Banner_ID));
                        mRecyclerViewItemsList.set(i, adView);
                    }
                });
                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Starts the one-at-a-time banner chain at the first slot.
                loadBannerAd(firstBannerIndex);
            }
        }.execute();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, e.g. 1080 px at density 2.625 gives 411
        // after truncation.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Loads the banner at index; its listener then moves on to index + ITEMS_PER_AD, so only one
     * banner request is in flight at a time.
     */
    private void loadBannerAd(final int index) {
        // Ends the chain, e.g. slots 2, 9 and 16 in a list of 23 lead to index 23 and stop here.
        if (index >= mRecyclerViewItemsList.size()) {
            return;
        }

        Object item = mRecyclerViewItemsList.get(index);
        // Every index reached from firstBannerIndex in steps of ITEMS_PER_AD must already hold an
        // AdView; anything else throws.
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

                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                int position = index + ITEMS_PER_AD;

                // Recursing from the load callback, rather than looping, is what keeps the
                // requests sequential.
                loadBannerAd(position);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A banner with no fill does not stop the ones after it.
                loadBannerAd(index + ITEMS_PER_AD);
            }
        });

        // The first call comes from addBannerAds with firstBannerIndex; each later call is made
        // from the listener above.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /*
     * recycler
     */

    private void recyclerWithLoadingForBanner() {
        // Created here, but attached to the RecyclerView only in onPostExecute, together with the
        // adapter.
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

        @SuppressLint("StaticFieldLeak")
        AsyncTask<Integer, Void, Integer> asyncTask = new AsyncTask<Integer, Void, Integer>() {

            @Override
            protected Integer doInBackground(Integer... integers) {
                // For the landmountainFrames, landdesertFrames and landsunmoonFrames keys no
                // assets are read, so those lists hold only frames from the network feed.
                if (!activity.equals(Constants.landmountainFrames) && !activity.equals(Constants.landdesertFrames) && !activity.equals(Constants.landsunmoonFrames)) {
                    addThumbsToRecycler();
                    Log.d(TAG, "doInBackground: pakistaaaaan");
                }


                return 0;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);

                // The adapter receives the current isRewardedWatched value. A later unlock reaches
                // it through refreshRewardedCheck in showRewardedVideo.
                adapter = new CategoryTypeBannerAdapter(getApplicationContext(), 4, Constants.FrameType[0], isRewardedWatched, mRecyclerViewItemsList);
                adapter.setClickListener(LandFrameSelectionApi.this);
                recyclerView.setAdapter(adapter);
                // Started only now, so every notify made while parsing the feed has an adapter to
                // reach.
                makeJsonStringRequest();

            }
        };

        asyncTask.execute();

    }

    /**
     * Builds one DataSet per qualifying asset file, pointing at a thumbnail path and a frame path
     * that share the same file name.
     */
    private void addThumbsToRecycler() {

        List<String> fileNames = new ArrayList<>();

        // Both lists are cleared first, so a rerun starts from an empty list instead of adding
        // duplicates.
        mRecyclerViewItemsList.clear();
        dataSetArrayList.clear();
        try {

            String[] frameNames = getAssets().list(folderName);
            // Names are built from the 1-based position in the listing, not copied from the file.
            // A qualifying file at position 3 yields "3" + Constants.WEBP.
            for (int i = 1; i <= frameNames.length; i++) {
                // Compares the part of the name from its first '.' with Constants.WEBP.
                if (frameNames[i - 1].substring(frameNames[i - 1].indexOf(".")).equals(Constants.WEBP)) {
                    fileNames.add(i + Constants.WEBP);
                }
            }
            for (String fileName : fileNames) {

                // Thumbnails and full frames live in two asset folders under the same file name.
                String URL_THUMB = thumbAssetPath + File.separator + fileName;
                String URL_FRAME = frameAssetPath + File.separator + fileName;

                DataSet dataSet = new DataSet();
                dataSet.setImageURL(URL_FRAME);
                dataSet.setImageTHUMB(URL_THUMB);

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

    /**
     * The bottom AdView must exist and be added to its container before loadBanner sets its size
     * and loads it. The rewarded ad and the interstitial are requested at the same time, so they
     * can be ready before the first tap.
     */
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
        CallFirebaseEvent.firebase_events("land_green_back_frame");
        Bundle params = new Bundle();
        params.putString("onBackPressed", "onBackPressed of FrameSelectionActivityApi is called");
        // Cleared before leaving, so the next instance of this screen does not return a result by
        // mistake.
        openedForResult = false;
        super.onBackPressed();
    }

    private String resourceIdToUri(int id) {
        return Uri.parse("android.resource://" + getPackageName() + "/" + id).toString();
    }

    @Override
    protected void onDestroy() {
        // The bottom banner and the banners inside the list are destroyed here.
        if (adView != null) {
            adView.destroy();
        }
        for (Object item : mRecyclerViewItemsList) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }


        super.onDestroy();
    }

    @Override
    public void onItemClick(int position, String url, boolean isLoaded, boolean isRewardedShow) {
        // Looks the frame up by URL because position is the adapter position, which also counts ad
        // slots. position is used only to refresh that row.
        int drawableIndex = getDrawablePosition(url);
        DataSet dataSet = dataSetArrayList.get(drawableIndex);
        // A locked category shows the rewarded prompt. An unlocked frame goes straight on when its
        // image is already loaded, and otherwise opens the download dialog.
        if (!isRewardedShow) {
            showDialogForRewardedVideo();
        } else {
            if (isLoaded) {
                startIntentNow(dataSet);
            } else {
                showDialog(dataSet, position);
            }
        }


    }

    /**
     * Stores the outgoing Intent in the intent field before showInterstitialAd runs. The
     * interstitial's dismiss callback reads that field later to start the editor or set the
     * result.
     */
    private void startIntentNow(DataSet dataSet) {

        Bundle params = new Bundle();
        params.putString("frame", "Frame Image No  Clicked From SingleFrameSelection Activity");

        // openedForResult picks the mode. When false it opens the editor; when true it
        // returns the chosen frame to the caller and finishes.
        if (!openedForResult) {
            CallFirebaseEvent.firebase_events(firebase_event + "_selected");

            // Editor mode: the DataSet and all six screen extras are forwarded under the
            // "land_frame" tag.
            intent = new Intent(this, LandscapeBackgroundEditor.class);
            intent.putExtra("imagePath", dataSet);
            intent.putExtra("land_frame", "land_green");
            intent.putExtra("cate_name", cate_name);
            intent.putExtra("activity", activity);
            intent.putExtra("firebase_event", firebase_event);
            intent.putExtra("folderName", folderName);
            intent.putExtra("frameAssetPath", frameAssetPath);
            intent.putExtra("thumbAssetPath", thumbAssetPath);
            showInterstitialAd();
        } else {

            // Result mode: the same extras go into an empty Intent under "save_frame", and the
            // caller receives it with RESULT_OK.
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

    private void showDialog(DataSet dataSet, int position) {

        final Dialog dialog = new Dialog(LandFrameSelectionApi.this);
        // The window background and feature must be set before setContentView, because Android
        // rejects feature requests once content has been added.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.frame_download_dialog);


        ImageView iv_cancel = dialog.findViewById(R.id.iv_cancel_frame_download);
        Button btn_download = dialog.findViewById(R.id.btn_download_frame);
        // Download starts a preload of the full image inside this same dialog; the dialog stays
        // open until the user presses the button again.
        btn_download.setOnClickListener(view -> {
            preloadImage(dataSet, dialog, position);
        });

        iv_cancel.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        // The isFinishing checks here keep the dialog from being shown or cancelled while the
        // activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }

        ImageView iv_frame_dialog = dialog.findViewById(R.id.iv_image_frame_download);

        // The dialog first shows the small thumbnail; preloadImage replaces it with the full image
        // once that is ready.
        Glide.with(LandFrameSelectionApi.this).load(dataSet.getImageTHUMB()).into(iv_frame_dialog);

    }

    private void preloadImage(DataSet dataSet, Dialog dialog, int position) {
        ProgressBar progress_frame_download = dialog.findViewById(R.id.progress_frame_download);
        ImageView iv_image_frame_download = dialog.findViewById(R.id.iv_image_frame_download);
        Button btn_download_frame = dialog.findViewById(R.id.btn_download_frame);

        progress_frame_download.setVisibility(View.VISIBLE);
        // Loads the full frame at 480x800 into Glide's cache without a target view. The listener
        // then fills the dialog itself.
        Glide.with(LandFrameSelectionApi.this)
                .load(dataSet.getImageURL())
                .apply(new RequestOptions().override(480, 800))
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        iv_image_frame_download.setImageDrawable(resource);
                        progress_frame_download.setVisibility(View.GONE);
                        btn_download_frame.setText("Start Editing");

                        // The same button is given a new action: close the dialog and go on with
                        // the now-loaded frame.
                        btn_download_frame.setOnClickListener(view -> {
                            if (!isFinishing()) {
                                dialog.cancel();
                            }

                            startIntentNow(dataSet);
                        });

                        // Redraws the tapped row so the adapter can show the frame's new loaded
                        // state.
                        adapter.notifyItemChanged(position);

                        // Returning false lets Glide finish its own handling of the resource after
                        // this listener.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).preload();
    }

    /**
     * Linear search by full-image URL over the frames-only list; the first match wins. If nothing
     * matches, 0 is returned, so the first frame is used.
     */
    private int getDrawablePosition(String url) {

        for (int i = 0; i < dataSetArrayList.size(); i++) {
            if (dataSetArrayList.get(i).getImageURL().equals(url)) {
                return i;
            }
        }

        return 0;
    }

    private void loadBanner() {
        AdSize adSize = getAdSize();
        // An adaptive banner needs its size set before loadAd.
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void loadReward() {
        // A new request is made only when no rewarded ad is held, so repeated calls do not stack
        // loads.
        if (rewardedVideoAd == null) {
            CallFirebaseEvent.firebase_events(firebase_event + "_reward_req");

            isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(this, getResources().getString(R.string.rewardedVideo), adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.getMessage());
                            rewardedVideoAd = null;
                            isLoading = false;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            // Kept until it is shown; showRewardedVideo does nothing while this is
                            // still null.
                            rewardedVideoAd = rewardedAd;
                            Log.d(TAG, "onAdLoaded");
                            isLoading = false;
                        }
                    }
            );
        }
    }

    private void loadAd() {
        CallFirebaseEvent.firebase_events(firebase_event + "_inter_req");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                LandFrameSelectionApi.this.mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");

                // The callback is attached at load time, so navigation happens only after the user
                // closes the ad, or at once if it fails to show.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // A shown interstitial cannot be shown again, so the reference is dropped
                        // and later taps take the direct path in showInterstitialAd.
                        mInterstitialAd = null;
                        if (openedForResult) {
                            openedForResult = false;
                            // Returns the Intent prepared in startIntentNow, which carries the
                            // chosen DataSet, to whoever started this screen for a result.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            startActivity(intent);
                        }
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mInterstitialAd = null;
                        // A failure to show is routed through the dismiss handler, so the user
                        // still reaches the editor or the caller.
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

    private void showInterstitialAd() {

        // There are three paths: a loaded ad shows first and navigation waits for its callback; no
        // loaded ad, or a purchased user, navigates at once.
        if (!getPrefForInAPPPurchase("inApp")) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
                CallFirebaseEvent.firebase_events(firebase_event + "_inter_show");
                Bundle params = new Bundle();
                params.putString("InterstitialAd", "InterstitialAd of FrameSelectionActivityApi is called");
            } else {
                // Same navigation as the interstitial's dismiss callback, used when no
                // interstitial is ready.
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

    private void showDialogForRewardedVideo() {
        final Dialog dialog = new Dialog(LandFrameSelectionApi.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rewarded_collage);

        ImageView close_dg = dialog.findViewById(R.id.close_dg);
        Button watch_video = dialog.findViewById(R.id.watch_video);
        CallFirebaseEvent.firebase_events(firebase_event + "_reward_panel");

        // Canceling the dialog calls this empty listener, so closing it has no further effect.
        dialog.setOnDismissListener(dialogInterface -> {

        });

        close_dg.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
        });

        // The dialog is closed before the video starts. If no rewarded ad has loaded,
        // showRewardedVideo returns early and nothing else happens.
        watch_video.setOnClickListener(view -> {
            if (!isFinishing()) {
                dialog.cancel();
            }
            showRewardedVideo();
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void showRewardedVideo() {
        // Without a loaded ad the tap is dropped quietly; the locked state stays as it was.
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
                rewardedVideoAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                CallFirebaseEvent.firebase_events(firebase_event + "_cancel_reward");
                // After each dismissal a fresh rewarded ad is requested, so a later tap in this
                // category can unlock it again.
                loadReward();
            }
        });
        // The reward callback runs only when the user earns the reward; closing early triggers
        // only the dismiss handler above.
        rewardedVideoAd.show(this, rewardItem -> {
            Log.d("TAG", "The user earned the reward.");


            // Sets both the live flag and the matching static category flag, so reopening this
            // category in the same process starts unlocked through getIntentData.
            if (activity.equals(Constants.landGreeneryFrames)) {
                isRewardedWatched = true;
                isGreenRewardedWatched = true;
            } else if (activity.equals(Constants.landNeonFrames)) {
                isRewardedWatched = true;
                isNeonRewardedWatched = true;
            } else if (activity.equals(Constants.landSeaFrames)) {
                isRewardedWatched = true;
                isSeaRewardedWatched = true;
            } else if (activity.equals(Constants.landSkyFrames)) {
                isRewardedWatched = true;
                isSkyRewardedWatched = true;
            } else if (activity.equals(Constants.landmountainFrames)) {
                isRewardedWatched = true;
                isMountainRewardedWatched = true;
            } else if (activity.equals(Constants.landdesertFrames)) {
                isRewardedWatched = true;
                isDesertRewardedWatched = true;
            } else if (activity.equals(Constants.landsunmoonFrames)) {
                isRewardedWatched = true;
                isSunRewardedWatched = true;
            }
            // Pushes the unlock into the adapter, which was built with the earlier
            // isRewardedWatched value, then redraws every row.
            adapter.refreshRewardedCheck(true);
            adapter.notifyDataSetChanged();

            Toast.makeText(getApplicationContext(), "Frames Unlocked Successfully!", Toast.LENGTH_LONG).show();
            CallFirebaseEvent.firebase_events(firebase_event + "_earned_reward");
        });
    }
}
