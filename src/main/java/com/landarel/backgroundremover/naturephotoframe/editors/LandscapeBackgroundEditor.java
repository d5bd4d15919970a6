/*
 * Edits one landscape composition. onCreate reads the intent extras, loads the frame through
 * Glide, and builds the opacity bar, the sticker icons and the bottom tool bar. Tool taps open
 * other screens for a result. onActivityResult routes on the request code: a picked photo goes
 * through the bitmap target to analyse, whose segmentation fills the static cutOut shown in
 * usrPic. A new frame replaces the background, and text and stickers are added to the StickerView.
 * cutOut is shared with ErasingActivity and is cleared on the back dialog's Yes and in onDestroy.
 * Save is gated by imageSelectedFromGallery and may show an interstitial before SaveActivity.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.activity.ActivityLandFrameSelection;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.adapter.bottomRecyclerAdapter_h;
import com.landarel.backgroundremover.naturephotoframe.backgrounderaser.ErasingActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.CallFirebaseEvent;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataModel;
import com.landarel.backgroundremover.naturephotoframe.classes.TextActivity;
import com.landarel.backgroundremover.naturephotoframe.interfaces.OnDoubleTapListener;
import com.landarel.backgroundremover.naturephotoframe.interfaces.onRecyclerBottomItemClickListener;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;
import com.landarel.backgroundremover.naturephotoframe.stickers.NewStickerApiActivity;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;
import com.landarel.backgroundremover.naturephotoframe.utils.FileUtil;
import com.landarel.backgroundremover.naturephotoframe.utils.SaveImageUtils;
import com.xiaopo.flying.sticker.BitmapStickerIcon;
import com.xiaopo.flying.sticker.DeleteIconEvent;
import com.xiaopo.flying.sticker.FlipHorizontallyEvent;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.ZoomIconEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The landscape twin of PortraitBackgroundEditor: the chosen landscape frame is the background, the
 * picked photo's cut-out sits on it, and text and stickers go on top; all of it is drawn by the
 * StickerView, which is what Save writes. Tools: 0 Image, 1 Frames, 2 Adjust, 3 Text, 4 Erase,
 * 5 Sticker, 6 Save. The Glide targets are LandscapeBackgroundEditor{Background,Bitmap,Sticker}Target.
 */
public class LandscapeBackgroundEditor extends AppCompatActivity implements onRecyclerBottomItemClickListener, OnDoubleTapListener {

    /**
     * These are request codes, not tool positions, even where the numbers coincide.
     * onActivityResult routes on them, so they must stay distinct.
     */
    private static final int PICK_IMAGE = 100, FRAMES = 1, STICKER = 2, TEXT = 3, ERASE = 4;

    /** The cut-out; ErasingActivity reads and replaces it when started with "fromlandscape" true. */
    public static Bitmap cutOut;

