/*
 * An editing screen for putting a person from a gallery photo onto a chosen background. On start
 * it reads the pack and frame-list extras, loads the pack background, builds a six-item bottom
 * toolbar and sets up the sticker surface. Picking a photo sends a 400 px bitmap through on-device
 * image segmentation, and the foreground lands in the static cutOut and in usrPic; opacity,
 * erasing and saving all depend on that state. The toolbar opens the picker, frame list, text
 * editor, eraser and sticker panel, and each returns through onActivityResult or onResume. Saving
 * renders stickerView to a file and opens SaveActivity, sometimes after an interstitial ad.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.activity.ActivityFrameSelection;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.PortraitCategoriesFrames;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.adapter.bottomRecyclerAdapter_h;
import com.landarel.backgroundremover.naturephotoframe.backgrounderaser.ErasingActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataModel;
import com.landarel.backgroundremover.naturephotoframe.classes.TextActivity;
import com.landarel.backgroundremover.naturephotoframe.collageviews.MultiTouchListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.OnDoubleTapListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.onRecyclerBottomItemClickListener;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;
import com.landarel.backgroundremover.naturephotoframe.stickers.StickerFragment;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;
import com.landarel.backgroundremover.naturephotoframe.utils.FileUtil;
import com.landarel.backgroundremover.naturephotoframe.utils.FragmentUtils;
import com.landarel.backgroundremover.naturephotoframe.utils.SaveImageUtils;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Receives bottom toolbar taps by position and double taps; all screen state lives in the fields
 * below and in the static cutOut.
 */
public class PortraitBackgroundEditor extends AppCompatActivity implements onRecyclerBottomItemClickListener, OnDoubleTapListener {

    /**
     * Save button; its click goes to SaveImage, which enforces the debounce and the photo-picked
     * check.
     */
    ConstraintLayout linear_save_portraiteditor;
    private RecyclerView recyclerViewBottom;
    private bottomRecyclerAdapter_h adapter_bottom;
    /**
     * Toolbar entries in display order; the index of each entry is the position switched on in
     * onRecyclerBottomItemClickListner.
     */
    private ArrayList<DataModel> arrayListBottom;
    /**
     * Shows the segmented foreground; its image alpha follows opacity_seek, and after a pick a
     * MultiTouchListener lets the user move it.
     */
    private ImageView usrPic;
    /**
     * Receives the pack background as its background drawable, not as its image content.
     */
    public ImageView bgImage;
    /**
     * Visible only while a segmentation task is running; both success and failure listeners hide
     * it.
     */
    private LottieAnimationView layoutProgress;
    /**
     * Null until the first Image tap calls createAnalyser; onResume replaces it only when it
     * already exists.
     */
    private MLImageSegmentationAnalyzer analyzer;
    /**
     * One debounce timestamp shared by SaveImage and toolbar positions 0, 1, 3 and 4, so a tap on
     * Text 1.5 s after Save is ignored too.
     */
    private long mLastClickTime = 0;
    /**
     * Starts as the "imagePath" extra and is replaced by the frame list result; only its pack file
     * is drawn.
     */
    private GetPacksData getPacksData;
    /**
     * Save is allowed only while this is true; it is set when a picked bitmap arrives and cleared
     * when segmentation finds nothing or fails.
     */
    private boolean imageSelectedFromGallery = false;
    /**
     * Built at the end of onCreate, filled with the saved uri in saveBitmap, and started either
     * after the ad or directly.
     */
    private Intent intent;
    /**
     * Request codes for startActivityForResult; the gallery picker uses the literal 100, so these
     * must stay different from it.
     */
    private final int frameReturn = 1;
    private final int stickerReturn = 2;
    private final int textReturn = 3;
    private final int eraseReturn = 4;
    /**
     * This is static so it outlives this activity instance. It is cleared on destroy and on
     * confirmed exit.
     */
    public static Bitmap cutOut;
    /**
     * Progress is inverted into alpha as max minus progress, so progress 125 of 255 gives alpha
     * 130 and progress 0 gives full opacity.
     */
    private SeekBar opacity_seek;
    /**
     * Adjust panel toggled by toolbar position 2; the tick, close, save and most toolbar actions
     * set it to GONE.
     */
    private ConstraintLayout adjustments;
    private ImageView iv_tick_portrait_editor, iv_close_portrait_editor;
    /**
     * Hosts StickerFragment; every toolbar action except Sticker hides it before doing its own
     * work.
     */
    private FrameLayout bgStickerContainer;
    /**
     * Holds text and drawable stickers, and is the view that saveBitmap renders to the output
     * file.
     */
    private StickerView stickerView;
    /**
     * Prefix for every analytics event name here, so a value "p" logs "p_save"; if the extra is
     * missing, getString gives null and names start with "null_".
     */
    private String port_frame = "";// using for firebase_event
    private TextSticker textSticker;
    /**
     * Passed on unchanged to the frame list as "CatID".
     */
    private String cateID;
    String cate_name = "";
    private ImageView iv_back_actionbar_layout_editor;
    private ImageView iv_save_actionbar_layout_editor;
    private FrameLayout fl_adView_port_editor;
    /**
     * Ensures createAnalyser runs only on the first Image tap; it is cleared even when that tap is
     * then debounced.
     */
    boolean isFirstTime = true;
    /**
     * These strings arrive in getIntentData and are forwarded unchanged when the frame list opens.
     */
    String activity = "";
    String firebase_event = "";
    String folderName = "";
    String frameAssetPath = "";
    String thumbAssetPath = "";
    private String TAG = "PortraitBackgroundEditor";
    /**
     * Handed to each new StickerFragment at construction.
     */
    public int interstitialAdCounter = 2;



