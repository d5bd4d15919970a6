/*
 * Builds a two-layer photo: the user picks a background image and a foreground image through a
 * picker screen, and the foreground goes through an image segmentation analyzer. The extracted
 * cut-out is shown over the background, and a slider controls how blurred the background is.
 * Toolbar taps set which slot is being filled and launch the picker with request code 100.
 * onActivityResult loads the returned path with Glide and routes the bitmap by the picking flags.
 * Saving writes the sticker view to a new file and opens the save screen, after an interstitial ad
 * when one is loaded and at once otherwise.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.contentarcade.adnan.shapedblurlibrary.GaussianBlur;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.adapter.bottomRecyclerAdapter_h;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataModel;
import com.landarel.backgroundremover.naturephotoframe.collageviews.MultiTouchListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.OnDoubleTapListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.onRecyclerBottomItemClickListener;
import com.landarel.backgroundremover.naturephotoframe.utils.FileUtil;
import com.xiaopo.flying.sticker.StickerView;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.util.ArrayList;

/**
 * Receives toolbar taps through onRecyclerBottomItemClickListner and double taps through
 * onDoubleTapListner. All state lives in fields shared between these callbacks, the picker result
 * handler and the asynchronous ad and segmentation callbacks.
 */
public class PhotoMixer extends AppCompatActivity implements onRecyclerBottomItemClickListener, OnDoubleTapListener {


    /**
     * Shared between the save flow and the ad callbacks. The dismissal and show-failure callbacks
     * start whatever intent this holds when they fire, so saveBitmap must assign it before showing
     * the ad.
     */
    private Intent intent;
    private RecyclerView recyclerViewBottom;
    private ArrayList<DataModel> arrayListBottom;
    private bottomRecyclerAdapter_h adapter_bottom;
    private ImageView bgImage, foregroundImage;
    private StickerView stickerView;
    private FrameLayout adContainerView;
    /**
     * Null until a load succeeds, and set back to null after the ad is dismissed, fails to show or
     * fails to load. loadAd is only called from InitializeAds in onCreate, so once cleared it
     * stays null, and later saves open the save screen directly.
     */
    private InterstitialAd mInterstitialAd;
    private MLImageSegmentationAnalyzer analyzer;
    /**
     * backgroundBitmap stays null until a background is picked. cutOut holds the latest
     * segmentation foreground, or null when the last result was empty.
     */
    private Bitmap cutOut, backgroundBitmap;
    private BubbleSeekBar mBlurSeekBar;
    /**
     * One debounce timestamp shared by every toolbar item and the animation view. For example, if
     * a tap is accepted at 10,000 ms, a tap at 11,500 ms is ignored, but one at 12,000 ms is
     * accepted because 2,000 is not less than 2,000.
     */
    private long mLastClickTime = 0;
    /**
     * Set as a pair before each picker launch and read when the picked bitmap arrives, to decide
     * whether it becomes the background or is sent to segmentation.
     */
    private boolean isPickingBackground = false, isPickingForeground = false;

    LottieAnimationView animationView;
    private AdView adView;
    private String TAG = "PhotoMixer";


