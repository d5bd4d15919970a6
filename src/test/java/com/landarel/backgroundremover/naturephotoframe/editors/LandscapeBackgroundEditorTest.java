/*
 * Robolectric tests that drive the landscape editor the way a user reaches it: categories, then
 * the frame list, then the editor built from the intent the frame list starts. Each tool is a
 * position in the editor's bottom RecyclerView: 0 image, 1 frames, 2 adjust, 3 text, 4 erase, 5
 * stickers, 6 save. A test taps a tool, builds the screen it started, acts there and hands that
 * screen's result back with receiveResult. Static state outlives any one activity, so before each
 * test setUp resets the ad counter and ad, both openedForResult flags and the static cutOut.
 * Native graphics mode lets bitmaps be drawn and read pixel by pixel.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.model.Image;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.activity.ActivityLandFrameSelection;
import com.landarel.backgroundremover.naturephotoframe.activity.LandFrameSelectionApi;
import com.landarel.backgroundremover.naturephotoframe.activity.LandscapeCategories;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.backgrounderaser.ErasingActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;
import com.landarel.backgroundremover.naturephotoframe.classes.TextActivity;
import com.landarel.backgroundremover.naturephotoframe.stickers.NewStickerApiActivity;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** The landscape editor as a user reaches it: main screen's landscape button → category → free frame → editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class LandscapeBackgroundEditorTest {

    /**
     * Set by open(), which every test calls first.
     */
    private LandscapeBackgroundEditor editor;

    @Before
    public void setUp() {
        TestSupport.startServer();
        // The static ad state is reset so that one test's taps cannot carry a count or a loaded ad
        // into the next.
        AppUtils.INSTANCE.setAdcounter(0);
        AppUtils.INSTANCE.setMInterstitialAd(null);
        // These flags are static; one test asserts that ActivityLandFrameSelection's flag becomes
        // true after the frames tool, so both start false.
        ActivityLandFrameSelection.openedForResult = false;
        LandFrameSelectionApi.openedForResult = false;
        // cutOut is static and shared between tests; the refusal test expects it to stay null when
        // nothing is cut out.
        LandscapeBackgroundEditor.cutOut = null;
    }

    /** Greenery category (bundled frames), first (free) frame; returns the editor's intent. */
    private Intent pickFreeFrame() {
        LandscapeCategories categories = Robolectric.buildActivity(LandscapeCategories.class).setup().get();
        TestSupport.settle(200);
        RecyclerView rows = categories.findViewById(R.id.rv_categories);
        // The first laid-out row, the Greenery category; the settle above lets the list lay out
        // first.
        rows.getChildAt(0).performClick();
        Intent toPicker = shadowOf(categories).getNextStartedActivity();
        LandFrameSelectionApi picker = Robolectric.buildActivity(LandFrameSelectionApi.class, toPicker).setup().get();
        // 1500 ms gives the frame list time to load its items before the first child is read.
        TestSupport.settle(1500);
        RecyclerView frames = picker.findViewById(R.id.recycler_vertical);
        frames.getChildAt(0).findViewById(R.id.roundedImageView).performClick();
        // The editor intent is read only after settling, so anything the click posted has run.
        TestSupport.settle(500);
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(LandscapeBackgroundEditor.class.getName(), toEditor.getComponent().getClassName());
        return toEditor;
    }

    private void open() {
        editor = Robolectric.buildActivity(LandscapeBackgroundEditor.class, pickFreeFrame()).setup().get();
        TestSupport.settle(500);
    }

    private Intent tap(int tool) {
        // Moves the clock on three seconds before each tap, so taps made one after another are
        // spaced as a user's would be.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        RecyclerView tools = editor.findViewById(R.id.bottomRecyclerview);
        // Scrolls the tool into view and settles, because findViewHolderForAdapterPosition gives
        // null for an item that has not been laid out.
        tools.scrollToPosition(tool);
        TestSupport.settle(100);
        tools.findViewHolderForAdapterPosition(tool).itemView.performClick();
        // Null when the tool started no screen, which the refusal test relies on.
        return shadowOf(editor).getNextStartedActivity();
    }

    /** Image tool → picker → a white photo (with a red block, which the segmentation stand-in cuts out). */
    private void pickPhoto() throws Exception {
        pickPhoto(true);
    }

    private void pickPhoto(boolean withBlock) throws Exception {
        Intent toPicker = tap(0);
        assertEquals(PickerActivity.class.getName(), toPicker.getComponent().getClassName());
        // A 200x120 white photo; with the block, a red 80x60 rectangle from (60,30) to (140,90)
        // sits in its centre.
        Bitmap photo = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        if (withBlock) {
            Paint red = new Paint();
            red.setColor(Color.RED);
            new Canvas(photo).drawRect(60, 30, 140, 90, red);
        }
        // Written as a PNG to the editor's cache dir, so the editor reads a real file from its
        // path.
        File file = new File(editor.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Image> images = new ArrayList<>();
        // The picker's answer is built by hand: an Image with id 1 and the file's path, in a list
        // under the "imagePath" extra.
        images.add(new Image(1, "photo.png", file.getAbsolutePath()));
        shadowOf(editor).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("imagePath", images));
        // 1000 ms covers the cut-out work that follows the result.
        TestSupport.settle(1000);
    }

    private static Activity run(Class<? extends Activity> screen, Intent intent) {
        // Builds any result screen from the intent the editor started, then lets it load for 1500
        // ms.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle(1500);
        return activity;
    }

    /** Hands a result screen's answer back to the editor. */
    private void answer(Intent request, Activity screen) {
        // The screen must already have finished before its result code and intent are passed back.
        assertTrue(screen.isFinishing());
        shadowOf(editor).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestSupport.settle(1000);
    }

    @Test
    public void chosenFrameIsTheBackground() {
        open();
        // The chosen frame is set as the view's background, not as its image drawable.
        assertNotNull(editor.bgImage.getBackground());
    }

    @Test
    public void pickedPhotoIsCutOutShownAndMovable() throws Exception {
        open();
        pickPhoto();
        assertNotNull(LandscapeBackgroundEditor.cutOut);
        // Corner pixel (0,0) is white in the photo but fully transparent in the cut-out, so the
        // background was removed.
        assertEquals(0, Color.alpha(LandscapeBackgroundEditor.cutOut.getPixel(0, 0)));
        assertTrue(editor.imageSelectedFromGallery);
        long t = SystemClock.uptimeMillis();
        // A one-finger drag 40 px right and 20 px down on the sticker view moves the user's
        // picture; only the x translation, 40, is checked, within 1 px.
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 140, 120, 0));
        assertEquals(40f, editor.usrPic.getTranslationX(), 1f);
    }

    @Test
    public void framesReturnsTheChosenFrameAsBackground() {
        open();
        // The old background is kept to show that a new drawable is set, not the same object.
        Object before = editor.bgImage.getBackground();
        Intent toFrames = tap(1);
        assertEquals(ActivityLandFrameSelection.class.getName(), toFrames.getComponent().getClassName());
        assertTrue(ActivityLandFrameSelection.openedForResult);
        // The "activity" extra tells the frames screen which category to list; here it is the
        // Greenery frames constant.
        assertEquals(Constants.landGreeneryFrames, toFrames.getStringExtra("activity"));
        Activity frames = run(ActivityLandFrameSelection.class, toFrames);
        RecyclerView list = frames.findViewById(R.id.rv_list_images_land_frame);
        // The second frame (child 1) is tapped, so the DataSet it returns must differ from the one
        // the editor opened with.
        list.getChildAt(1).findViewById(R.id.iv_img_frame_item).performClick();
        TestSupport.settle(1500);
        answer(toFrames, frames);
        // The editor's own intent still holds the first frame's DataSet under "imagePath".
        String first = ((DataSet) editor.getIntent().getSerializableExtra("imagePath")).getImageURL();
        assertNotEquals(first, ((DataSet) shadowOf(frames).getResultIntent().getSerializableExtra("imagePath")).getImageURL());
        assertNotNull(editor.bgImage.getBackground());
        assertNotSame(before, editor.bgImage.getBackground());
    }

    @Test
    public void adjustNeedsAPhotoThenSetsItsOpacity() throws Exception {
        open();
        // Before any photo is picked, Adjust only shows a toast.
        tap(2);
        assertEquals(editor.getString(R.string.select_image_from_gallery), ShadowToast.getTextOfLatestToast());
        pickPhoto();
        // Alpha is 255 minus the bar's progress: 255 - 125 = 130 at the start, and setting
        // progress 55 gives 255 - 55 = 200.
        assertEquals(130, editor.usrPic.getImageAlpha()); // start progress 125 of 255
        tap(2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjust).getVisibility());
        editor.opacity_seek.setProgress(55);
        assertEquals(200, editor.usrPic.getImageAlpha());
        // Closing the adjust panel puts opacity back to 255 and hides the panel.
        editor.findViewById(R.id.iv_close_portrait_editor).performClick();
        assertEquals(255, editor.usrPic.getImageAlpha());
        assertEquals(View.GONE, editor.findViewById(R.id.adjust).getVisibility());
    }

    @Test
    public void textArrivesAsASticker() {
        open();
        Intent toText = tap(3);
        Activity text = run(TextActivity.class, toText);
        ((EditText) text.findViewById(R.id.ed_Text_Activity)).setText("Hello");
        // Done finishes TextActivity with the typed text as its result.
        text.findViewById(R.id.tv_text_done).performClick();
        answer(toText, text);
        // The text comes back as a single sticker on the sticker view.
        assertEquals(1, editor.stickerView.getStickerCount());
    }

    @Test
    public void eraseEditsTheLandscapeCutOut() throws Exception {
        open();
        pickPhoto();
        Bitmap cutOut = LandscapeBackgroundEditor.cutOut;
        Intent toEraser = tap(4);
        // The "fromlandscape" extra tells the eraser that the landscape editor opened it.
        assertTrue(toEraser.getBooleanExtra("fromlandscape", false));
        Activity eraser = run(ErasingActivity.class, toEraser);
        // Done with no stroke still hands back a new bitmap: cutOut becomes a different object,
        // and the user's picture then shows it.
        eraser.findViewById(R.id.iv_done).performClick();
        answer(toEraser, eraser);
        assertNotSame(cutOut, LandscapeBackgroundEditor.cutOut);
        assertSame(LandscapeBackgroundEditor.cutOut, ((BitmapDrawable) editor.usrPic.getDrawable()).getBitmap());
    }

    @Test
    public void stickerFromTheStickerScreenLandsOnTheStickerView() {
        open();
        Intent toStickers = tap(5);
        assertEquals(NewStickerApiActivity.class.getName(), toStickers.getComponent().getClassName());
        Activity stickers = run(NewStickerApiActivity.class, toStickers);
        RecyclerView packs = stickers.findViewById(R.id.packRecyclerView);
        // Tapping the first pack item picks a sticker; the settle lets it load before the screen's
        // result is read.
        packs.getChildAt(0).performClick();
        TestSupport.settle(1000);
        answer(toStickers, stickers);
        assertEquals(1, editor.stickerView.getStickerCount());
    }

    @Test
    public void saveWritesALandscapePictureAndShowsIt() throws Exception {
        open();
        pickPhoto();
        Intent toSave = tap(6);
        assertEquals(SaveActivity.class.getName(), toSave.getComponent().getClassName());
        // The save goes to Pictures/FolderName/FrameType[1] in the app's external files dir, and
        // exactly one file is there.
        File[] saved = new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), Constants.FolderName + "/" + Constants.FrameType[1]).listFiles();
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // A width greater than the height shows that the saved picture is landscape.
        assertTrue(picture.getWidth() > picture.getHeight());
        ImageView shown = run(SaveActivity.class, toSave).findViewById(R.id.iv_saved_image);
        assertNotNull(shown.getDrawable());
    }

    /** The segmentation stand-in answers later: a one-colour photo, whose cut-out is empty, must still leave Save refusing. */
    @Test
    public void photoWithNothingToCutOutIsRefused() throws Exception {
        open();
        // Without the block the photo is plain white, so there is nothing to cut out.
        pickPhoto(false);
        assertEquals(editor.getString(R.string.select_another_pic_not_crop), ShadowToast.getTextOfLatestToast());
        assertNull(LandscapeBackgroundEditor.cutOut);
        // Save starts no screen while cutOut is null, so tap returns null and the editor asks for
        // a photo again.
        assertNull(tap(6));
        assertEquals(editor.getString(R.string.select_image_from_gallery), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeaving() {
        open();
        // Back shows a confirmation dialog instead of finishing; only its yes button finishes the
        // editor.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
    }
}
