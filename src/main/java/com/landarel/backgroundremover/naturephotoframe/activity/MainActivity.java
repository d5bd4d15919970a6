/*
 * Runs the home screen: a horizontal strip of portrait frame thumbnails read from the app's
 * assets, a bottom bar for sharing, rating and the privacy page, and buttons that open the other
 * frame, mixer and creations screens. Each of those screens is opened only after PermissionsUtils
 * confirms storage or media access, and EasyPermissions is asked for it otherwise. For users
 * without either purchase flag it fills a placeholder with a native ad and loads an interstitial,
 * and a frame tap goes through showInterstitial, which may show that ad before starting
 * PortraitBackgroundEditor. onCreate fixes the order in which views are bound, the list is filled
 * and the adapter is attached.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.adapter.MainAdapter;
import com.landarel.backgroundremover.naturephotoframe.classes.BaseActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.editors.PhotoMixer;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;
import com.landarel.backgroundremover.naturephotoframe.utils.PermissionsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends BaseActivity  {
    ImageView  iv_upr_main, iv_portrait_main, iv_land_main;
    TextView  tv_view_all_nature_main;
    RecyclerView rv_nature_main;
    ImageView proIconImageView;
    /**
     * Shared between the frame-tap callback, which builds it, and showInterstitial and its ad
     * callback, which start it; it holds only the most recent tap's intent.
     */
    Intent editorIntent;
    private String TAG = "Main_error";

    AHBottomNavigation bottomNavigation;

    /**
     * Holds the currently displayed native ad so it can be destroyed when a newer one arrives or
     * when the activity is destroyed.
     */
    NativeAd nativeAd;

    FrameLayout fl_adplace_main_new;

    /**
     * The same list object is handed to MainAdapter, so items added here by addThumbsToRecycler
     * are what the strip shows.
     */
    private final List<GetPacksData> dataSetArrayList = new ArrayList<>();

    MainAdapter mainAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content, so these two calls
        // have to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main_new);

        CallFirebaseEvent.firebase_events("main_screen_display");


        // Binds the fields first; bottomBarNavigation, setRecyclerView and setListener all
        // dereference views assigned here.
        setId();
        bottomBarNavigation();


        // Fills the list before the adapter exists, so the per-item notify inside is skipped and
        // the single notifyDataSetChanged in setRecyclerView covers every item.
        addThumbsToRecycler();
        setRecyclerView();

        // Ads load only when both the proVersion and inApp flags are false; a user holding either
        // sees the static placeholder and never gets an interstitial.
        if (!getPrefForInAPPPurchaseProVersion("proVersion") && !getPrefForInAPPPurchase("inApp")) {
            refreshNativeAd();
            AppUtils.INSTANCE.loadInterstitial(this);
        }


        setListener();
    }

    private void setId() {

        iv_upr_main = findViewById(R.id.iv_upr_main);
        iv_portrait_main = findViewById(R.id.iv_portrait_main);
        iv_land_main = findViewById(R.id.iv_land_main);

        tv_view_all_nature_main = findViewById(R.id.tv_view_all_nature_main);
        rv_nature_main = findViewById(R.id.rv_nature_main);

        bottomNavigation = findViewById(R.id.bottom_navigation_main);

        fl_adplace_main_new = findViewById(R.id.fl_adplace_main_new);

        proIconImageView = findViewById(R.id.proIconImageView);

        // The pro screen opens without any permission check, unlike the buttons wired in
        // setListener.
        proIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,ProActivity.class));
            }
        });
    }

    private void bottomBarNavigation() {
// Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.share, R.drawable.ic_share_main, R.color.bottom_nav);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.rate_us, R.drawable.ic_rateus_main, R.color.bottom_nav);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.privacy, R.drawable.ic_privacy_main, R.color.bottom_nav);


// Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);

// Change colors
        bottomNavigation.setInactiveColor(Color.parseColor("#8C92B8"));
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.bottom_nav_select));

        // Set listeners
        bottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {

            if (position == 0)
            {
                // Each action is wrapped so that a thrown exception, such as no app being able to
                // handle the view intent, is only logged and the tap does nothing.
                try {
                    CallFirebaseEvent.firebase_events("main_screen_share");
                    shareApp();
                }catch (Exception e)
                {Log.d(TAG, "bottomBar: "+e);}
            } else if (position == 1) {
                try {
                    CallFirebaseEvent.firebase_events("main_screen_rate_us");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }catch (Exception e)
                {Log.d(TAG, "bottomBar: "+e);}
            } else if (position == 2) {
                try {
                    CallFirebaseEvent.firebase_events("main_screen_privacy");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy))));
                }catch (Exception e)
                {Log.d(TAG, "bottomBar: "+e);}
            }
            else if (position == 3) {
                try {
                    CallFirebaseEvent.firebase_events("main_screen_remove_ads");
                    if (getPrefForInAPPPurchase("inApp"))
                        Toast.makeText(getApplicationContext(), "you have already purchased ", Toast.LENGTH_SHORT).show();
                }catch (Exception e)
                {Log.d(TAG, "bottomBar: "+e);}
            }
            else if (position == 4) {
                try {
                    CallFirebaseEvent.firebase_events("main_screen_more_apps");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.xen_studio_link))));
                }catch (Exception e)
                {Log.d(TAG, "bottomBar: "+e);}
            }

            return false;
        });
    }

    /**
     * Builds one GetPacksData per .webp asset in the portrait main folder, pointing both its file
     * and its cover at the same asset URL.
     */
    private void addThumbsToRecycler() {
        String thumbFileUrl = null;
        String thumbFileUrlCate = null;
        String packFold = null;
        String packFoldCate = null;
        List<String> fileNames = new ArrayList<>();


        // File and cover use the same asset folder, so thumbCate and thumb below always end up as
        // identical strings.
        packFold = Constants.portraitMainFramesAssetFolder;
        packFoldCate = Constants.portraitMainFramesAssetFolder;
        thumbFileUrl = "file:///android_asset/" + packFold;
        thumbFileUrlCate = "file:///android_asset/" + packFoldCate;


        try {
            // For example, a listing of a.webp, b.png and c.webp yields 1.webp and 3.webp, so the
            // URLs depend on list position, not on the names actually found.
            String[] listFile = getAssets().list(packFold);


            // Entries are renamed by their 1-based position, keeping only .webp files
            for (int i = 1; i <= listFile.length; i++) {
                // The extension is taken from the first dot, so x.y.webp gives .y.webp and is
                // skipped; a name with no dot makes substring(-1) throw, and the catch below then
                // ends the method with nothing added.
                if (listFile[i-1].substring(listFile[i-1].indexOf(".")).equals(Constants.WEBP)) {
                    fileNames.add(i + Constants.WEBP);
                }
            }

            for (String fileName : fileNames) {
                String thumbCate = null;
                String thumb = null;

                    thumbCate = thumbFileUrlCate + File.separator + fileName;
                    thumb = thumbFileUrl + File.separator + fileName;

                GetPacksData getPacksData = new GetPacksData();

                getPacksData.setPackFile(thumb);
                getPacksData.setPackCover(thumbCate);
                // The contains check uses GetPacksData equality to avoid adding the same pack
                // twice if this method runs again.
                if (dataSetArrayList != null && !dataSetArrayList.contains(getPacksData)) {
                    dataSetArrayList.add(getPacksData);
                    if (mainAdapter != null)
                        mainAdapter.notifyItemInserted(dataSetArrayList.size() - 1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        rv_nature_main.setLayoutManager(layoutManager);

        // The callback receives the adapter's list and the tapped index; the index also goes into
        // the analytics event name, giving for example main_screen_frame_3 for the fourth item.
        mainAdapter = new MainAdapter(dataSetArrayList, MainActivity.this,
                new MainAdapter.MainViewHolder_callBack() {
                    @Override
                    public void onItemClick(List<GetPacksData> mRecyclerViewItemsList, int position) {

                        // Without permission the editor is not opened; the user is asked for
                        // access and must tap the frame again once it is granted.
                        if (PermissionsUtils.INSTANCE.hasPermissions(MainActivity.this)) {
                            CallFirebaseEvent.firebase_events("main_screen_frame_"+position);
                            editorIntent = new Intent(MainActivity.this, PortraitBackgroundEditor.class);
                            // The tapped GetPacksData object itself is passed as the imagePath
                            // extra, while the remaining extras describe the fixed Greenery
                            // category the editor should use.
                            editorIntent.putExtra("imagePath",mRecyclerViewItemsList.get(position));
                            editorIntent.putExtra("cate_name", "Greenery");
                            editorIntent.putExtra("port_frame", "port_green");
                            editorIntent.putExtra("CatItem", "191");
                            editorIntent.putExtra("prefixActivity", Constants.portraitGreeneryFrames);
                            editorIntent.putExtra("firebase_event", "port_green_frame");
                            editorIntent.putExtra("folderName", Constants.portraitGreeneryFramesAssetFolder);
                            editorIntent.putExtra("frameAssetPath", "file:///android_asset/" + Constants.portraitGreeneryFramesAssetFolder);
                            editorIntent.putExtra("thumbAssetPath", "file:///android_asset/" + Constants.portraitGreeneryFramesAssetFolder);
                            // The editor is not started here; showInterstitial starts editorIntent
                            // either at once or after the ad closes.
                            showInterstitial();

                        } else {
                            getPermissions();
                        }
                    }
                }

        );
        rv_nature_main.setAdapter(mainAdapter);
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Counts frame taps in AppUtils and shows the interstitial only once the count exceeds 1 and
     * an ad is loaded. Example: from 0, the first tap sets 1 and opens the editor directly; the
     * second sets 2 and shows the ad if one is ready, and dismissal resets the count to 0.
     */
    private void showInterstitial() {
        // Incremented on every tap, including taps that open the editor without an ad.
        AppUtils.INSTANCE.setAdcounter(AppUtils.INSTANCE.getAdcounter()+1);
        AppUtils.INSTANCE.loadInterstitial(this);
        if (AppUtils.INSTANCE.getMInterstitialAd() != null &&AppUtils.INSTANCE.getAdcounter()>1)  {
            // The callback is attached after show is called; the editor is opened from
            // onAdDismissedFullScreenContent, which a failed show runs too.
            AppUtils.INSTANCE.getMInterstitialAd().show(this);
            AppUtils.INSTANCE.getMInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    AppUtils.INSTANCE.setInterstitialopen(false);
                    AppUtils.INSTANCE.loadInterstitial(MainActivity.this);
                    // Resetting to 0 means the next tap again opens the editor directly, so at
                    // most every second tap can show an ad.
                    AppUtils.INSTANCE.setAdcounter(0);
                    AppUtils.INSTANCE.setMInterstitialAd(null);

                    // editorIntent is a field that is overwritten on each frame tap, so this starts
                    // the intent from the latest tap, not necessarily the one that led to the ad.
                    startActivity(editorIntent);

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    AppUtils.INSTANCE.setMInterstitialAd(null);
                    // Routes a failed show through the dismissal path so the counter reset, the
                    // reload and the editor start happen the same way as after a normal close.
                    onAdDismissedFullScreenContent();

                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    AppUtils.INSTANCE.setMInterstitialAd(null);
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    super.onAdImpression();
                    // Marks the interstitial as open in AppUtils; onAdDismissedFullScreenContent
                    // sets the flag back to false.
                    AppUtils.INSTANCE.setInterstitialopen(true);

                }

            });

        } else {

            startActivity(editorIntent);

        }
    }

    /**
     * Wires the home screen buttons; every button here checks hasPermissions first and falls back
     * to getPermissions without navigating.
     */
    private void setListener() {


        iv_portrait_main.setOnClickListener(view -> {
            if (PermissionsUtils.INSTANCE.hasPermissions(this)) {
                CallFirebaseEvent.firebase_events("main_screen_frames");
                startActivity(new Intent(this, PortraitCategories.class));


            } else {
                getPermissions();
            }
        });

        iv_land_main.setOnClickListener(view -> {
            if (PermissionsUtils.INSTANCE.hasPermissions(this)) {
                CallFirebaseEvent.firebase_events("main_screen_land_frame");
                startActivity(new Intent(this, LandscapeCategories.class));
            } else {
                getPermissions();
            }
        });
        tv_view_all_nature_main.setOnClickListener(view -> {

            if (PermissionsUtils.INSTANCE.hasPermissions(this)) {
                CallFirebaseEvent.firebase_events("main_screen_view_all");

                // Opens the full Greenery frame list with the same category extras a frame tap
                // sends, except the keys CatID and activity are used instead of CatItem and
                // prefixActivity.
                Intent framesIntent = new Intent(this, PortraitCategoriesFrames.class);
                framesIntent.putExtra("cate_name", "Greenery");
                framesIntent.putExtra("port_frame", "port_green");
                framesIntent.putExtra("CatID", "191");
                framesIntent.putExtra("activity", Constants.portraitGreeneryFrames);
                framesIntent.putExtra("firebase_event", "port_green_frame");
                framesIntent.putExtra("folderName", Constants.portraitGreeneryFramesAssetFolder);
                framesIntent.putExtra("frameAssetPath", "file:///android_asset/" + Constants.portraitGreeneryFramesAssetFolder);
                framesIntent.putExtra("thumbAssetPath", "file:///android_asset/" + Constants.portraitGreeneryFramesAssetFolder);
                startActivity(framesIntent);
            } else {
                getPermissions();
            }
        });
        findViewById(R.id.tv_pip_main).setOnClickListener(view -> {
            if (PermissionsUtils.INSTANCE.hasPermissions(this)) {
                startActivity(new Intent(this, pip_bgs.class));
            } else {
                getPermissions();
            }
        });
        findViewById(R.id.tv_mixer_main).setOnClickListener(view -> {
            if (PermissionsUtils.INSTANCE.hasPermissions(this)) {
                startActivity(new Intent(this, PhotoMixer.class));
            } else {
                getPermissions();
            }
        });
        findViewById(R.id.tv_creations_main).setOnClickListener(view -> {
            if (PermissionsUtils.INSTANCE.hasPermissions(this)) {
                startActivity(new Intent(this, MyCreationsActivity.class));
            } else {
                getPermissions();
            }
        });
    }

    /**
     * Asks for media permissions on Android 13 and later and for external storage permissions
     * below that, with request code 100 in both cases.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] perms = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION};
            EasyPermissions.requestPermissions(this, getString(R.string.str_request_permissions), 100, perms);
        } else {
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            EasyPermissions.requestPermissions(this, getString(R.string.str_request_permissions), 100, perms);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Shares a plain-text message containing the store link; any failure, such as no app accepting
     * ACTION_SEND, is swallowed silently.
     */
    private void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google" +
                    ".com/store/apps/details?id=" + "com.landarel.backgroundremover.naturephotoframe");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } catch (Exception e) {

        }

    }


    @Override
    protected void onDestroy() {
        // Calls the static isWatchedFalse of both frame selection activities before this screen
        // goes away, then releases the held native ad.
        ActivityFrameSelection.isWatchedFalse();
        ActivityLandFrameSelection.isWatchedFalse();

        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Loads one unmuted native ad and, on success, swaps it into fl_adplace_main_new in place of
     * the placeholder image.
     */
    private void refreshNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.Native_ID));
        builder.forNativeAd(

                // OnNativeAdLoadedListener implementation.
                nativeAd -> {
                    // If this callback occurs after the activity is destroyed, you must call
                    // destroy and return or you may get a memory leak.
                    boolean isDestroyed = false;
                    // isDestroyed exists only from API 17, so on older devices the check relies on
                    // isFinishing and isChangingConfigurations alone.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        isDestroyed = isDestroyed();
                    }
                    // An ad that arrives after the activity is gone or rotating is destroyed at
                    // once instead of being attached to a dead view tree.
                    if (isDestroyed || isFinishing() || isChangingConfigurations()) {
                        nativeAd.destroy();
                        return;
                    }
                    // You must call destroy on old ads when you are done with them,
                    // otherwise you will have a memory leak.
                    if (MainActivity.this.nativeAd != null) {
                        MainActivity.this.nativeAd.destroy();
                    }
                    MainActivity.this.nativeAd = nativeAd;

                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_main, null);
                    AppUtils.INSTANCE.populateNativeAdView(nativeAd, adView);
                    // The placeholder image is hidden only once an ad has loaded; if loading
                    // fails, the listener below just logs and the placeholder stays.
                    iv_upr_main.setVisibility(View.GONE);
                    // Clearing first keeps only one ad view in the container when a later ad
                    // replaces an earlier one.
                    fl_adplace_main_new.removeAllViews();
                    fl_adplace_main_new.addView(adView);


                });
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("TAG", "onAdFailedToLoad: ");
            }
        })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Only the inApp flag is read here: without it the back press shows the AppUtils exit dialog,
     * and with it every activity in the task is finished at once.
     */
    @Override
    public void onBackPressed() {
        boolean proVersionPurchased = getPrefForInAPPPurchase("inApp");
        if (!proVersionPurchased) {
            AppUtils.INSTANCE.exitDialog(this);
        }else{
            finishAffinity();
        }

    }




}
