/*
 * Shows sticker categories from a header API in a horizontal strip and the packs of the selected
 * category in a four-column grid, and returns the tapped pack's file to the caller as the
 * "stickerPath" extra. Headers arrive through StickersViewModel LiveData. A background task
 * appends them to headerResponses, fills the static HashmapUtils key list and lock map once per
 * process, then requests the first category's packs. Tapping a header requests its packs and looks
 * up its lock state. Tapping a pack either returns it, possibly after an interstitial, or offers a
 * rewarded ad that unlocks the category; the shown ads and the ad counter live in AppUtils.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.stickers.adapter.HeaderAdapter;
import com.landarel.backgroundremover.naturephotoframe.stickers.adapter.PackAdapter;
import com.landarel.backgroundremover.naturephotoframe.stickers.assetmanager.AssetsManager;
import com.landarel.backgroundremover.naturephotoframe.stickers.callbacks.HeaderCallBack;
import com.landarel.backgroundremover.naturephotoframe.stickers.callbacks.PackCallBack;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.HeaderBody;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.HeaderResponse;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.PacksBody;
import com.landarel.backgroundremover.naturephotoframe.stickers.models.PacksResponse;
import com.landarel.backgroundremover.naturephotoframe.stickers.viewmodels.StickersViewModel;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;
import com.landarel.backgroundremover.naturephotoframe.utils.HashmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the callback for both adapters, so header taps arrive in headerCallBack and pack taps in
 * packsCallBack.
 */
public class NewStickerApiActivity extends AppCompatActivity implements HeaderCallBack, PackCallBack {

    private StickersViewModel stickersViewModel;

    private RecyclerView headerRecyclerView;
    private RecyclerView packRecyclerView;
    private HeaderAdapter headerAdapter;
    private PackAdapter packAdapter;
    private  LottieAnimationView packLoadingAnimation;
    private ImageView iv_back_actionbar_layout;
    private TextView tv_title_actionbar_layout;

    /**
     * Grows with each header batch delivered to the observer; its order is the order used to fill
     * HashmapUtils.stickerKeysList, so a header position maps directly to its lock key.
     */
    private ArrayList<HeaderResponse> headerResponses = new ArrayList<>();
    /**
     * The pack adapter holds this same list object; initPacksApi clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<PacksResponse> packsResponse = new ArrayList<>();
    /**
     * Lock state of the category currently shown; it starts false, so the first category opened
     * after loading is treated as unlocked until a header is tapped.
     */
    private Boolean isItemLocked = false;
    /**
     * Starts at the bundled header count and is raised to the server's count once the lock map is
     * built; onPostExecute compares it with the bundled count to tell whether server headers were
     * processed.
     */
    public static int RESPONSE_SIZE = AssetsManager.headerNames.length;
    /**
     * Static, so the lock map and key list are built once per process, not once per activity
     * instance.
     */
    public static Boolean isHashmapReady = false;
    boolean isLoading;

    private InterstitialAd interstitialAd;
    /**
     * Index of the last tapped header; a rewarded unlock clears the lock of this category. It
     * stays 0 if no header was tapped, which matches the first category opened on load.
     */
    private  int showAtPosition = 0;

    private int interstitialAdCounter = 0;
    /**
     * Value given to interstitialAdCounter after a reward, which makes loadInterstitialAd skip
     * loading.
     */
    private int interstitialAdInterval = 2;
    private RewardedAd rewardedVideosAd;


    /**
     * Sent as the app id in the header request and compared, as an int, with each category's
     * access value; a match marks that category as locked.
     */
    public static final String AppAccessType = "14";