    /**
     * The order matters: extras come first because port_frame names the first event, views are
     * found before anything touches them, and the SaveActivity intent exists before any save can
     * run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_portraiteditor);
        getIntentData();
        variable_initializations();
        CallFirebaseEvent.firebase_events(port_frame+"_frame_edit_screen");
        setBackgroundImage();
        bottomRecyclerData();
        // Ads are initialised only when the purchase flag is absent or false.
        if (!getPrefForInAPPPurchase("inApp")) {
            InitializeAds();
        }
        setListener();
        setStickerViewIcons();
        intent = new Intent(PortraitBackgroundEditor.this, SaveActivity.class);
    }



    private void setToolbar() {

        iv_back_actionbar_layout_editor.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Reads extras only when there are any; otherwise the string fields keep "" and getPacksData
     * and cateID stay null. When extras exist but a key is missing, getString replaces the ""
     * default with null.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            getPacksData = (GetPacksData) getIntent().getSerializableExtra("imagePath");
            cateID = getIntent().getStringExtra("CatItem");
            port_frame = getIntent().getExtras().getString("port_frame");
            firebase_event =  getIntent().getExtras().getString("firebase_event");
            // getString with a default falls back to the "activity" extra only when
            // "prefixActivity" is absent or null.
            activity = getIntent().getExtras().getString("prefixActivity", getIntent().getExtras().getString("activity"));
            folderName = getIntent().getExtras().getString("folderName");
            frameAssetPath = getIntent().getExtras().getString("frameAssetPath");
            thumbAssetPath = getIntent().getExtras().getString("thumbAssetPath");
            cate_name =  getIntent().getExtras().getString("cate_name");
        }
    }

    /**
     * Each listener is attached only if its view was found; an exception stops the remaining setup
     * and is only logged.
     */
    private void setListener() {
        try {
            if (linear_save_portraiteditor != null) {
                linear_save_portraiteditor.setOnClickListener(view -> {
                    SaveImage();
                });
            }
            if (iv_close_portrait_editor != null) {
                iv_close_portrait_editor.setOnClickListener(view -> {
                    // Close resets opacity to full (progress 0 gives alpha 255) and puts cutOut
                    // back into the view.
                    opacity_seek.setMax(255);
                    opacity_seek.setProgress(0);
                    usrPic.setImageBitmap(cutOut);
                    adjustments.setVisibility(View.GONE);
                    // Clears the toolbar highlight so Adjust can be tapped again.
                    adapter_bottom.unselectView();
                });
            }
            if (iv_tick_portrait_editor != null) {
                iv_tick_portrait_editor.setOnClickListener(view -> {
                    adjustments.setVisibility(View.GONE);
                    adapter_bottom.unselectView();
                });
            }
            if (opacity_seek != null) {
                opacity_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The inversion means dragging right makes the cut-out more transparent;
                        // for example, progress 200 of 255 gives alpha 55.
                        int alphaValue = opacity_seek.getMax() - progress;

                        // View.setAlpha takes a float from 0 to 1, so here alphaValue 130 is
                        // passed as 130.0, whereas setImageAlpha reads it on the 0–255 scale.
                        if (Build.VERSION.SDK_INT <= 16) {
                            usrPic.setAlpha(alphaValue);
                        } else
                            usrPic.setImageAlpha(alphaValue);
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
            }
        } catch (Exception ex) {
            Log.d(TAG, "Exception: " + ex);
        }
    }


