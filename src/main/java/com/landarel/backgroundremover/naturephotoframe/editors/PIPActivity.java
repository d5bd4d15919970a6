/*
 * Runs a picture-in-picture editor. A picked photo is shown twice: blurred across the background
 * view, and unblurred inside a frame-shaped mask, with text and image stickers layered on top. The
 * frame and mask come from two parallel resource arrays, chosen first by an intent position and
 * later by the frame screen's result. Two item callbacks launch the text, sticker, frame and photo
 * picker screens for a result, and onActivityResult routes each reply by its request code. Saving
 * writes the sticker view to a new file and builds the SaveActivity intent, then shows an
 * interstitial if one is loaded; that intent starts after the ad closes, or at once when there is
 * no ad.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.contentarcade.adnan.shapedblurlibrary.GaussianBlur;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.pip_bgs;
import com.landarel.backgroundremover.naturephotoframe.adapter.bottomRecyclerAdapter_h;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataModel;
import com.landarel.backgroundremover.naturephotoframe.classes.MaskableFrameLayout;
import com.landarel.backgroundremover.naturephotoframe.stickers.NewStickerApiActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.TextActivity;
import com.landarel.backgroundremover.naturephotoframe.collageviews.MultiTouchListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.OnDoubleTapListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.onRecyclerBottomItemClickListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.onRecyclerViewItemClickListener;
import com.landarel.backgroundremover.naturephotoframe.utils.FileUtil;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.util.ArrayList;

public class PIPActivity extends Activity implements View.OnClickListener, OnDoubleTapListener, onRecyclerViewItemClickListener, onRecyclerBottomItemClickListener {
    /**
     * This is static, so it outlives an instance and is shared by all of them. True makes Back ask
     * for confirmation; saveBitmap sets it false, and onDestroy and a new text sticker set it true
     * again.
     */
    private static boolean isShowWarningDialogue = true;
    private static int imagePosition;
    public static File compressedImage;
    public static Uri imguri;
    ArrayList<DataModel> arrayListBottom;
    /**
     * The picked photo as Glide delivered it. It is both the blur source and the bitmap inside the
     * mask, and it stays null until a pick succeeds, which the blur seek bar checks before
     * blurring.
     */
    Bitmap bgImg_final_bitmap;
    ProgressDialog mDialog;
    Bitmap main_image_bitmap;
    ImageView pipFrame;
    BubbleSeekBar mBlurSeekBar;
    File actual_image;
    private ImageView blur_bg_img;
    /**
     * Request codes for the text, sticker and frame screens. The photo picker uses 100, so these
     * must stay distinct from it for onActivityResult to route each reply to the right branch.
     */
    private int textReturn = 3;
    private int stickerReturn = 4;
    private int frameReturn = 5;
    private StickerView stickerView;
    private RelativeLayout seeks;
    private ImageView masked_image;
    private MaskableFrameLayout mask_layout;
    /**
     * Set only once the picked photo has finished loading. Saving and the first item callback
     * refuse to act until it is true.
     */
    boolean isImageOneSelected = false;
    private TextSticker textSticker;
    private RecyclerView recyclerViewBottom;
    private bottomRecyclerAdapter_h adapter_bottom;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    boolean isIntent = false;
    public float pressedState = 0.5f;
    public float unPressedState = 1;
    /**
     * Every screen launch reuses this field. The interstitial's dismiss callback starts whatever
     * it holds at that moment; saveBitmap sets it to the SaveActivity intent just before the ad is
     * shown.
     */
    private Intent intent;
    /**
     * The time of the last accepted tap, shared by both click callbacks. A debounced tap in either
     * list within 2000 ms of an accepted tap in the other is also ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Both arrays are indexed together by the frame position returned from
     * pip_bgs, so they must hold the same number of entries.
     */
    public static int[] pip_frames = {R.drawable.pip_frame_1, R.drawable.pip_frame_2, R.drawable.pip_frame_3, R.drawable.pip_frame_4, R.drawable.pip_frame_5, R.drawable.pip_frame_6};
    public static int[] pip_masks = {R.drawable.pip_mask_1, R.drawable.pip_mask_2, R.drawable.pip_mask_3, R.drawable.pip_mask_4, R.drawable.pip_mask_5, R.drawable.pip_mask_6};
    private int sbr = 150;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pip);
        blur_bg_img = findViewById(R.id.blur_BG_img);
        stickerView = findViewById(R.id.overlay_img);
        seeks = findViewById(R.id.seek_rel);
        masked_image = findViewById(R.id.user_img);
        mask_layout = findViewById(R.id.mask_layout);
        pipFrame = findViewById(R.id.pipFrame);
        // The frame position comes from the launching intent, or 0 if it is absent. It must be a
        // valid index into both pip_frames and pip_masks, so 0 to 5 with six entries each.
        setFrames(getIntent().getIntExtra("position", 0));
        bottomRecyclerData();
        mBlurSeekBar = findViewById(R.id.my_seekbar);
        // The seek bar setup and the ad loading are posted to this thread's looper with a 100 ms
        // delay, so they run after onCreate has returned.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PIPActivity.this.bg_blur_quality_fn();
                PIPActivity.this.InitializeAds();
            }
        }, 100);
        // Touch gestures on the masked photo go to a MultiTouchListener built from the app
        // context, this activity and the view itself.
        onTouch();
    }

    /**
     * Handles taps from the first item list, and every tap needs a picked photo. Position 0 hides
     * the seek panel and opens the photo picker, position 1 shows the panel, and any other
     * position does nothing.
     */
    public void onRecyclerItemClickListner(View view, int position) {
        // Ignore taps that follow the previous one within two seconds
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 2000) {
            mLastClickTime = SystemClock.elapsedRealtime();
            try {
                if (!isImageOneSelected) {
                    Toast.makeText(getApplicationContext(), "Please select image first", Toast.LENGTH_SHORT).show();
                } else if (position != 0) {
                    if (position == 1) {
                        seeks.setVisibility(View.VISIBLE);
                    }
                } else {
                    seeks.setVisibility(View.GONE);
                    getImagePicker();
                }
            } catch (Exception e) {
                // Any failure while handling the tap is logged and reported to the user, and then
                // the activity finishes.
                Log.e("NullAtStyler", e.getMessage());
                Toast.makeText(getApplicationContext(), "Something went wrong! try again", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * The frame drawable arrives asynchronously through Glide and becomes pipFrame's background,
     * while the matching mask goes onto mask_layout at once. One position indexes both arrays, so
     * it must be below their shared length of six.
     */
    private void setFrames(int position) {
        Glide.with(this).load(pip_frames[position]).into(new SimpleTarget<Drawable>() {
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                pipFrame.setBackground(resource);
            }
        });
        mask_layout.setMask(this.pip_masks[position]);
    }

    private void onTouch() {
        this.masked_image.setOnTouchListener(new MultiTouchListener(getApplicationContext(), this, this.masked_image));
    }

    /**
     * The GaussianBlur library blurs input_bitmap at the given radius and size and puts the result
     * into blur_bg_img. Every caller here passes size 800.
     */
    private void applyBlurView(Bitmap input_bitmap, int radius, int size) {
        GaussianBlur.with(this).size(size).radius(radius).put(input_bitmap, blur_bg_img);
    }

    private void bg_blur_quality_fn() {
        // The seek bar runs from 1 to 25 and starts at 25, matching the radius used for the first
        // blur after a photo is picked.
        mBlurSeekBar.getConfigBuilder().min(1.0f).max(25.0f).progress(25.0f).sectionTextPosition(2).build();
        this.mBlurSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            int progressChangedValue = 0;

            // Every change re-blurs the whole source bitmap at size 800. Before a photo is picked,
            // bgImg_final_bitmap is still null and there is nothing to blur.
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                this.progressChangedValue = progress;
                if (bgImg_final_bitmap != null) {
                    applyBlurView(bgImg_final_bitmap, this.progressChangedValue, 800);
                }
            }

            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
            }
        });
    }

    /**
     * Any dialog already showing is dismissed first, so mDialog only ever refers to the one on
     * screen.
     */
    private void showProgressDialog(String msg) {
        dismissDialog();
        this.mDialog = new ProgressDialog(this);
        this.mDialog.show();
    }

    /**
     * Does nothing when no dialog is open, so each load path can call it without checking first.
     * Clearing the field lets the next showProgressDialog start fresh.
     */
    private void dismissDialog() {
        if (this.mDialog != null) {
            this.mDialog.dismiss();
            this.mDialog = null;
        }
    }

    /**
     * The banner is made visible only once its first ad has loaded. The interstitial request
     * starts right after the banner request.
     */
    private void InitializeAds() {
        this.mAdView = findViewById(R.id.adView);
        this.mAdView.loadAd(new AdRequest.Builder().build());
        this.mAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                PIPActivity.this.mAdView.setVisibility(View.VISIBLE);
            }
        });
        loadAd();
    }

    /**
     * Requests an interstitial using the ad unit ID from string resources. On success the ad is
     * kept in mInterstitialAd; on a load failure the field is cleared, so showInterstitialAd falls
     * back to a direct start.
     */
    private void loadAd() {
        InterstitialAd.load(this, getResources().getString(R.string.Interstitial_ID), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            public void onAdLoaded(InterstitialAd interstitialAd) {
                PIPActivity.this.mInterstitialAd = interstitialAd;
                Log.i("TAG", "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // Closing the ad clears the field, so the same ad is not shown again, and then
                    // starts whatever this.intent holds, which is the SaveActivity intent when the
                    // ad came from saveBitmap.
                    public void onAdDismissedFullScreenContent() {
                        PIPActivity.this.mInterstitialAd = null;
                        startActivity(PIPActivity.this.intent);
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        PIPActivity.this.mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }

                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                PIPActivity.this.mInterstitialAd = null;
                Log.d("TAG", "The ad Error to show." + String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
            }
        });
    }

    /**
     * With no ad ready, the save screen opens at once. When the ad is shown, SaveActivity opens
     * once it is dismissed.
     */
    private void showInterstitialAd() {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.show(this);
        } else {
            startActivity(this.intent);
        }
    }

    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // 100 is the picker request code. Only the first of the returned images is used.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The picker returns Image objects under imagePath. A null or empty list throws inside
            // the outer try, whose catch only closes the dialog.
            ArrayList<Image> images = data.getParcelableArrayListExtra("imagePath");
            showProgressDialog("Preparing...");
            try {
                String imagePath = images.get(0).getPath();
                // The chosen file's URI is kept in a static field, so it stays reachable after
                // this instance is gone.
                PIPActivity.imguri = Uri.fromFile(new File(imagePath));
                try {
                    // The photo becomes the blur source. The progress dialog closes when the load
                    // succeeds or fails.
                    Glide.with(getApplicationContext()).asBitmap().load(PIPActivity.imguri).encodeQuality(50).encodeFormat(Bitmap.CompressFormat.WEBP).into(new SimpleTarget<Bitmap>() {
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            bgImg_final_bitmap = bitmap;
                            // The blur at radius 25 fills the background and the unblurred
                            // bitmap fills the masked image.
                            applyBlurView(bgImg_final_bitmap, 25, 800);
                            masked_image.setImageBitmap(bgImg_final_bitmap);
                            // Only at this point does the photo count as selected, so the save and
                            // item-tap gates open once the bitmap is actually on screen.
                            isImageOneSelected = true;
                            dismissDialog();
                        }

                        public void onLoadFailed(Drawable errorDrawable) {
                            Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_SHORT).show();
                            dismissDialog();
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Please select image", Toast.LENGTH_SHORT).show();
                    dismissDialog();
                }
            } catch (Exception e) {
                dismissDialog();
            }
        }

        // The text screen leaves its result in TextActivity's static EditText. Its text, color,
        // shadow and typeface are copied onto a new TextSticker, and the new sticker turns the
        // Back confirmation back on.
        if (requestCode == this.textReturn && resultCode == RESULT_OK) {
            isShowWarningDialogue = true;
            try {
                this.textSticker = new TextSticker(this);
                this.textSticker.setText("" + TextActivity.ed_Text_Activity.getText().toString().trim());
                this.textSticker.setTextColor(TextActivity.ed_Text_Activity.getCurrentTextColor());
                this.textSticker.setShadowLayer(TextActivity.ed_Text_Activity.getShadowRadius(), TextActivity.ed_Text_Activity.getShadowDx(), TextActivity.ed_Text_Activity.getShadowDy(), TextActivity.ed_Text_Activity.getShadowColor());
                this.textSticker.setTypeface(TextActivity.ed_Text_Activity.getTypeface());
                this.textSticker.resizeText();
                this.stickerView.addSticker(this.textSticker);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Failed To Draw TextSticker,Please try again", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == this.stickerReturn && resultCode == RESULT_OK) {
            // The sticker screen returns a string under stickerPath, which Glide loads before the
            // drawable is wrapped as a sticker.
            Glide.with(this).load(data.getExtras().getString("stickerPath")).into(new SimpleTarget<Drawable>() {
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    stickerView.addSticker(new DrawableSticker(resource), 1);
                }
            });
        }
        if (requestCode == this.frameReturn && resultCode == RESULT_OK) {
            // The frame screen returns the chosen position, which is kept in a static field and
            // applied to both the frame and the mask.
            imagePosition = data.getExtras().getInt("position");
            setFrames(imagePosition);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getImagePicker() {
        // Request code 100 must match the photo branch of onActivityResult; the picker receives
        // single mode true and a limit of 10.
        pickImages(this, 10, 100, true);
    }

    /**
     * Sends the mode and limit as the checkPhoto and maxPhotos extras. The reply comes back to
     * onActivityResult with the given requestCode.
     */
    public void pickImages(Activity activity, int limit, int requestCode, Boolean singleMode) {
        Intent imagepicker = new Intent(activity, PickerActivity.class);
        imagepicker.putExtra("checkPhoto", singleMode);
        imagepicker.putExtra("maxPhotos", limit);
        startActivityForResult(imagepicker, requestCode);
    }

    private void saveBitmap() {
        // FileUtil creates a path under the app folder and the first FrameType entry; a null
        // result means nothing is written. Otherwise the sticker view is saved to that file, and
        // then the SaveActivity intent is built with the file's absolute path and a source tag.
        File file = FileUtil.getNewFile(this, Constants.FolderName + "/" + Constants.FrameType[0]);
        if (file != null) {
            this.stickerView.save(file);
            this.intent = new Intent(this, SaveActivity.class);
            this.intent.putExtra("uri", "" + file.getAbsolutePath());
            this.intent.putExtra("activity", "PIPActivity");
            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_SHORT).show();
            // After a save, Back leaves without the confirmation dialog until a new text sticker
            // or onDestroy turns it back on.
            isShowWarningDialogue = false;
            // If showing the ad throws, the save screen still opens directly.
            try {
                showInterstitialAd();
            } catch (Exception e) {
                startActivity(this.intent);
            }
        } else {
            Toast.makeText(this, "File not Saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saving only requires that an image was picked first.
     */
    private void saveIfImageSelected() {
        if (this.isImageOneSelected) {
            saveBitmap();
        } else {
            Toast.makeText(getApplicationContext(), "Please Select Picture From Gallery", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onResume() {
        super.onResume();
        // Returning from any launched screen hides the seek panel and clears the bottom bar's
        // selection. adapter_bottom is built in onCreate, so it already exists here.
        this.seeks.setVisibility(View.GONE);
        this.adapter_bottom.unselectView();
        // mAdView is assigned only by the delayed InitializeAds, so it can still be null on the
        // first resume.
        if (this.mAdView != null) {
            this.mAdView.resume();
        }
    }

    public void onBackPressed() {
        if (isShowWarningDialogue) {
            showDialogOnBackpress();
        } else {
            super.onBackPressed();
        }
    }

    protected void onDestroy() {
        // Resetting the static flag means the next editor instance starts with the Back
        // confirmation on.
        isShowWarningDialogue = true;
        super.onDestroy();
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }
    }

    /**
     * Yes opens pip_bgs without finishing this activity, and No only closes the dialog. The
     * no-title feature is requested before setContentView, as the framework requires.
     */
    private void showDialogOnBackpress() {
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmdialog);
        dialog.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(PIPActivity.this, pip_bgs.class));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is not shown while the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void onPause() {
        if (this.mAdView != null) {
            this.mAdView.pause();
        }
        super.onPause();
    }

    public void onClick(View v) {
        v.getId();
    }

    /**
     * The order of these six items defines positions 0 to 5 in onRecyclerBottomItemClickListner:
     * text, sticker, frames, background picker, adjust and save. Reordering them changes what each
     * tap does.
     */
    private void bottomRecyclerData() {
        this.recyclerViewBottom = findViewById(R.id.bottomRecyclerview);
        this.recyclerViewBottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        Resources resources = getResources();
        this.arrayListBottom = new ArrayList<>();
        this.arrayListBottom.add(new DataModel(resources.getDrawable(R.drawable.ic_text), resources.getString(R.string.text)));
        this.arrayListBottom.add(new DataModel(resources.getDrawable(R.drawable.ic_sticker), resources.getString(R.string.sticker)));
        this.arrayListBottom.add(new DataModel(resources.getDrawable(R.drawable.ic_frames), resources.getString(R.string.Frames)));
        this.arrayListBottom.add(new DataModel(resources.getDrawable(R.drawable.ic_frames), resources.getString(R.string.background)));
        this.arrayListBottom.add(new DataModel(resources.getDrawable(R.drawable.ic_adjust), resources.getString(R.string.adjust)));
        this.arrayListBottom.add(new DataModel(resources.getDrawable(R.drawable.save), resources.getString(R.string.Save)));
        this.adapter_bottom = new bottomRecyclerAdapter_h(this, this.arrayListBottom, this);
        this.recyclerViewBottom.setAdapter(this.adapter_bottom);
    }

    /**
     * Every position except 4 is ignored within 2000 ms of the last accepted tap; position 4
     * toggles the seek panel with no debounce.
     */
    public void onRecyclerBottomItemClickListner(View view, int position) {
        if (position == 0) {
            if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 2000) {
                this.mLastClickTime = SystemClock.elapsedRealtime();
                this.intent = new Intent(this, TextActivity.class);
                startActivityForResult(this.intent, this.textReturn);
                this.seeks.setVisibility(View.GONE);
            }
        }
        if (position == 1) {
            if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 2000) {
                this.mLastClickTime = SystemClock.elapsedRealtime();
                this.intent = new Intent(this, NewStickerApiActivity.class);
                startActivityForResult(this.intent, this.stickerReturn);
                this.seeks.setVisibility(View.GONE);
            }
        }
        if (position == 2) {
            if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 2000) {
                this.mLastClickTime = SystemClock.elapsedRealtime();
                // The static flag on pip_bgs is set before that screen is launched for a result
                // under frameReturn.
                pip_bgs.openedForResult = true;
                this.intent = new Intent(this, pip_bgs.class);
                startActivityForResult(this.intent, this.frameReturn);
                this.seeks.setVisibility(View.GONE);
            }
        }
        if (position == 3) {
            if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 2000) {
                this.mLastClickTime = SystemClock.elapsedRealtime();
                // Unlike the first list, this opens the photo picker even before any photo has
                // been picked.
                getImagePicker();
            }
        }
        if (position == 4) {
            if (this.seeks.getVisibility() == View.GONE) {
                this.seeks.setVisibility(View.VISIBLE);
            } else {
                this.seeks.setVisibility(View.GONE);
            }
        }
        if (position == 5) {
            if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 2000) {
                this.mLastClickTime = SystemClock.elapsedRealtime();
                this.seeks.setVisibility(View.GONE);
                this.isIntent = true;
                // Saving goes through the isImageOneSelected gate, so tapping Save before a photo
                // is picked only shows a message.
                saveIfImageSelected();
            }
        }
    }

    public void onDoubleTapListner(View view) {
    }
}