    public String TAG = NewStickerApiActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sticker_api);

        setToolbar();
        CallFirebaseEvent.firebase_events("stkr_catg_scrn");

        headerRecyclerView = findViewById(R.id.headerRecyclerView);
        packRecyclerView = findViewById(R.id.packRecyclerView);
        packLoadingAnimation = findViewById(R.id.packLoadingAnimation);

        // Paid users skip loading the local interstitial.
        if (getPrefForInAPPPurchaseProVersion("proVersion") || getPrefForInAPPPurchase("inApp")) {


        } else {
            loadInterstitialAd();
        }

        // With the removeRewarded flag set, AppUtils is marked pro, which makes headerCallBack
        // skip the lock lookup; otherwise a rewarded ad is preloaded into AppUtils for the unlock
        // dialog.
        if (getProButton("removeRewarded")) {

            AppUtils.INSTANCE.setProVersion(true);

        } else {

            AppUtils.INSTANCE.loadRewardedVideoAd(this);
        }

        initHeaderApi();

    }

    /**
     * Reads a flag from the inAppPurchaseProVersion preferences (mode 0 is MODE_PRIVATE); false
     * when the key is absent.
     */
    public boolean getPrefForInAPPPurchaseProVersion(String str) {
        return getSharedPreferences("inAppPurchaseProVersion", 0).getBoolean(str, false);
    }


    private void setToolbar() {

        tv_title_actionbar_layout = findViewById(R.id.tv_title_actionbar_layout);
        iv_back_actionbar_layout = findViewById(R.id.iv_back_actionbar_layout);

        tv_title_actionbar_layout.setText(getResources().getString(R.string.stickers));
        iv_back_actionbar_layout.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Same lookup in the inAppPurchase preferences, defaulting to false.
     */
    public boolean getPrefForInAPPPurchase(String str) {
        return getSharedPreferences("inAppPurchase", 0).getBoolean(str, false);
    }

    /**
     * Requests common and trending categories for this app and passes each non-empty header list
     * to InitHeaderData; null or empty results are ignored and both lists stay empty.
     */
    private void initHeaderApi() {

        stickersViewModel = ViewModelProviders.of(this).get(StickersViewModel.class);
        HeaderBody headerBody = new HeaderBody();

        headerBody.setCommon("true");
        headerBody.setTrending("true");
        headerBody.setApp(AppAccessType);
        stickersViewModel.callHeaderApi(headerBody, this);


        stickersViewModel.getHeaderRepository().observe(this, headerResponse -> {
            if (null != headerResponse && headerResponse.size() != 0) {

                new InitHeaderData().execute(headerResponse);
            }
        });
    }


    /**
     * Merges headers and builds the lock map off the main thread, then sets up the header strip
     * and opens the first category on the main thread.
     */
    private class InitHeaderData extends AsyncTask<List<HeaderResponse>, Void, ArrayList<HeaderResponse>> {
        @Override
        protected ArrayList<HeaderResponse> doInBackground(List<HeaderResponse>... headerResponse) {

            // Appends rather than replaces, so each delivery from the observer adds to the list.
            headerResponses.addAll(headerResponse[0]);


            if (!isHashmapReady) {
                // Only a server list longer than the bundled names builds the map: with 12 bundled
                // names, a 15-entry response sets RESPONSE_SIZE to 15 and adds 15 keys, while a
                // 12-entry response builds nothing.
                if (headerResponses.size() > AssetsManager.headerNames.length) {
                    if (headerResponses.size() > AssetsManager.headerNames.length) {

                        RESPONSE_SIZE = headerResponses.size();
                        isHashmapReady = true;
                    }


                    for (int i = 0; i < RESPONSE_SIZE; i++) {


                        HashmapUtils.stickerKeysList.add(headerResponses.get(i).getName());

                        // Both sides go through getIndex, so an access of "14" gives true
                        // (locked), "0" gives false, and an unparsable access becomes 0 and
                        // therefore false.
                        if (NewStickerApiActivity.this.getIndex(headerResponses.get(i).getAccess()) == NewStickerApiActivity.this.getIndex(AppAccessType)) {
                            HashmapUtils.stickerLockHmap.put(headerResponses.get(i).getName(), true);
                        } else {
                            HashmapUtils.stickerLockHmap.put(headerResponses.get(i).getName(), false);
                        }

                        Log.d("StickersActivityLog", headerResponses.get(i).getName() + " is: " + HashmapUtils.stickerLockHmap.get(headerResponses.get(i).getName()));

                    }
                }
            }

            // Returns the field itself, so setUpHeaderRecyclerview later refreshes the same list
            // the adapter already holds.
            return headerResponses;
        }

        @Override
        protected void onPostExecute(ArrayList<HeaderResponse> headerResponse) {

            if (null != headerResponse) {

                try {

                    setUpHeaderRecyclerview(headerResponse);

                    PacksBody packsBody = new PacksBody();

                    // The first category's access, type and id are copied only when server headers
                    // were processed; otherwise the body carries just the bundled offline pack.
                    if (NewStickerApiActivity.RESPONSE_SIZE > AssetsManager.headerNames.length) {

                        packsBody.setAccess(headerResponse.get(0).getAccess());
                        packsBody.setType(headerResponse.get(0).getType());
                        // Integer.valueOf throws on a non-numeric id; the empty catch then
                        // swallows it and no packs are requested.
                        packsBody.setCategId(Integer.valueOf(headerResponse.get(0).getId()));
                    }

                    packsBody.setOfflinePackPath(AssetsManager.packsPath[0]);
                    packsBody.setOfflinePackStatus(true);

                    // Passes the current isItemLocked, which is still false on first load.
                    initPacksApi(packsBody, isItemLocked);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Parses a numeric string, with null or any non-numeric value giving 0; for example "14" gives
     * 14 and "x" gives 0.
     */
    private int getIndex(String number) {
        int index = 0;

        try {
            index = Integer.parseInt(number);
        } catch (Exception e) {
            index = 0;
        }
        return index;
    }

    /**
     * Shows the loading animation and hides the grid until a non-empty pack list arrives, then
     * refills packsResponse and builds or refreshes the grid with isLocked.
     */
    private void initPacksApi(PacksBody packsBody, Boolean isLocked) {

        packLoadingAnimation.setVisibility(View.VISIBLE);
        packRecyclerView.setVisibility(View.GONE);
        // Returns the same ViewModel created in initHeaderApi, since ViewModelProviders scopes it
        // to this activity.
        stickersViewModel = ViewModelProviders.of(this).get(StickersViewModel.class);

        stickersViewModel.callPacksApi(packsBody, this);

        // The packs observer only reacts to non-empty results. An empty response leaves the
        // loading animation visible and the grid hidden. The previous call's observer is removed
        // first, so only this call's lock state is applied.
        stickersViewModel.getPacksRepository().removeObservers(this);
        stickersViewModel.getPacksRepository().observe(this, packsResponse -> {

            if (null != packsResponse && packsResponse.size() != 0) {
                this.packsResponse.clear();
                packLoadingAnimation.setVisibility(View.GONE);
                packRecyclerView.setVisibility(View.VISIBLE);
                this.packsResponse.addAll(packsResponse);
                setUpPackRecyclerview(isLocked);

            }

        });
    }

    /**
     * Builds the horizontal adapter once; later calls only notify it, which works because the
     * argument is the headerResponses field the adapter was created with.
     */
    private void setUpHeaderRecyclerview(ArrayList<HeaderResponse> headerResponse) {
        if (headerAdapter == null) {
            headerAdapter = new HeaderAdapter(this, headerResponse, this);
            headerRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            headerRecyclerView.setAdapter(headerAdapter);
            headerRecyclerView.setItemAnimator(new DefaultItemAnimator());
            headerRecyclerView.setNestedScrollingEnabled(true);

        } else {

            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the four-column grid on first use; afterwards customDataSetChanged passes the new
     * lock state for the refilled packsResponse list.
     */
    private void setUpPackRecyclerview(Boolean isLocked) {

        if (packAdapter == null) {
            packAdapter = new PackAdapter(this, this.packsResponse, this, isLocked);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            packRecyclerView.setLayoutManager(gridLayoutManager);
            packRecyclerView.setAdapter(packAdapter);
            packRecyclerView.setItemAnimator(new DefaultItemAnimator());
            packRecyclerView.setNestedScrollingEnabled(true);
        } else {

            packAdapter.customDataSetChanged(isLocked);
        }
    }

    /**
     * Records the tapped position for a later rewarded unlock and requests that category's packs.
     */
    @Override
    public void headerCallBack(int headerSelectedPosition, List<HeaderResponse> headerResponse) {

        try {

            if (headerResponse.get(headerSelectedPosition).getEvent() != null) {


                    CallFirebaseEvent.firebase_events(headerResponse.get(headerSelectedPosition).getEvent());
            }

            showAtPosition = headerSelectedPosition;
            PacksBody packsBody = new PacksBody();
            packsBody.setAccess(headerResponse.get(headerSelectedPosition).getAccess());
            packsBody.setType(headerResponse.get(headerSelectedPosition).getType());
            // A non-numeric id throws here; the empty catch then skips the request and the grid
            // keeps its current packs.
            packsBody.setCategId(Integer.valueOf(headerResponse.get(headerSelectedPosition).getId()));
            packsBody.setOfflinePackPath(headerResponse.get(headerSelectedPosition).getOfflinePackPath());
            packsBody.setOfflinePackStatus(headerResponse.get(headerSelectedPosition).getOfflinePackStatus());

            // The lookup relies on stickerKeysList being in header order. Without the map, or for
            // pro users, isItemLocked keeps its previous value.
            if (isHashmapReady == true && !AppUtils.INSTANCE.isProVersion()) {
                isItemLocked = HashmapUtils.stickerLockHmap.get(HashmapUtils.stickerKeysList.get(headerSelectedPosition));

            }

            initPacksApi(packsBody, isItemLocked);
        } catch (Exception e) {
        }
    }

    /**
     * Checks isItemLocked, the state of the category last loaded: unlocked picks log the pack's
     * event and return its file, locked ones open the unlock dialog.
     */
    @Override
    public void packsCallBack(int itemPosition, List<PacksResponse> packsResponse) {

        if (!this.isItemLocked) {
            if (packsResponse.get(itemPosition).getEvent() != null) {


                    CallFirebaseEvent.firebase_events(packsResponse.get(itemPosition).getEvent());

            }

            showInterstitial(packsResponse.get(itemPosition).getPackFile());



        } else {
            showPremiumDialogue();
        }

    }


    /**
     * Loads into the local interstitialAd field only while interstitialAdCounter is 0; a failed
     * load leaves the field null.
     */
    private void loadInterstitialAd() {
        if (interstitialAdCounter == 0) {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd mInterstitialAd) {

                            interstitialAd = mInterstitialAd;

                            Log.i(TAG, "onAdLoaded");

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }
                    });
        }
    }


    /**
     * Increments the AppUtils counter and asks AppUtils to load an interstitial before deciding.
     * On the first pick the counter goes from 0 to 1 and the path returns at once; on the second
     * it goes from 1 to 2, the ad shows if loaded, and the path is returned when the ad closes.
     */
    private void showInterstitial(String stickerPath) {

        AppUtils.INSTANCE.setAdcounter(AppUtils.INSTANCE.getAdcounter()+1);
        AppUtils.INSTANCE.loadInterstitial(this);
        // Show the ad from the second pick on if it is ready; otherwise return the sticker path right away.
        if (AppUtils.INSTANCE.getMInterstitialAd() != null && AppUtils.INSTANCE.getAdcounter() > 1) {
            AppUtils.INSTANCE.getMInterstitialAd().show(this);
            AppUtils.INSTANCE.getMInterstitialAd().setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dismissal resets the counter to 0 and requests a fresh ad, then
                            // returns the pick and finishes.
                            AppUtils.INSTANCE.setInterstitialopen(false);
                            AppUtils.INSTANCE.loadInterstitial(NewStickerApiActivity.this);
                            AppUtils.INSTANCE.setAdcounter(0);
                            AppUtils.INSTANCE.setMInterstitialAd(null);

                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("stickerPath"
                                    , stickerPath);
                            setResult(RESULT_OK, resultIntent);
                            finish();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppUtils.INSTANCE.setMInterstitialAd(null);
                            // The pick is still returned, as when the ad is dismissed.
                            onAdDismissedFullScreenContent();
                        }

                        // Clearing the AppUtils reference once shown makes getMInterstitialAd()
                        // return null until a new ad is stored.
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
                            // Marks an interstitial as open in AppUtils; dismissal clears the
                            // flag.
                            AppUtils.INSTANCE.setInterstitialopen(true);
                        }
                    });


        } else {
            // No ad is shown, so the path is returned with RESULT_OK and the activity finishes
            // immediately.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("stickerPath"
                    , stickerPath);
            setResult(RESULT_OK, resultIntent);
            finish();

        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    /**
     * Reads the removeRewarded flag from preferences of the same name; false when absent.
     */
    public boolean getProButton(String str) {

        return getSharedPreferences("removeRewarded", 0).getBoolean(str, false);
    }



    /**
     * Offers the unlock options for a locked category: close and Go Pro only dismiss the dialog,
     * while the free unlock button dismisses it and plays the rewarded ad.
     */
    public void showPremiumDialogue() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService
                (LAYOUT_INFLATER_SERVICE);

        View dialogueView = inflater.inflate(R.layout.dialoge_new_rewarded_video_ad, null);

        builder.setView(dialogueView);

        final AlertDialog dialog = builder.create();


        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_drawable));


        ImageView close_dg = dialogueView.findViewById(R.id.close_dg);

        Button freeUnlockButton, goProButton;

        freeUnlockButton = dialogueView.findViewById(R.id.freeUnlockButton);
        goProButton = dialogueView.findViewById(R.id.goProButton);

        LottieAnimationView giftAnimation = dialogueView.findViewById(R.id.giftAnimation);

        giftAnimation.setVisibility(View.VISIBLE);

        close_dg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        goProButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        freeUnlockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                showRewardedVideo();
            }
        });

        dialog.show();


    }

    private void showRewardedVideo() {
        // The rewarded ad is loaded into AppUtils: take it from there and clear it there, so the
        // reload after this show requests a new one.
        rewardedVideosAd = AppUtils.INSTANCE.getMRewardedAd();
        AppUtils.INSTANCE.setMRewardedAd(null);
        // Without a loaded ad, the free unlock tap does nothing beyond this log line.
        if (rewardedVideosAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        // Dismissal and a failed show both clear the open flag and counter and request a new
        // rewarded ad, so a later unlock has one to use.
        rewardedVideosAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                AppUtils.INSTANCE.setInterstitialopen(true);
                Log.d(TAG, "onAdShowedFullScreenContent");


            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {

                AppUtils.INSTANCE.setInterstitialopen(false);
                AppUtils.INSTANCE.setAdcounter(0);
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                // Called when ad fails to show.
                rewardedVideosAd = null;
                // The failed ad is not retried here; the user must tap the locked pack again once
                // a new ad has loaded.
                Toast.makeText(NewStickerApiActivity.this, "Ad not loaded yet! try again", Toast.LENGTH_SHORT).show();

                AppUtils.INSTANCE.loadRewardedVideoAd(NewStickerApiActivity.this);
            }

            @Override
            public void onAdDismissedFullScreenContent() {

                rewardedVideosAd = null;
                AppUtils.INSTANCE.setInterstitialopen(false);
                AppUtils.INSTANCE.setAdcounter(0);
                // Called when ad is dismissed.
                Log.d(TAG, "onAdDismissedFullScreenContent");

                AppUtils.INSTANCE.loadRewardedVideoAd(NewStickerApiActivity.this);


            }
        });

        // The unlock happens only in the reward callback; closing the ad before earning the reward
        // leaves the category locked.
        rewardedVideosAd.show(this, new OnUserEarnedRewardListener() {

            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                // Unlock the selected sticker category.
                Log.d(TAG, "The user earned the reward.");

                interstitialAd = null;
                // Setting the counter to the interval makes later loadInterstitialAd calls skip
                // loading.
                interstitialAdCounter = interstitialAdInterval;
                // Writes to the static lock map, so the category stays unlocked for the rest of
                // the process, including in later instances of this activity that reuse the map.
                HashmapUtils.stickerLockHmap.put(HashmapUtils.stickerKeysList.get(showAtPosition), false);
                isItemLocked = HashmapUtils.stickerLockHmap.get(HashmapUtils.stickerKeysList.get(showAtPosition));

                // Redraws the grid with the unlocked state; isItemLocked is now false, so later
                // pack taps return the pack.
                packAdapter.customDataSetChanged(isItemLocked);


            }
        });

    }



    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


}