    /**
     * Ignores taps within 2000 ms of the last debounced action; for example, a second tap at 1.2 s
     * returns without saving.
     */
    private void SaveImage() {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        adjustments.setVisibility(View.GONE);
        ActivityFrameSelection.openedForResult = false;
        // Without a picked photo that survived segmentation, the user is only told to pick one.
        if (imageSelectedFromGallery) {
            CallFirebaseEvent.firebase_events(port_frame+"_save");
            saveBitmap();
        } else {
            Toast.makeText(PortraitBackgroundEditor.this, getResources().getString(R.string.select_image_from_gallery), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Exit confirmation: Yes drops the static cut-out and the frame list's result flag and then
     * finishes; No only closes the dialog.
     */
    public void confirmDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmdialog);
        ImageView yes_button = dialog.findViewById(R.id.yes);
        ImageView no_button = dialog.findViewById(R.id.no);
        yes_button.setOnClickListener(v -> {
            cutOut = null;
            PortraitCategoriesFrames.Companion.setOpenedForResult(false);
            finish();
            dialog.dismiss();
        });
        no_button.setOnClickListener(v -> dialog.dismiss());
        // Showing a dialog for an activity that is already finishing can fail because its window
        // is going away, so it is shown only while the activity is alive.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Loads the pack's background asynchronously; bgImage changes only when Glide delivers the
     * drawable, and a failed load leaves it unchanged.
     */
    private void setBackgroundImage() {
        if (getPacksData != null && getPacksData.getPackFile() != null) {
            Glide.with(PortraitBackgroundEditor.this)
                    .load(getPacksData.getPackFile()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    Log.d(TAG, "onResourceReady: "+resource );
                    bgImage.setBackground(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                }
            });
        }
        if (getPacksData != null && getPacksData.getPackFrame() != null) {
            Glide.with(PortraitBackgroundEditor.this)
                    .load(getPacksData.getPackFrame()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                }
            });
        }

    }

    /**
     * Must run before setListener, bottomRecyclerData and setStickerViewIcons, which all use the
     * views found here.
     */
    private void variable_initializations() {

        linear_save_portraiteditor = findViewById(R.id.linear_save_portraiteditor);
        recyclerViewBottom = findViewById(R.id.bottomRecyclerview);
        adjustments = findViewById(R.id.adjust);
        usrPic = findViewById(R.id.userimg);
        bgImage = findViewById(R.id.background);
        fl_adView_port_editor = findViewById(R.id.fl_adView_port_editor);
        stickerView = findViewById(R.id.overlay_img);
        stickerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(PortraitBackgroundEditor.this, "Text Sticker", Toast.LENGTH_SHORT).show();
            }
        });
        layoutProgress = findViewById(R.id.progress_layout);
        opacity_seek = findViewById(R.id.seek);
        // Max must be set before progress so that 125 is not clamped against the default maximum.
        opacity_seek.setMax(255);
        opacity_seek.setProgress(125);
        // The listener is set later, so the starting alpha (130) is given to the picture here.
        usrPic.setImageAlpha(opacity_seek.getMax() - opacity_seek.getProgress());
        iv_close_portrait_editor = findViewById(R.id.iv_close_portrait_editor);
        iv_tick_portrait_editor = findViewById(R.id.iv_tick_portrait_editor);
        bgStickerContainer = findViewById(R.id.bgStickerContainer);
    }


    /**
     * On API 29 and later the rendered stickerView goes through SaveImageUtils, which returns the
     * uri string; older versions write to a new file under the app folder and use its absolute
     * path.
     */
    private void saveBitmap() {
        String uri = null;
        if (Build.VERSION.SDK_INT >= 29) {
            uri = SaveImageUtils.saveImageToGallery(getApplicationContext(), stickerView.createBitmap(), Constants.FrameType[0]);

        } else {
            File file = FileUtil.getNewFile(PortraitBackgroundEditor.this, Constants.FolderName + "/" + Constants.FrameType[0]);
            if (file != null) {
                stickerView.save(file);
                uri = file.getAbsolutePath();
            }
        }
        // With no file made there is nothing to show: the user is told and stays in the editor.
        if (uri == null) {
            showError("File not Saved");
            return;
        }
        // The uri is sent as a String, and the caller name tells SaveActivity where the image came
        // from.
        intent.putExtra("uri", "" + uri);
        intent.putExtra("activity", "PortraitBackgroundEditor");
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.save_successfully), Toast.LENGTH_SHORT).show();

        // If showing the ad throws, SaveActivity is opened directly so the user still reaches the
        // result.
        try {
            showInterstitial();
        } catch (Exception e) {
            startActivity(intent);
        }
    }

    /**
     * Raises the shared ad counter and asks for a load, then shows an ad only when one is already
     * loaded and the counter is above 1. For example, a counter at 0 becomes 1 and goes straight
     * to SaveActivity, while toolbar taps also add to it. Once an ad shows, SaveActivity starts
     * from its dismiss or failure callback instead.
     */
    private void showInterstitial() {
        AppUtils.INSTANCE.setAdcounter(AppUtils.INSTANCE.getAdcounter() + 1);

        AppUtils.INSTANCE.loadInterstitial(this);

        if (AppUtils.INSTANCE.getMInterstitialAd() != null && AppUtils.INSTANCE.getAdcounter() > 1) {
            AppUtils.INSTANCE.getMInterstitialAd().show(this);
            AppUtils.INSTANCE.getMInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    AppUtils.INSTANCE.setInterstitialopen(false);
                    // After a dismissed ad the counter restarts at 0 and another ad is requested,
                    // so the next save needs at least two more counts before showing one.
                    AppUtils.INSTANCE.loadInterstitial(PortraitBackgroundEditor.this);
                    AppUtils.INSTANCE.setAdcounter(0);
                    AppUtils.INSTANCE.setMInterstitialAd(null);
                    startActivity(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    AppUtils.INSTANCE.setMInterstitialAd(null);
                    startActivity(intent);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    AppUtils.INSTANCE.setMInterstitialAd(null);
                    Log.d("TAG", "The ad was shown.");
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    AppUtils.INSTANCE.setInterstitialopen(true);
                }
            });
        } else {
            startActivity(intent);
        }
    }

    /**
     * Opens the picker for one photo with request code 100, which onActivityResult matches.
     */
    private void getImagePicker() {

        pickImages(this, 1, 100, true);

        /*firebase event*/
        CallFirebaseEvent.firebase_events(port_frame+"_image_pick_screen");
    }


    /* Pick Image From Gallery Custom Class */
    public void pickImages(Activity activity, int maxSize, int req_code, Boolean singleMode) {
        Intent mIntent = new Intent(activity, PickerActivity.class);
        mIntent.putExtra("checkPhoto", singleMode);
        mIntent.putExtra("maxPhotos", maxSize);
        startActivityForResult(mIntent, req_code);
    }

    /*Sticker Helper Function */
    private void setStickerViewIcons() {

        Drawable dr_ic_del_sticker = ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp);
        BitmapStickerIcon sticker_ic_del = new BitmapStickerIcon(dr_ic_del_sticker, BitmapStickerIcon.LEFT_TOP);
        sticker_ic_del.setIconEvent(new DeleteIconEvent());

        Drawable dr_ic_zoom_sticker = ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp);

        BitmapStickerIcon sticker_ic_zoom = new BitmapStickerIcon(dr_ic_zoom_sticker, BitmapStickerIcon.RIGHT_BOTOM);

        sticker_ic_zoom.setIconEvent(new ZoomIconEvent());
        Drawable dr_ic_flip_sticker = ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp);

        BitmapStickerIcon sticker_ic_flip = new BitmapStickerIcon(dr_ic_flip_sticker, BitmapStickerIcon.RIGHT_TOP);
        sticker_ic_flip.setIconEvent(new FlipHorizontallyEvent());
        stickerView.setIcons(Arrays.asList(sticker_ic_del, sticker_ic_zoom, sticker_ic_flip));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    private void showError(String message) {
        Toast.makeText(PortraitBackgroundEditor.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The insertion order fixes the toolbar positions: 0 Image, 1 Frames, 2 Adjust, 3 Text, 4
     * Eraser, 5 Sticker.
     */
    private void bottomRecyclerData() {
        recyclerViewBottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        arrayListBottom = new ArrayList<>();
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_addimg), getResources().getString(R.string.image)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_frames), getResources().getString(R.string.Frames)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_adjust), getResources().getString(R.string.adjust)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_text), getResources().getString(R.string.text)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_erase), getResources().getString(R.string.eraser)));
        arrayListBottom.add(new DataModel(getResources().getDrawable(R.drawable.ic_sticker), getResources().getString(R.string.sticker)));
        adapter_bottom = new bottomRecyclerAdapter_h(this, arrayListBottom, this);
        recyclerViewBottom.setAdapter(adapter_bottom);
    }

    /**
     * Each tap, debounced or not, raises the shared ad counter that showInterstitial checks, so
     * toolbar use brings the next interstitial closer.
     */
    @Override
    public void onRecyclerBottomItemClickListner(View view, int position) {
        AppUtils.INSTANCE.setAdcounter(AppUtils.INSTANCE.getAdcounter() + 1);

        if (position == 0) {
            if(bgStickerContainer.isShown())
                hide(bgStickerContainer);
            // The analyzer is created before the debounce check, so it exists before any picked
            // photo can reach analyse.
            if (isFirstTime) {
                createAnalyser();
                isFirstTime = false;
            }
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            CallFirebaseEvent.firebase_events(port_frame+"_add_image");
            mLastClickTime = SystemClock.elapsedRealtime();
            adjustments.setVisibility(View.GONE);
            getImagePicker();


        }
        if (position == 1) {
            if(bgStickerContainer.isShown())
                hide(bgStickerContainer);
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            adjustments.setVisibility(View.GONE);
            CallFirebaseEvent.firebase_events(port_frame+"_frame_list");
            // Marks the frame list as opened for a result before it starts; confirmDialog clears
            // this flag again on exit.
            PortraitCategoriesFrames.Companion.setOpenedForResult(true);
            Intent intent = new Intent(this, PortraitCategoriesFrames.class);
            intent.putExtra("cate_name", cate_name);
            intent.putExtra("activity", activity);
            intent.putExtra("firebase_event", firebase_event);
            intent.putExtra("CatID", cateID);
            intent.putExtra("folderName", folderName);
            intent.putExtra("frameAssetPath", frameAssetPath);
            intent.putExtra("thumbAssetPath", thumbAssetPath);
            startActivityForResult(intent, frameReturn);
            Log.d(TAG, "onRecyclerBottomItemClickListner: " + ErasingActivity.startResultErase);
        }
        if (position == 2) {
            if(bgStickerContainer.isShown())
                hide(bgStickerContainer);
            // Adjust needs a cut-out; repeated taps toggle the panel between visible and gone.
            if (cutOut != null) {
                if (adjustments.getVisibility() == View.GONE) {
                    adjustments.setVisibility(View.VISIBLE);
                } else {
                    adjustments.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(PortraitBackgroundEditor.this, getResources().getString(R.string.select_image_from_gallery), Toast.LENGTH_SHORT).show();
            }
        }
        if (position == 3) {// text

            if(bgStickerContainer.isShown())
                hide(bgStickerContainer);
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }

            CallFirebaseEvent.firebase_events(port_frame+"_add_text");
            mLastClickTime = SystemClock.elapsedRealtime();
            adjustments.setVisibility(View.GONE);
            // The text itself is not returned in the result; the textReturn branch reads it from
            // TextActivity's static field.
            Intent intent = new Intent(this, TextActivity.class);
            intent.putExtra("land_frame", port_frame);
            startActivityForResult(intent, textReturn);
        }
        if (position == 4) {// Erase
            if(bgStickerContainer.isShown())
                hide(bgStickerContainer);
            if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            adjustments.setVisibility(View.GONE);
            // Erasing needs a cut-out in cutOut. The flag set here tells onResume to reload it
            // afterwards.
            if (cutOut != null) {
                ErasingActivity.startResultErase = true;
                Intent intent = new Intent(this, ErasingActivity.class);
                intent.putExtra("fromlandscape", false);
                startActivityForResult(intent, eraseReturn);
            } else {
                Toast.makeText(PortraitBackgroundEditor.this, getResources().getString(R.string.select_image_from_gallery), Toast.LENGTH_SHORT).show();
            }
        }
        // Sticker taps are not debounced. The first tap shows the container and adds a
        // StickerFragment that holds stickerView, so stickers reach the canvas without a result;
        // later taps only toggle the container.
        if (position == 5) {// Sticker
            Fragment stickerFragment = getSupportFragmentManager().findFragmentByTag(FragmentUtils.stickerFragment);
            if (stickerFragment == null) {
                // With no fragment yet, a visible container is only hidden, and the fragment is
                // added on the next tap.
                if(bgStickerContainer.isShown()) {
                    hide(bgStickerContainer);
                    return;
                }
                show(bgStickerContainer);
                FragmentUtils.addFragment(R.id.bgStickerContainer, FragmentUtils.stickerFragment, this, new StickerFragment(stickerView, interstitialAdCounter));
                return;
            }
            if(bgStickerContainer.isShown())
                hide(bgStickerContainer);
            else
                show(bgStickerContainer);
        }
    }


    /*Creates the segmentation analyzer used to cut out the person*/
    protected void createAnalyser() {
        // Called first from the Image tap and again from onResume after the previous analyzer is
        // stopped; the numeric type and scene values are passed as they stand.
        MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                .setExact(true)
                .setAnalyzerType(0)
                .setScene(2)
                .create();
        analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
    }

    /*Runs segmentation on the picked image and shows the extracted foreground*/
    protected void analyse(Bitmap bitmap) {
        // Runs asynchronously: it returns at once and the result lands in the listeners below,
        // which also hide the progress view.
        layoutProgress.setVisibility(View.VISIBLE);
        MLFrame frame = MLFrame.fromBitmap(bitmap);
        // Requires analyzer to be non-null; it is created on the first Image tap, which always
        // comes before a picked photo arrives.
        Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);

        task.addOnSuccessListener(new OnSuccessListener<MLImageSegmentation>() {
            @Override
            public void onSuccess(MLImageSegmentation mlImageSegmentation) {
                Bitmap foreground = null;
                // Cleared before the result is checked, so a failed re-pick also removes the
                // previous cut-out from Adjust and Erase.
                cutOut = null;

                foreground = mlImageSegmentation.foreground;

                // An empty foreground clears imageSelectedFromGallery again, so Save keeps
                // refusing until a usable cut-out arrives. cutOut was already set to null above,
                // so Adjust and Erase are blocked too.
                if (isEmpty(foreground)) {
                    layoutProgress.setVisibility(View.GONE);
                    Toast.makeText(PortraitBackgroundEditor.this, getResources().getString(R.string.select_another_pic_not_crop), Toast.LENGTH_SHORT).show();
                    imageSelectedFromGallery = false;
                } else {
                    layoutProgress.setVisibility(View.GONE);
                    usrPic.setImageBitmap(foreground);
                    // cutOut is the only copy of the cut-out. Close, Adjust, Erase and the return
                    // from erasing all read it from here.
                    cutOut = foreground;
                }

            }
        }).addOnFailureListener(e -> {
            // As for an empty foreground: the progress goes and Save refuses until a cut-out arrives.
            layoutProgress.setVisibility(View.GONE);
            imageSelectedFromGallery = false;
            Toast.makeText(PortraitBackgroundEditor.this, getResources().getString(R.string.no_human), Toast.LENGTH_SHORT).show();

        });
    }

    /**
     * Returns true for null and for bitmaps whose pixels are all transparent or pure white at any
     * alpha; it stops at the first other pixel. For example, 0x80FFFFFF is ignored while
     * 0xFF000001 counts as content. It reads width × height ints at once, so a 400 × 600 bitmap
     * needs 240,000 of them.
     */
    private boolean isEmpty(Bitmap bmp) {
        if (bmp != null) {
            int picw = bmp.getWidth();
            int pich = bmp.getHeight();
            int[] pix = new int[picw * pich];
            bmp.getPixels(pix, 0, picw, 0, 0, picw, pich);
            for (int y = 0; y < pich; y++) {
                for (int x = 0; x < picw; x++) {
                    int color = pix[y * picw + x];
                    // any visible pixel that is not pure white counts as content
                    if ((Color.alpha(color) != 0 && (Color.blue(color) != 255 || Color.red(color) != 255 || Color.green(color) != 255))) {
                        return false;
                    }
                }
            }

            return true;
        }
        return true;
    }

    /**
     * Every returning screen first clears the toolbar highlight, then the request code picks the
     * branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter_bottom.unselectView();
        // A cancelled picker is only logged.
        if (requestCode == 100 && resultCode == RESULT_CANCELED) {
            CallFirebaseEvent.firebase_events(port_frame+"_image_pick_cancel");
        }
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {//for user Uploaded Image
            CallFirebaseEvent.firebase_events(port_frame+"_image_pick_ok");


            // The picker returns its selection under "imagePath"; a null or empty list throws
            // inside the try and shows the error toast.
            ArrayList<Image> images = data.getParcelableArrayListExtra("imagePath");
            try {
                String imagePath = images.get(0).getPath();
                try {
                    // The photo is decoded at about 400 px to keep segmentation and isEmpty's
                    // pixel array small; the quality and WEBP options only change how Glide
                    // encodes cached bitmaps.
                    Glide.with(PortraitBackgroundEditor.this)
                            .asBitmap()
                            .load(imagePath)
                            .apply(new RequestOptions().encodeQuality(50).encodeFormat(Bitmap.CompressFormat.WEBP))
                            .apply(new RequestOptions().override(400))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    try {
                                        // A synchronous failure in analyse is swallowed, and the
                                        // touch listener, flag and seek reset below still run.
                                        analyse(resource);
                                    } catch (Exception ignored) {
                                    }
                                    usrPic.setOnTouchListener(new MultiTouchListener(getApplicationContext(), PortraitBackgroundEditor.this, usrPic));
                                    // This is set before segmentation finishes. An empty or failed
                                    // cut-out resets it to false in its listener.
                                    imageSelectedFromGallery = true;
                                    // Returns opacity to progress 125, which is alpha 130, for
                                    // each newly picked photo.
                                    opacity_seek.setProgress(125);

                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                } catch (OutOfMemoryError e) {

                }
            } catch (Exception e) {
                showError("please select the image!");

            }

        }


        if (requestCode == frameReturn && resultCode == RESULT_OK) {
            // A RESULT_OK from the frame list is expected to carry the extras; the new pack
            // replaces the old one and only its file is drawn.
            getPacksData = (GetPacksData) data.getExtras().getSerializable("imagePath");
            if (getPacksData != null && getPacksData.getPackFile() != null) {
                Glide.with(PortraitBackgroundEditor.this)
                        .load(getPacksData.getPackFile()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        bgImage.setBackground(resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
            }
        }

        if (requestCode == stickerReturn && resultCode == RESULT_OK) {
            String sticker = data.getExtras().getString("stickerPath");
            Glide.with(PortraitBackgroundEditor.this)
                    .load(sticker)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                           // Stickers returned as a path are loaded asynchronously and placed at
                           // the centre of stickerView.
                           stickerView.addSticker(new DrawableSticker(resource), Sticker.Position.CENTER);
                        }
                    });
        }

        if (requestCode == textReturn && resultCode == RESULT_OK) {
            try {


                // The text, colour and typeface come from TextActivity's static edit field; if
                // that field is unavailable, the exception is caught and a failure toast is shown.
                textSticker = new TextSticker(this);
                textSticker.setText("" + TextActivity.ed_Text_Activity.getText().toString().trim());
                textSticker.setTextColor(TextActivity.ed_Text_Activity.getCurrentTextColor());
                textSticker.setTypeface(TextActivity.ed_Text_Activity.getTypeface());
                // Fits the text to the sticker bounds before it is added.
                textSticker.resizeText();

                stickerView.addSticker(textSticker);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.fail_draw_sticker), Toast.LENGTH_SHORT).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDoubleTapListner(View view) {
        view.getId();
    }

    /**
     * Back never finishes directly; the screen closes only through Yes in confirmDialog.
     */
    @Override
    public void onBackPressed() {

        if (!isFinishing()) {
            confirmDialog();
        }


    }


    @Override
    protected void onDestroy() {
        // Clears the static cut-out so it does not outlive the screen, and stops the analyzer,
        // ignoring any error.
        cutOut = null;
        if (analyzer != null) {
            try {
                analyzer.stop();
            } catch (Exception ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // ErasingActivity.startResultErase is set before the eraser opens. On return, cutOut is
        // reloaded into the view and the flag is cleared, so this only happens once per erase.
        if (ErasingActivity.startResultErase == true) {

            // Glide loads cutOut only to get a callback; the view is then given cutOut itself,
            // which the eraser may have replaced.
            Glide.with(PortraitBackgroundEditor.this)
                    .asBitmap()
                    .load(cutOut)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            usrPic.setImageBitmap(cutOut);
                            ErasingActivity.startResultErase = false;
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });

        }
        // Clears the toolbar highlight whenever the screen comes back to the front.
        adapter_bottom.unselectView();
        if (analyzer != null) {
            try {
                // The analyzer is stopped on every resume and made again, so a photo picked
                // meanwhile, which arrives after onResume, is analysed by a running one.
                analyzer.stop();
                createAnalyser();

            } catch (Exception ignored) {
            }
        }
        super.onResume();
    }

    private void InitializeAds() {
    }

    /* Function for checking whether Inapp has Purchased or Not*/
    private boolean getPrefForInAPPPurchase(String inApp) { // Check for Purchases
        SharedPreferences sharedPreferences =
                getSharedPreferences("inAppPurchase", MODE_PRIVATE);
        return sharedPreferences.getBoolean(inApp, false);
    }

    /**
     * isShown is false when any ancestor is hidden, so VISIBLE is set again in that case; it is
     * never set on null.
     */
    protected void show(View view) {
        if (view != null && !view.isShown()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a view that is actually on screen is set to GONE; a view under a hidden parent keeps
     * its own visibility.
     */
    protected void hide(View view) {
        if (view != null && view.isShown()) {
            view.setVisibility(View.GONE);
        }
    }

}
