/*
 * Shows sticker categories in a horizontal header list and the chosen category's stickers in a
 * four-column grid, and adds a tapped sticker to the supplied StickerView. Header data from the
 * view model is copied and turned into per-category lock flags on a background task, after which
 * the first category's packs are requested; tapping a header requests that category's packs
 * instead. Lock state is shared through the static HashmapUtils map and key list, which are
 * indexed by header position, and through isItemLocked. A locked category opens a dialog whose
 * rewarded ad unlocks it, while unlocked taps may first pass through an interstitial ad paced by
 * interstitialAdCounter, unless purchase preferences turn ads off.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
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
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment implements HeaderCallBack, PackCallBack {
    public static final String TAG = StickerFragment.class.getSimpleName() + "Log";
    /**
     * Starts as the count of bundled header names and is raised to the server header count when
     * the lock map is built; being static, it carries over to later instances.
     */
    public static int RESPONSE_SIZE = AssetsManager.headerNames.length;
    /**
     * Set once the lock map has been built from a header list longer than the bundled names; as a
     * static it stays true for the process, so later fragments read the existing map instead of
     * rebuilding it.
     */
    public static Boolean isHashmapReady = false;
    protected  StickerView mStickerView;
    /**
     * Sent as the app field of the header request, and compared numerically with each header's
     * access value to decide which categories start locked.
     */
    private String AppAccessType = "14";
    /**
     * Set true when a rewarded ad request starts, and false again in either load callback.
     */
    boolean isLoading;
    private RecyclerView headerRecycler;
    private RecyclerView packRecycler;
    private StickersViewModel stickersViewModel;
    private HeaderAdapter headerAdapter;
    /**
     * Collects headers from every header emission; the header adapter is built over this same
     * list, so appends show up on notifyDataSetChanged.
     */
    private ArrayList<HeaderResponse> headerResponses = new ArrayList<>();
    /**
     * The list PackAdapter holds; it is refilled in place rather than replaced, so the adapter
     * sees new packs.
     */
    private ArrayList<PacksResponse> packsResponse = new ArrayList<>();
    private PackAdapter packAdapter;
    private LottieAnimationView packLoadingAnim;
    private RewardedAd rewardedAd;
    /**
     * Lock flag of the current category; packsCallBack uses it to choose between adding the
     * sticker and showing the premium dialog.
     */
    private Boolean isItemLocked = false;
    /**
     * Header index last tapped, used by the rewarded callback to unlock that category.
     */
    private int showAtPosition = 0;
    /**
     * Sticker taps counted since the last interstitial cycle; interstitials are requested only
     * while it is 0.
     */
    private int interstitialAdCounter = 0;
    private int interstitialAdInterval = 2;
    private InterstitialAd interstitialAd;

    /**
     * The framework recreates fragments through a public no-argument constructor; here
     * mStickerView stays null, so loaded stickers are dropped by the null checks.
     */
    public StickerFragment() {

    }

    /**
     * Takes the caller's counter so interstitial pacing carries on from wherever it stood before
     * this fragment was created.
     */
    public StickerFragment(StickerView mStickerView, int interstitialAdCounter) {
        this.interstitialAdCounter = interstitialAdCounter;
        this.mStickerView = mStickerView;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the container to the fragment manager.
        return inflater.inflate(R.layout.fragment_stickers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        CallFirebaseEvent.firebase_events("stkr_catg_scrn");
        headerRecycler = view.findViewById(R.id.headerRecycler);
        packRecycler = view.findViewById(R.id.packRecycler);
        packLoadingAnim = view.findViewById(R.id.packLoadingAnim);

        // The pro-version flag skips both ad loads, while the inApp flag only skips the
        // interstitial.
        if (!getPrefForInAPPPurchaseProVersion("proVersion")) {
            loadRewardedAd();
            if (!getPrefForInAPPPurchase("inApp")) {
                loadInterstitialAd();
            }
        }
        // A true removeRewarded flag marks the app as pro in AppUtils, which stops headerCallBack
        // from reading lock flags; otherwise a rewarded ad is requested, even when the pro-version
        // preference is set.
        if (getProButton("removeRewarded")) {
            AppUtils.INSTANCE.setProVersion(true);
        } else {
            loadRewardedAd();
        }

        initHeaderApi();
    }



    /**
     * Builds a header request with common and trending set to "true" and the app type, then
     * observes the result for the lifetime of the view; each non-null, non-empty emission starts
     * an InitHeaderData task.
     */
    private void initHeaderApi() {
        stickersViewModel = ViewModelProviders.of(this).get(StickersViewModel.class);
        HeaderBody headerBody = new HeaderBody();
        headerBody.setCommon("true");
        headerBody.setTrending("true");
        headerBody.setApp(AppAccessType);
        stickersViewModel.callHeaderApi(headerBody, activity);
        stickersViewModel.getHeaderRepository().observe(getViewLifecycleOwner(), headerResponse -> {
            if (headerResponse != null) {
                if (headerResponse.size() != 0) {
                    new InitHeaderData().execute(headerResponse);
                }
            }
        });
    }

    /**
     * Reads a flag from the "inAppPurchase" preferences file, giving false when the key is absent;
     * the "inApp" key turns interstitials off.
     */
    public boolean getPrefForInAPPPurchase(String string) {
        SharedPreferences getPrefsInAPPPurchase = context.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE);
        return getPrefsInAPPPurchase.getBoolean(string, false);
    }

    /**
     * Same lookup in the "inAppPurchaseProVersion" file; a true "proVersion" key skips ad loading
     * when the view is created.
     */
    public boolean getPrefForInAPPPurchaseProVersion(String string) {
        SharedPreferences getPrefsInAPPPurchaseProVersion = context.getSharedPreferences("inAppPurchaseProVersion", Context.MODE_PRIVATE);
        return getPrefsInAPPPurchaseProVersion.getBoolean(string, false);
    }


    /**
     * Shows the loading animation and hides the grid until a non-empty pack list arrives; null or
     * empty emissions leave the animation showing.
     */
    private void initPacksApi(PacksBody packsBody, Boolean isItemLocked) {
        packLoadingAnim.setVisibility(View.VISIBLE);
        packRecycler.setVisibility(View.GONE);

        // The view model is scoped to the activity here but to the fragment in initHeaderApi. The
        // previous call's observer is removed, and this one ends with the fragment's view.
        stickersViewModel = ViewModelProviders.of(activity).get(StickersViewModel.class);
        stickersViewModel.callPacksApi(packsBody, activity);
        stickersViewModel.getPacksRepository().removeObservers(getViewLifecycleOwner());
        stickersViewModel.getPacksRepository().observe(getViewLifecycleOwner(), packsResponse -> {
            if (packsResponse != null) {
                if (packsResponse.size() != 0) {
                    // Cleared and refilled rather than reassigned, because PackAdapter holds a
                    // reference to this list.
                    this.packsResponse.clear();
                    packLoadingAnim.setVisibility(View.GONE);
                    packRecycler.setVisibility(View.VISIBLE);
                    this.packsResponse.addAll(packsResponse);
                    // Applies the lock flag captured when this request was made, not whatever
                    // isItemLocked holds when the data arrives.
                    setUpPackRecyclerview(isItemLocked);
                }
            }
        });
    }

    /**
     * The first call builds the adapter over the given list; later calls only notify, which
     * depends on the same headerResponses list having been appended to.
     */
    private void setUpHeaderRecyclerview(ArrayList<HeaderResponse> headerResponses) {
        if (headerAdapter == null) {
            headerAdapter = new HeaderAdapter(context, headerResponses, this);
            headerRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            headerRecycler.setAdapter(headerAdapter);
            headerRecycler.setItemAnimator(new DefaultItemAnimator());
            headerRecycler.setNestedScrollingEnabled(true);
        } else {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call builds a four-column grid adapter; later calls hand the new lock flag to the
     * existing adapter along with the refilled list.
     */
    private void setUpPackRecyclerview(Boolean isItemLocked) {
        if (packAdapter == null) {
            packAdapter = new PackAdapter(context, packsResponse, this, isItemLocked);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            packRecycler.setLayoutManager(gridLayoutManager);
            packRecycler.setAdapter(packAdapter);
            packRecycler.setItemAnimator(new DefaultItemAnimator());
            packRecycler.setNestedScrollingEnabled(true);
        } else
            packAdapter.customDataSetChanged(isItemLocked);
    }

    /**
     * Any exception ends the call silently; for example, a non-numeric id makes Integer.valueOf
     * throw, so no packs are requested.
     */
    @Override
    public void headerCallBack(int headerPosition, List<HeaderResponse> headerResponse) {
        try {
            if (headerResponse.get(headerPosition).getEvent() != null) {
                CallFirebaseEvent.firebase_events(headerResponse.get(headerPosition).getEvent());
            }
            // Remembered so a reward earned later unlocks this category.
            showAtPosition = headerPosition;
            PacksBody packsBody = new PacksBody();
            packsBody.setAccess(headerResponse.get(headerPosition).getAccess());
            packsBody.setType(headerResponse.get(headerPosition).getType());
            packsBody.setCategId(Integer.valueOf(headerResponse.get(headerPosition).getId()));
            packsBody.setOfflinePackPath(headerResponse.get(headerPosition).getOfflinePackPath());
            packsBody.setOfflinePackStatus(headerResponse.get(headerPosition).getOfflinePackStatus());

            // The lock flag is read only once the map exists and the app is not pro; otherwise
            // isItemLocked keeps its previous value.
            if (isHashmapReady && !AppUtils.INSTANCE.isProVersion()) {
                // Looks the category up by position, which matches because stickerKeysList was
                // filled in header order.
                isItemLocked = HashmapUtils.stickerLockHmap.get(HashmapUtils.stickerKeysList.get(headerPosition));
                Log.d("StickersActivityLog", HashmapUtils.stickerKeysList.get(headerPosition) + " headerCallBack: " + HashmapUtils.stickerKeysList.get(headerPosition));
            }
            initPacksApi(packsBody, isItemLocked);
        } catch (Exception e) {
        }
    }

    /**
     * An unlocked category logs the pack's event and adds the sticker through the interstitial
     * path; a locked one opens the premium dialog.
     */
    @Override
    public void packsCallBack(int packsPosition, List<PacksResponse> packsResponses) {
        if (!isItemLocked) {
            if (packsResponses.get(packsPosition).getEvent() != null) {
                CallFirebaseEvent.firebase_events(packsResponses.get(packsPosition).getEvent());
            }
            showInterstitialAd(packsResponses.get(packsPosition).getPackFile());
        } else
            showPremiumDialogue();
    }

    /**
     * Parses a decimal string and falls back to 0 on any parse failure, so "*" gives 0 and "14"
     * gives 14.
     */
    private int getIndex(String s) {
        int index = 0;
        try {
            index = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * Close and go-pro only dismiss the dialog; free unlock dismisses it and then plays the
     * rewarded ad.
     */
    public void showPremiumDialogue() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialoge_new_rewarded_video_ad, null);

        alert.setView(view);
        final AlertDialog dialog = alert.create();
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_drawable));

        ImageView closeDg = view.findViewById(R.id.close_dg);
        Button freeUnlockButton = view.findViewById(R.id.freeUnlockButton);
        Button goProButton = view.findViewById(R.id.goProButton);
        LottieAnimationView premiumLockAnim = view.findViewById(R.id.giftAnimation);
        premiumLockAnim.setVisibility(View.VISIBLE);
        closeDg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        goProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        freeUnlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                showRewardedVideo();
            }
        });
        dialog.show();
    }


    /**
     * Requests an ad only when none is cached; a failed load leaves rewardedAd null, so the next
     * call tries again.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            this.isLoading = true;
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(context, getResources().getString(R.string.rewardedVideo),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, loadAdError.getMessage());
                            rewardedAd = null;
                            isLoading = false;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ads) {
                            rewardedAd = ads;
                            Log.d(TAG, "onAdLoaded");
                            isLoading = false;
                        }
                    });
        }
    }

    /**
     * Without a loaded ad this only logs, and since the dialog is already dismissed nothing
     * visible happens.
     */
    private void showRewardedVideo() {
        if (rewardedAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }
        // Registered before show so that dismissal or failure to show clears the used ad and
        // requests a new one.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                Log.d(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent");
                rewardedAd = null;
                Toast.makeText(context, "Ad not loaded yet! try again", Toast.LENGTH_SHORT).show();
                loadRewardedAd();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clear the reference so the same ad isn't shown twice.
                rewardedAd = null;
                Log.d(TAG, "onAdDismissedFullScreenContent");
                loadRewardedAd();
            }
        });
        rewardedAd.show(activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Unlock the currently selected sticker category.
                Log.d(TAG, "The user earned the reward.");
                // Dropping the cached interstitial and setting the counter to the interval makes
                // the next tap ad-free: counter 2 resets to 0, a new load starts, the counter
                // becomes 1 and, with no ad cached, the sticker is added at once.
                interstitialAd = null;
                interstitialAdCounter = interstitialAdInterval;
                // Writing false into the shared static map keeps the category unlocked for later
                // header taps and for other instances in the same process.
                HashmapUtils.stickerLockHmap.put(HashmapUtils.stickerKeysList.get(showAtPosition), false);
                isItemLocked = HashmapUtils.stickerLockHmap.get(HashmapUtils.stickerKeysList.get(showAtPosition));
                // The adapter exists here because the dialog is only reached from a pack tap.
                packAdapter.customDataSetChanged(isItemLocked);
            }
        });
    }

    /**
     * Loads only while the counter is 0; there is no failure callback, so a failed load leaves
     * interstitialAd unchanged.
     */
    public void loadInterstitialAd() {
        if (interstitialAdCounter == 0) {

            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(context,
                    getResources().getString(R.string.Interstitial_ID),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd intersAd) {
                            interstitialAd = intersAd;
                            Log.i(TAG, "onAdLoaded");

                        }
                    });
        }
    }


    /**
     * Without the inApp flag, taps are counted and a cached interstitial is shown before the
     * sticker is added; with it, the sticker is loaded straight away.
     */
    private void showInterstitialAd(String fullPath) {
        if (!getPrefForInAPPPurchase("inApp")) {

            loadInterstitialAd();

            // Starting from 0: tap one loads an ad and the counter becomes 1; tap two makes it 2
            // and shows the ad if it loaded; tap three sees 2, resets to 0, reloads and becomes 1.
            // When the app is pro the reset is skipped, so the counter keeps rising and no further
            // ads are requested.
            if (interstitialAdCounter == interstitialAdInterval && !AppUtils.INSTANCE.isProVersion()) {
                interstitialAdCounter = 0;
                loadInterstitialAd();
            }

            interstitialAdCounter++;


            // With a cached ad, the sticker is fetched only once the ad is dismissed or fails to
            // show, so it appears after the ad closes.
            if (interstitialAd != null) {
                // show interstitial ad
                interstitialAd.show(activity);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // called when ad is dismissed
                        interstitialAd = null;
                        loadInterstitialAd();
                        // Glide decodes the pack file into a Drawable, which is added as a
                        // DrawableSticker only when a sticker view was supplied.
                        Glide.with(context)
                                .load(fullPath)
                                .into(new CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                        if (mStickerView != null && resource != null) {
                                            mStickerView.addSticker(new DrawableSticker(resource), 1);
                                        }
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }
                                });
                        Log.d(TAG, "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The sticker is still added, as when the ad is dismissed.
                        onAdDismissedFullScreenContent();
                    }
                });


            } else {

                // No ad is cached, so the sticker is added right away without waiting.
                Glide.with(context)
                        .load(fullPath)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (mStickerView != null && resource != null) {
                                    mStickerView.addSticker(new DrawableSticker(resource), 1);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        } else {
            // Users with the inApp flag get the sticker without any counting or ad checks.
            Glide.with(context)
                    .load(fullPath)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (mStickerView != null && resource != null) {
                                mStickerView.addSticker(new DrawableSticker(resource), 1);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }
    }


    protected void showToast(String message) {
        // Uses getActivity rather than the cached context, so it needs the fragment to be
        // attached.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads a flag from the "removeRewarded" preferences file, with false when absent;
     * onViewCreated passes the key of the same name.
     */
    public boolean getProButton(String string) {
        SharedPreferences getPrefsInAPPPurchase = context.getSharedPreferences("removeRewarded", Context.MODE_PRIVATE);
        return getPrefsInAPPPurchase.getBoolean(string, false);
    }

    /**
     * Appends and classifies headers on a background thread, then on the main thread builds the
     * header list and requests the first category's packs.
     */
    private class InitHeaderData extends AsyncTask<List<HeaderResponse>, Void, ArrayList<HeaderResponse>> {

        @SafeVarargs
        @Override
        protected final ArrayList<HeaderResponse> doInBackground(List<HeaderResponse>... headerResponse) {
            // Only the first argument is used, and it is appended, so repeated emissions
            // accumulate in the shared list.
            headerResponses.addAll(headerResponse[0]);


            // The map is built at most once per process, and only when the server returns more
            // headers than there are bundled names.
            if (!isHashmapReady && headerResponses.size() > AssetsManager.headerNames.length) {
                if (headerResponses.size() > AssetsManager.headerNames.length) {
                    RESPONSE_SIZE = headerResponses.size();
                    isHashmapReady = true;
                }
                // RESPONSE_SIZE now equals the list size, so every header gets a key in list
                // order.
                for (int i = 0; i < RESPONSE_SIZE; i++) {
                    HashmapUtils.stickerKeysList.add(headerResponses.get(i).getName());

                    // A category is locked when its access parses to the same number as
                    // AppAccessType or is "*": access "14" gives 14 == 14 and is locked, while "3"
                    // gives 3 and stays unlocked.
                    if (getIndex(headerResponses.get(i).getAccess()) == getIndex(AppAccessType) || headerResponses.get(i).getAccess().equals("*")) {
                        HashmapUtils.stickerLockHmap.put(headerResponses.get(i).getName(), true);
                    } else {
                        HashmapUtils.stickerLockHmap.put(headerResponses.get(i).getName(), false);
                    }
                    Log.d("StickersActivityLog", headerResponses.get(i).getName() + " is: " + HashmapUtils.stickerLockHmap.get(headerResponses.get(i).getName()));
                }
            }

            return headerResponses;
        }

        @Override
        protected void onPostExecute(ArrayList<HeaderResponse> headerResponse) {
            // Exceptions are swallowed, so a non-numeric first id leaves the header list shown but
            // sends no pack request.
            if (headerResponse != null) {
                try {
                    setUpHeaderRecyclerview(headerResponse);
                    PacksBody packsBody = new PacksBody();
                    // Access, type and id are taken from the first header only after the lock map
                    // was built from a longer server list; the offline path and status are set in
                    // both cases.
                    if (RESPONSE_SIZE > AssetsManager.headerNames.length) {
                        packsBody.setAccess(headerResponse.get(0).getAccess());
                        packsBody.setType(headerResponse.get(0).getType());
                        packsBody.setCategId(Integer.valueOf(headerResponse.get(0).getId()));
                    }
                    packsBody.setOfflinePackPath(AssetsManager.packsPath[0]);
                    packsBody.setOfflinePackStatus(true);
                    // Passes the current isItemLocked, which is false unless a header tap or a
                    // reward has already changed it.
                    initPacksApi(packsBody, isItemLocked);

                } catch (Exception e) {
                }
            }
        }

    }
}