    ImageView bgImage, usrPic;
    /**
     * Gates Save. This class only ever clears it, after an empty or failed segmentation.
     */
    boolean imageSelectedFromGallery;
    SeekBar opacity_seek;
    StickerView stickerView;
    private View adjustments, layoutProgress;
    private bottomRecyclerAdapter_h adapter_bottom;
    private MLImageSegmentationAnalyzer analyzer;
    /**
     * Starting at −2000 makes the first tap always pass the two-second check, since
     * elapsedRealtime is never negative.
     */
    private long mLastClickTime = -2000;
    /**
     * The category extras are kept so that the Frames tool can reopen the same frame list.
     */
    private String land_frame, activity, cate_name, firebase_event, folderName, frameAssetPath, thumbAssetPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_landscapeeditor);
        Intent in = getIntent();
        land_frame = in.getStringExtra("land_frame");
        activity = in.getStringExtra("activity");
        cate_name = in.getStringExtra("cate_name");
        firebase_event = in.getStringExtra("firebase_event");
        folderName = in.getStringExtra("folderName");
        frameAssetPath = in.getStringExtra("frameAssetPath");
        thumbAssetPath = in.getStringExtra("thumbAssetPath");
        CallFirebaseEvent.firebase_events(land_frame + "_frame_edit_screen");

        bgImage = findViewById(R.id.background);
        usrPic = findViewById(R.id.userimg);
        stickerView = findViewById(R.id.overlay_img);
        adjustments = findViewById(R.id.adjust);
        layoutProgress = findViewById(R.id.progress_layout);
        // The extra must be a GetPacksData; a DataSet from the frame list qualifies. Its pack file
        // is what Glide loads as the background.
        setFrame((GetPacksData) in.getSerializableExtra("imagePath"));

        // Opacity as in the portrait editor: the bar is inverted (progress 0 is opaque).
        opacity_seek = findViewById(R.id.seek);
        opacity_seek.setMax(255);
        // Example: progress 125 of 255 gives alpha 255 − 125 = 130, a little over half opaque,
        // before any photo is picked.
        opacity_seek.setProgress(125);
        usrPic.setImageAlpha(opacity_seek.getMax() - opacity_seek.getProgress());
        opacity_seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                usrPic.setImageAlpha(opacity_seek.getMax() - progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.iv_close_portrait_editor).setOnClickListener(v -> {
            // Close drops the adjustment. Progress 0 reaches the listener, which does not check
            // fromUser, and sets alpha back to 255. The current cutOut is also shown again.
            opacity_seek.setProgress(0);
            usrPic.setImageBitmap(cutOut);
            adjustments.setVisibility(View.GONE);
            adapter_bottom.unselectView();
        });
        // Tick keeps whatever opacity is set and only closes the panel.
        findViewById(R.id.iv_tick_portrait_editor).setOnClickListener(v -> {
            adjustments.setVisibility(View.GONE);
            adapter_bottom.unselectView();
        });

        BitmapStickerIcon delete = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), BitmapStickerIcon.LEFT_TOP);
        delete.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoom = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), BitmapStickerIcon.RIGHT_BOTOM);
        zoom.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flip = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), BitmapStickerIcon.RIGHT_TOP);
        flip.setIconEvent(new FlipHorizontallyEvent());
        // The icons are drawn at the selected sticker's corners: delete at top left, scale at
        // bottom right and flip at top right.
        stickerView.setIcons(Arrays.asList(delete, zoom, flip));
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        // The icon and name arrays must stay the same length and in the same order. Their index is
        // the position the click handler switches on.
        int[] icons = {R.drawable.ic_addimg, R.drawable.ic_frames, R.drawable.ic_adjust, R.drawable.ic_text, R.drawable.ic_erase, R.drawable.ic_sticker, R.drawable.save};
        int[] names = {R.string.image, R.string.Frames, R.string.adjust, R.string.text, R.string.eraser, R.string.sticker, R.string.Save};
        ArrayList<DataModel> tools = new ArrayList<>();
        for (int i = 0; i < icons.length; i++) {
            tools.add(new DataModel(ContextCompat.getDrawable(this, icons[i]), getString(names[i])));
        }
        RecyclerView recyclerViewBottom = findViewById(R.id.bottomRecyclerview);
        recyclerViewBottom.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter_bottom = new bottomRecyclerAdapter_h(this, tools, this);
        recyclerViewBottom.setAdapter(adapter_bottom);
    }

    private void setFrame(GetPacksData frame) {
        Glide.with(this).load(frame.getPackFile()).into(new LandscapeBackgroundEditorBackgroundTarget(this));
    }

    @Override
    public void onRecyclerBottomItemClickListner(View view, int position) {
        // Every tool tap raises the shared ad counter that showInterstitial reads, including
        // Adjust and taps the two-second check drops.
        AppUtils.INSTANCE.setAdcounter(AppUtils.INSTANCE.getAdcounter() + 1);
        // Adjust only toggles a panel on this screen, so it is checked before, and skips, the tap
        // limit.
        if (position == 2) {
            if (cutOut == null) {
                toast(R.string.select_image_from_gallery);
            } else {
                adjustments.setVisibility(adjustments.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
            return;
        }
        // The other tools open a screen or save: one tap per two seconds, as in the portrait editor.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
            return;
        }
        // Example: a tap at 5.0 s sets the mark. A tap at 6.5 s is dropped (1.5 < 2) and leaves
        // the mark alone, so a tap at 7.1 s passes.
        mLastClickTime = SystemClock.elapsedRealtime();
        adjustments.setVisibility(View.GONE);
        if (position == 0) {
            startActivityForResult(new Intent(this, PickerActivity.class).putExtra("checkPhoto", true).putExtra("maxPhotos", 1), PICK_IMAGE);
        } else if (position == 1) {
            // The frame list returns the chosen frame (setResult) instead of opening a new editor.
            ActivityLandFrameSelection.openedForResult = true;
            // openedForResult is static. Within this class it is cleared only by the back dialog's
            // Yes.
            startActivityForResult(new Intent(this, ActivityLandFrameSelection.class)
                    .putExtra("activity", activity).putExtra("cate_name", cate_name).putExtra("firebase_event", firebase_event)
                    .putExtra("folderName", folderName).putExtra("frameAssetPath", frameAssetPath).putExtra("thumbAssetPath", thumbAssetPath), FRAMES);
        } else if (position == 3) {
            startActivityForResult(new Intent(this, TextActivity.class).putExtra("land_frame", land_frame), TEXT);
        } else if (position == 4) {
            if (cutOut == null) {
                toast(R.string.select_image_from_gallery);
            } else {
                startActivityForResult(new Intent(this, ErasingActivity.class).putExtra("fromlandscape", true), ERASE);
            }
        } else if (position == 5) {
            startActivityForResult(new Intent(this, NewStickerApiActivity.class), STICKER);
        } else if (position == 6) {
            save();
        }
    }

    /* Cuts the person out of the picked photo (called by LandscapeBackgroundEditorBitmapTarget). */
    void analyse(Bitmap bitmap) {
        // The analyzer is built on first use and reused for every later photo.
        if (analyzer == null) {
            analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(new MLImageSegmentationSetting.Factory()
                    .setExact(true).setAnalyzerType(0).setScene(2).create());
        }
        // The progress layer stays up until either the success or the failure listener hides it.
        layoutProgress.setVisibility(View.VISIBLE);
        analyzer.asyncAnalyseFrame(MLFrame.fromBitmap(bitmap)).addOnSuccessListener(segmentation -> {
            layoutProgress.setVisibility(View.GONE);
            // An empty foreground replaces any earlier cut-out with null, so the previous photo is
            // not kept either.
            cutOut = isEmpty(segmentation.foreground) ? null : segmentation.foreground;
            usrPic.setImageBitmap(cutOut);
            if (cutOut == null) {
                // Nothing to keep: Save, Adjust and Erase refuse until a usable photo is picked.
                imageSelectedFromGallery = false;
                toast(R.string.select_another_pic_not_crop);
            }
        }).addOnFailureListener(e -> {
            layoutProgress.setVisibility(View.GONE);
            imageSelectedFromGallery = false;
            toast(R.string.no_human);
        });
    }

    /* True when no pixel is visible and other than pure white (the portrait editor's test). */
    private static boolean isEmpty(Bitmap bmp) {
        // A null foreground counts as empty.
        if (bmp == null) {
            return true;
        }
        int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        for (int color : pixels) {
            // Example: 0x80FFFFFF (half-transparent white) ORs to 0xFFFFFFFF, which equals WHITE,
            // so it is ignored. 0x01000000 becomes 0xFF000000, which is black, so it ends the
            // search.
            if (Color.alpha(color) != 0 && (color | 0xFF000000) != Color.WHITE) {
                return false;
            }
        }
        return true;
    }

    private void save() {
        // Saving is refused until a photo has been picked and cut out.
        if (!imageSelectedFromGallery) {
            toast(R.string.select_image_from_gallery);
            return;
        }
        CallFirebaseEvent.firebase_events(land_frame + "_save");
        String uri = null;
        // API 29 and up hand the bitmap that the StickerView renders to SaveImageUtils. Older
        // versions write a new file under the app folder's Landscape subfolder instead.
        if (Build.VERSION.SDK_INT >= 29) {
            uri = SaveImageUtils.saveImageToGallery(getApplicationContext(), stickerView.createBitmap(), Constants.FrameType[1]);
        } else {
            File file = FileUtil.getNewFile(this, Constants.FolderName + "/" + Constants.FrameType[1]);
            if (file != null) {
                // uri becomes the absolute file path, so SaveActivity can receive either kind of
                // string.
                stickerView.save(file);
                uri = file.getAbsolutePath();
            }
        }
        // Both branches leave uri null when nothing was written.
        if (uri == null) {
            Toast.makeText(this, "File not Saved", Toast.LENGTH_SHORT).show();
            return;
        }
        toast(R.string.save_successfully);
        showInterstitial(new Intent(this, SaveActivity.class).putExtra("uri", "" + uri).putExtra("activity", "LandscapeBackgroundEditor"));
    }

    /* The portrait editor's gate: an ad, once loaded and after more than one tap, shows before the save screen. */
    private void showInterstitial(Intent intent) {
        // This increment adds to the Save tap's own. Example: from 0, the tap makes the counter 1
        // and this line makes it 2, so a loaded ad is shown.
        AppUtils.INSTANCE.setAdcounter(AppUtils.INSTANCE.getAdcounter() + 1);
        AppUtils.INSTANCE.loadInterstitial(this);
        InterstitialAd ad = AppUtils.INSTANCE.getMInterstitialAd();
        if (ad == null || AppUtils.INSTANCE.getAdcounter() <= 1) {
            startActivity(intent);
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // An interstitial is single-use, so it is dropped once shown.
                AppUtils.INSTANCE.setMInterstitialAd(null);
            }

            @Override
            public void onAdImpression() {
                AppUtils.INSTANCE.setInterstitialopen(true);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                AppUtils.INSTANCE.setInterstitialopen(false);
                // Resetting the counter after a dismissal makes the next ad wait for further taps.
                AppUtils.INSTANCE.setAdcounter(0);
                AppUtils.INSTANCE.setMInterstitialAd(null);
                AppUtils.INSTANCE.loadInterstitial(LandscapeBackgroundEditor.this);
                startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                AppUtils.INSTANCE.setMInterstitialAd(null);
                // Whether the ad is dismissed or fails to show, the save screen still opens.
                startActivity(intent);
            }
        });
        ad.show(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is ignored. Only a cancelled photo pick is logged.
        if (resultCode != RESULT_OK) {
            if (requestCode == PICK_IMAGE) {
                CallFirebaseEvent.firebase_events(land_frame + "_image_pick_cancel");
            }
            return;
        }
        if (requestCode == PICK_IMAGE && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("imagePath");
            // Only the first picked image is used, and the picker was asked for one. It is loaded
            // at a 400 px target size before the bitmap target passes it on.
            Glide.with(this).asBitmap().load(images.get(0).getPath()).override(400).into(new LandscapeBackgroundEditorBitmapTarget(this));
        } else if (requestCode == FRAMES && data != null) {
            // Only the background changes here. The cut-out, text and stickers stay as they are.
            setFrame((GetPacksData) data.getSerializableExtra("imagePath"));
        } else if (requestCode == STICKER && data != null) {
            Glide.with(this).load(data.getStringExtra("stickerPath")).into(new LandscapeBackgroundEditorStickerTarget(this));
        } else if (requestCode == TEXT) {
            try {
                // The text, colour and typeface come from TextActivity's static EditText. Any
                // failure while building the sticker shows a toast instead.
                TextSticker textSticker = new TextSticker(this);
                textSticker.setText(TextActivity.ed_Text_Activity.getText().toString().trim());
                textSticker.setTextColor(TextActivity.ed_Text_Activity.getCurrentTextColor());
                textSticker.setTypeface(TextActivity.ed_Text_Activity.getTypeface());
                textSticker.resizeText();
                stickerView.addSticker(textSticker);
            } catch (Exception e) {
                toast(R.string.fail_draw_sticker);
            }
        } else if (requestCode == ERASE) {
            // ErasingActivity's Done put the erased cut-out into cutOut.
            usrPic.setImageBitmap(cutOut);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tool highlight each time the editor comes back to the front, such as after
        // any screen it opened.
        adapter_bottom.unselectView();
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.confirmdialog);
        dialog.findViewById(R.id.yes).setOnClickListener(v -> {
            // Yes clears the static cut-out and the frame list's result mode, so the next editor
            // and frame screen start fresh.
            cutOut = null;
            ActivityLandFrameSelection.openedForResult = false;
            dialog.dismiss();
            finish();
        });
        dialog.findViewById(R.id.no).setOnClickListener(v -> dialog.dismiss());
        // Avoids showing a dialog on a window that is already finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Double taps have no effect in this editor.
     */
    @Override
    public void onDoubleTapListner(View view) {
    }

    @Override
    protected void onDestroy() {
        // cutOut is static, so it is released here rather than held after the screen is gone.
        cutOut = null;
        super.onDestroy();
    }

    private void toast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