    /**
     * The order matters: the window feature must be requested before setContentView, the views
     * must exist before variable_initializations looks them up, and the toolbar and ad container
     * come from those lookups.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_imageselector);

        //variable initialisation
        variable_initializations();

        //recyclerView Loading
        bottomRecyclerData();

        //Huawei Api Initializations
        createAnalyser();

        //Ads Initialisations
        if (!getPrefForInAPPPurchase("inApp")) {
            // Ads are skipped only when the stored purchase flag is true. With no stored value,
            // the flag reads false and ads load.
            InitializeAds();
        }

    }


    /**
     * The target file comes from FileUtil, under the app folder and the first frame type. A null
     * file means nothing was created, so only the failure toast is shown and no screen is started.
     */
    private void saveBitmap() {
        File file = FileUtil.getNewFile(PhotoMixer.this, Constants.FolderName + "/" + Constants.FrameType[0]);
        if (file != null) {
            stickerView.save(file);
            // Replaces the intent set by the toolbar handler with one that carries the saved path
            // and the source screen name.
            intent = new Intent(PhotoMixer.this, SaveActivity.class);
            intent.putExtra("uri", "" + file.getAbsolutePath());
            intent.putExtra("activity", "PhotoMixer");
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();

            // Any exception thrown while showing the ad falls back to opening the save screen
            // directly, so the user still reaches it.
            try {
                showInterstitialAd();
            } catch (Exception e) {
                startActivity(intent);
            }
        } else {
            Toast.makeText(this, "File not Saved", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The banner view is created in code and attached to the layout container before its ad is
     * requested. The interstitial is preloaded here so it can be ready by the time the user saves.
     */
    private void InitializeAds() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Banner_ID));
        adContainerView.addView(adView);
        loadBanner();
        loadAd();


    }

    /**
     * Loading is asynchronous. Until onAdLoaded runs, mInterstitialAd stays null and a save goes
     * straight to the save screen.
     */
    private void loadAd() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd
                .load(this, getResources().getString(R.string.Interstitial_ID),
                        adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                                mInterstitialAd = interstitialAd;
                                Log.i(TAG, "onAdLoaded");
                                // These callbacks are attached before the ad is ever shown, so
                                // dismissing it always continues to the save screen using the
                                // current intent.
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Clearing the reference before navigating means a later
                                        // save will not try to show this same ad again.
                                        mInterstitialAd = null;
                                        startActivity(intent);
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // When the ad fails to show, the reference is cleared and
                                        // the save screen opens at once.
                                        mInterstitialAd = null;
                                        startActivity(intent);
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });

                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.i(TAG, loadAdError.getMessage());
                                mInterstitialAd = null;

                                // The domain, numeric code and message are combined into one log
                                // line, for example "domain: X, code: 3, message: Y".
                                String error =
                                        String.format(
                                                "domain: %s, code: %d, message: %s",
                                                loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                                Log.d("TAG",
                                        "The ad was failed. = "
                                                + error);

                            }
                        });
    }


    /**
     * When no ad is loaded, this opens the save screen itself. When an ad is shown, navigation
     * waits for the dismissal or show-failure callback.
     */
    private void showInterstitialAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(PhotoMixer.this);
        } else {
            startActivity(intent);
        }
    }


    /**
     * The size must be set on the view before loadAd is called.
     */
    private void loadBanner() {
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Converts the screen width from pixels to density-independent units, which the adaptive
     * banner needs. For example, 1080 px at density 2.75 gives 392.7, which the int cast truncates
     * to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the adaptive banner for a given width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * The toolbar selection is cleared for every result, including cancelled ones. Only a
     * successful result for request code 100 with data is then processed, and super runs last in
     * all cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter_bottom.unselectView();
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("imagePath");
            try {
                // A null or empty image list throws here and reaches the outer catch, which shows
                // the "please select the image" toast.
                String path = images.get(0).getPath();
                try {
                    // Glide decodes off the calling path, so the routing below runs later, using
                    // the picking flags as they stand when the bitmap arrives.
                    Glide.with(this).asBitmap().load(path).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                // The two flags record which tool opened the picker: the
                                // background slot or the foreground slot. Exactly one is set
                                // before each picker launch.
                                if (isPickingBackground) {
                                    bgImage.setVisibility(View.VISIBLE);
                                    bgImage.setImageBitmap(resource);
                                    // Kept as its own field so the blur slider always blurs the
                                    // picked image, not whatever bgImage currently displays.
                                    backgroundBitmap = resource;
                                    animationView.setVisibility(View.GONE);
                                    // The blur slider is only wired once a background exists,
                                    // because its listener blurs backgroundBitmap.
                                    bg_blur_quality_fn();

                                } else if (isPickingForeground) {
                                    // Segmentation starts first, but its result arrives
                                    // asynchronously. The view is shown and given touch handling
                                    // straight away.
                                    analyse(resource);
                                    foregroundImage.setVisibility(View.VISIBLE);
                                    foregroundImage.setOnTouchListener(new MultiTouchListener(
                                            getApplicationContext(), PhotoMixer.this, foregroundImage));
                                }
                            } catch (Exception ignored) {

                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                    });
                } catch (OutOfMemoryError ignored) {

                }
            } catch (Exception e) {
                Toast.makeText(this, "please select the image!", Toast.LENGTH_SHORT).show();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Must run after setContentView, because every lookup here depends on the inflated layout.
     */
    private void variable_initializations() {

        recyclerViewBottom = findViewById(R.id.bottomRecyclerview);
        bgImage = findViewById(R.id.backgroundImage);
        foregroundImage = findViewById(R.id.foregroundImage);
        adContainerView = findViewById(R.id.adView);
        mBlurSeekBar = findViewById(R.id.my_seekbar);
        stickerView = findViewById(R.id.overlay_img);
        animationView = findViewById(R.id.animationView);
        // Tapping the placeholder animation does the same as toolbar position 0: it uses the same
        // debounce and sets the flags for a background pick.
        animationView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000)
                            return;
                        mLastClickTime = SystemClock.elapsedRealtime();
                        isPickingBackground = true;
                        isPickingForeground = false;
                        getImagePicker();
                    }
                }
        );
    }


    /**
     * Runs on every background pick. Rebuilding the config resets the slider to 1 within the range
     * 1 to 25, and the listener is replaced each time.
     */
    private void bg_blur_quality_fn() {
        mBlurSeekBar.getConfigBuilder().min(1).max(25).progress(1)
                .sectionTextPosition(2).build();

        mBlurSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                progressChangedValue = progress;
                // Each change re-blurs from backgroundBitmap at the new radius and writes the
                // result into bgImage, so successive moves do not stack blur on blur. The size
                // argument stays fixed at 800.
                applyBlurView(backgroundBitmap, progressChangedValue, 800);

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }


    /**
     * GaussianBlur processes the bitmap and places the result into bgImage. Radius arrives here
     * from the slider, so it lies between 1 and 25.
     */
    private void applyBlurView(Bitmap bitmap, int radius, int size) {
        GaussianBlur.with(this).size(size).radius(radius).put(bitmap, bgImage);
    }


    protected void createAnalyser() {
        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer();
        // This setting replaces the default analyzer created just above, which is stopped first.
        // Only this configured instance is used by analyse; onDestroy stops it.
        try {
            analyzer.stop();
        } catch (Exception ignored) {
        }
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(false)
                .setAnalyzerType(0)
                .setScene(0)
                .create();
        this.analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }


    /**
     * Segmentation runs asynchronously, so the callbacks can arrive after the caller has already
     * shown foregroundImage. An image with no usable foreground leaves cutOut null and keeps the
     * previous foreground bitmap on screen.
     */
    protected void analyse(final Bitmap bitmap) {

        // The bitmap is wrapped as an analyzer frame, and the returned task delivers either a
        // segmentation result or an exception.
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentationResults) {
                // Resetting cutOut for each result keeps an earlier cut-out from surviving a later
                // empty result. On an empty foreground, both toasts appear, first the "another
                // image" one and then "image is not selected".
                cutOut = null;
                if (isEmpty(mlImageSegmentationResults.foreground)) {
                    Toast.makeText(PhotoMixer.this, "please select another image it cant be cropped !", Toast.LENGTH_SHORT).show();

                } else {
                    foregroundImage.setImageBitmap(mlImageSegmentationResults.foreground);
                    cutOut = mlImageSegmentationResults.foreground;
                }
                if (cutOut == null) {
                    Toast.makeText(PhotoMixer.this, "image is not selected ", Toast.LENGTH_SHORT).show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The failure path leaves cutOut and foregroundImage as they were before this
                // analysis.
                Toast.makeText(PhotoMixer.this, "No Human in picture", Toast.LENGTH_SHORT).show();

            }
        });

    }

    // A bitmap counts as empty when every pixel is transparent or pure white.
    private boolean isEmpty(Bitmap bmp) {
        // Copies all pixels into one array of width times height ints, so a 1000 by 1000 bitmap
        // needs a million-entry array.
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        for (int i = 0; i < bmp.getWidth() * bmp.getHeight(); i++) {
            // The scan stops at the first visible pixel that is not pure white. For example,
            // 0xFFFFFFFF (opaque white) is skipped, while 0x80FF0000 (half-transparent red)
            // returns false at once.
            if (Color.alpha(pixels[i]) != 0 && !(Color.blue(pixels[i]) == 255 && Color.red(pixels[i]) == 255 && Color.green(pixels[i]) == 255))
                return false;
        }

        return true;
    }


    /**
     * Asks for one image in single mode, with request code 100, which is the code onActivityResult
     * checks.
     */
    private void getImagePicker() {
        PhotoMixer.this.pickImages(PhotoMixer.this, 1, 100, true);
    }


    /**
     * The activity argument only serves as the intent's context. The result always returns to this
     * activity, because startActivityForResult is called on it. The mode and the count travel as
     * extras.
     */
    public void pickImages(Activity activity, int maxSize, int req_code, Boolean singleMode) {
        Intent intent = new Intent(activity, PickerActivity.class);

        intent.putExtra("checkPhoto", singleMode);
        intent.putExtra("maxPhotos", maxSize);
        startActivityForResult(intent, req_code);
    }


    /**
     * Builds five items in a fixed order, each pairing an icon with a label, and passes this
     * activity to the adapter as the click listener.
     */
    private void bottomRecyclerData() {
        recyclerViewBottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        arrayListBottom = new ArrayList<>();
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_addimg), getResources().getString(R.string.bgimage)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_erase), getResources().getString(R.string.foregroundimage)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_adjust), getResources().getString(R.string.blend)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_frames), getResources().getString(R.string.Frames)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.save), getResources().getString(R.string.Save)));
        adapter_bottom = new bottomRecyclerAdapter_h(this, arrayListBottom, this);
        recyclerViewBottom.setAdapter(adapter_bottom);
    }

    @Override
    public void onRecyclerBottomItemClickListner(View view, int position) {
        // Positions follow the order the items are added in bottomRecyclerData. Reordering that
        // list changes what each tap does.
        if (position == 0) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
            mLastClickTime = SystemClock.elapsedRealtime();
            isPickingBackground = true;
            isPickingForeground = false;
            getImagePicker();
        }
        if (position == 1) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
            mLastClickTime = SystemClock.elapsedRealtime();
            isPickingBackground = false;
            isPickingForeground = true;
            getImagePicker();
        }
        if (position == 2) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
            mLastClickTime = SystemClock.elapsedRealtime();

        }
        if (position == 3) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
            mLastClickTime = SystemClock.elapsedRealtime();

        }
        if (position == 4) {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) return;
            mLastClickTime = SystemClock.elapsedRealtime();
            // This intent is a placeholder. saveBitmap replaces it when a file is created, and
            // when no file is created nothing starts it.
            intent = new Intent(this, SaveActivity.class);
            saveBitmap();
        }
    }

    /**
     * Double taps reported for this activity cause no action.
     */
    @Override
    public void onDoubleTapListner(View view) {

    }

    /**
     * Stops the configured analyzer before the activity is torn down. Any exception from stopping
     * is swallowed so that super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            analyzer.stop();
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    /**
     * Reads a boolean from this app's private preference file "inAppPurchase", returning false
     * when the key is missing.
     */
    private boolean getPrefForInAPPPurchase(String key) {
        SharedPreferences preferences = getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return preferences.getBoolean(key, false);

    }


}
