/*
 * Robolectric tests that reach PortraitBackgroundEditor the way a user does and then exercise its
 * tools. openEditor resets AppUtils ad state and the static cutOut, grants media permissions,
 * starts MainActivity and clicks its first featured card. It then builds the editor from the
 * intent that click produced. The public static helpers can be called from other test classes.
 * writePicture writes a PNG into the public Pictures folder, pick goes through PickerActivity and
 * hands its result back, and shownCutOut reads the bitmap on userimg. The tests cover cut-out and
 * drag, a result that lands across a stop/restart, refusals for a one-colour photo, opacity, text
 * stickers, saving and the leave dialog.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.activity.MainActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.classes.TextActivity;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PortraitBackgroundEditorTest {

    /**
     * Kept alongside editor so a test can drive the same activity through pause, stop, restart and
     * resume.
     */
    private ActivityController<PortraitBackgroundEditor> controller;
    private PortraitBackgroundEditor editor;

    @Before
    public void setUp() {
        controller = openEditor();
        editor = controller.get();
    }

    /** Main screen, storage granted, first featured card: the editor as MainActivity starts it. */
    public static ActivityController<PortraitBackgroundEditor> openEditor() {
        // The ad counter, the held interstitial and the static cutOut live beyond one test, so
        // they are reset before each editor is opened.
        AppUtils.INSTANCE.setAdcounter(0);
        AppUtils.INSTANCE.setMInterstitialAd(null);
        PortraitBackgroundEditor.cutOut = null;
        // Granted before MainActivity starts; the assertion below then requires the card click to
        // start the editor itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(300);
        ((RecyclerView) main.findViewById(R.id.rv_nature_main)).getChildAt(0).findViewById(R.id.iv_frame_item_main).performClick();
        // Reusing the intent MainActivity built gives the editor the same extras it gets on a
        // device.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PortraitBackgroundEditor.class.getName(), intent.getComponent().getClassName());
        ActivityController<PortraitBackgroundEditor> controller = Robolectric.buildActivity(PortraitBackgroundEditor.class, intent).setup();
        TestSupport.settle(300);
        return controller;
    }

    /** Taps a tool of the bottom bar, past the editor's two-second debounce. */
    public static void tapTool(Activity editor, int position) {
        // Advancing the clock by 3 s also runs every task queued within that time, so the click
        // lands outside the 2 s window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((RecyclerView) editor.findViewById(R.id.bottomRecyclerview)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A 200x200 picture in the Pictures folder: white with a red square in the middle, or only white. */
    public static void writePicture(boolean withPerson) throws Exception {
        // The red square spans x and y from 50 to 149, so the centre (100, 100) is red and a 50 px
        // white border surrounds it.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // withPerson is part of the outer loop condition, so with false no pixel is changed and
        // the picture stays all white.
        for (int y = 50; withPerson && y < 150; y++)
            for (int x = 50; x < 150; x++) bitmap.setPixel(x, y, Color.RED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The file name is fixed, so each call overwrites the picture written by the previous one.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Image tool → PickerActivity; tap its first picture (or press back); the result goes to the editor. */
    public static void pick(Activity editor, boolean back) {
        // Tool 0 is the Image tool; the next started activity must be PickerActivity.
        tapTool(editor, 0);
        Intent pickIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), pickIntent.getComponent().getClassName());
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickIntent).setup().get();
        TestSupport.settle(500);
        // Pressing back finishes the picker with whatever cancel result it sets; either path must
        // leave it finishing.
        if (back) picker.onBackPressed();
        else ((RecyclerView) picker.findViewById(R.id.rv_picker)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result code and data to the editor as its activity result for
        // pickIntent.
        shadowOf(editor).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // One second covers loading the picture and cutting it out before callers read userimg.
        TestSupport.settle(1000);
    }

    public static Bitmap shownCutOut(Activity editor) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) editor.findViewById(R.id.userimg)).getDrawable();
        // Null when userimg has no drawable, as before any successful pick.
        return drawable == null ? null : drawable.getBitmap();
    }

    private void clickSave() {
        // Waits 3 s, as tapTool does, so the click on the save button is not swallowed by the
        // editor's debounce.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        editor.findViewById(R.id.linear_save_portraiteditor).performClick();
        TestSupport.settle(300);
    }

    @Test
    public void pickedPhotoIsCutOutAndCanBeDragged() throws Exception {
        writePicture(true);
        pick(editor, true); // back from the picker: nothing, the cancel is logged
        assertNull(shownCutOut(editor));
        // The cancel is seen only through the FirebaseAnalytics log, which ShadowLog captures.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("port_green_image_pick_cancel")));

        pick(editor, false);
        Bitmap cutOut = shownCutOut(editor);
        // The static field and the shown image hold the same bitmap.
        assertEquals(PortraitBackgroundEditor.cutOut, cutOut);
        // (2, 2) falls in the white border of the written picture, which the cut-out makes
        // transparent.
        assertEquals(Color.TRANSPARENT, cutOut.getPixel(2, 2));
        assertEquals(Color.RED, cutOut.getPixel(cutOut.getWidth() / 2, cutOut.getHeight() / 2));

        View usrPic = editor.findViewById(R.id.userimg);
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; moving from (100, 100) to (160, 130) must
        // translate the view by 60 and 30.
        usrPic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        usrPic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 130, 0));
        usrPic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 130, 0));
        assertEquals(60f, usrPic.getTranslationX(), 0.5f);
        assertEquals(30f, usrPic.getTranslationY(), 0.5f);
    }

    @Test
    public void photoPickedWhileTheEditorWasAwayIsCutOutAfterItResumes() throws Exception {
        writePicture(true);
        // The editor is paused and stopped right after starting the picker, as when the picker
        // covers it.
        tapTool(editor, 0);
        Intent pickIntent = shadowOf(editor).getNextStartedActivity();
        controller.pause().stop();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, pickIntent).setup().get();
        TestSupport.settle(500);
        ((RecyclerView) picker.findViewById(R.id.rv_picker)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // As on a device: the result arrives after onRestart/onStart, then onResume, then Glide's picture.
        controller.restart();
        // The result is delivered between restart and resume, matching the order described above.
        shadowOf(editor).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        TestSupport.settle(1000);
        Bitmap cutOut = shownCutOut(editor);
        assertEquals(Color.RED, cutOut.getPixel(cutOut.getWidth() / 2, cutOut.getHeight() / 2));
        // The progress overlay must be hidden again once the late cut-out is shown.
        assertEquals(View.GONE, editor.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void oneColourPhotoAsksForAnotherAndSaveKeepsRefusing() throws Exception {
        writePicture(false);
        pick(editor, false);
        assertEquals(editor.getString(R.string.select_another_pic_not_crop), ShadowToast.getTextOfLatestToast());
        // With nothing cut out, the static field stays null, and save must then refuse with a
        // toast and start no activity.
        assertNull(PortraitBackgroundEditor.cutOut);
        clickSave();
        assertEquals(editor.getString(R.string.select_image_from_gallery), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void adjustChangesTheCutOutsOpacity() throws Exception {
        writePicture(true);
        pick(editor, false);
        ImageView usrPic = editor.findViewById(R.id.userimg);
        View panel = editor.findViewById(R.id.adjust);
        // The image alpha is 255 minus the seek progress: 255 - 125 = 130 at start.
        assertEquals(130, usrPic.getImageAlpha()); // start progress 125 of 255

        // Tool 2 opens the adjust panel.
        tapTool(editor, 2);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((SeekBar) editor.findViewById(R.id.seek)).setProgress(200);
        // Progress 200 gives 255 - 200 = 55; the tick then closes the panel and keeps 55.
        assertEquals(55, usrPic.getImageAlpha());
        editor.findViewById(R.id.iv_tick_portrait_editor).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(55, usrPic.getImageAlpha());

        tapTool(editor, 2);
        // Close hides the panel and restores full opacity, 255, rather than keeping the adjusted
        // value.
        editor.findViewById(R.id.iv_close_portrait_editor).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(255, usrPic.getImageAlpha());
    }

    @Test
    public void textBecomesATextSticker() {
        // Tool 3 starts TextActivity; its done button must finish it with the typed text as the
        // result.
        tapTool(editor, 3);
        Intent textIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(TextActivity.class.getName(), textIntent.getComponent().getClassName());
        TextActivity text = Robolectric.buildActivity(TextActivity.class, textIntent).setup().get();
        ((EditText) text.findViewById(R.id.ed_Text_Activity)).setText("Hello hills");
        text.findViewById(R.id.tv_text_done).performClick();
        assertTrue(text.isFinishing());
        shadowOf(editor).receiveResult(textIntent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

        StickerView stickerView = editor.findViewById(R.id.overlay_img);
        // The returned text becomes exactly one TextSticker on the editor's overlay.
        assertEquals(1, stickerView.getStickerCount());
        assertEquals("Hello hills", ((TextSticker) stickerView.getStickers().get(0)).getText());
    }

    @Test
    public void saveOpensTheSavedPictureInSaveActivity() throws Exception {
        writePicture(true);
        pick(editor, false);
        clickSave();
        Intent saveIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saveIntent.getComponent().getClassName());
        // In this editor the saved picture is handed over as a content URI, unlike the plain file
        // path PhotoMixer passes.
        assertTrue(saveIntent.getStringExtra("uri").startsWith("content://"));
        File copies = new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "NaturePhotoFrame/Portrait");
        // Exactly one copy is written under the app's own Pictures/NaturePhotoFrame/Portrait
        // directory.
        assertEquals(1, copies.list().length);

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, saveIntent).setup().get();
        TestSupport.settle(1000);
        // SaveActivity shows the whole canvas: the frame, and the half-opaque red cut-out in its middle.
        Bitmap saved = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.iv_saved_image)).getDrawable()).getBitmap();
        // Renders the sticker view again so the saved image can be compared with the canvas it
        // came from.
        Bitmap canvas = ((StickerView) editor.findViewById(R.id.overlay_img)).createBitmap();
        int middle = canvas.getPixel(canvas.getWidth() / 2, canvas.getHeight() / 2);
        int shown = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // A tolerance of 3 per channel allows for small differences after encoding and decoding.
        assertEquals(Color.red(middle), Color.red(shown), 3);
        assertEquals(Color.green(middle), Color.green(shown), 3);
        // The corner must differ from the middle, so the match above is not one between two
        // uniform images.
        assertNotEquals(middle, canvas.getPixel(2, 2));
    }

    @Test
    public void afterSavingTheCutOutCanStillBeAdjustedAndClosed() throws Exception {
        writePicture(true);
        pick(editor, false);
        Bitmap cutOut = shownCutOut(editor);
        clickSave();
        // Reading the started intent also removes it from the shadow's queue.
        assertEquals(SaveActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Back from the save screen to keep editing: Adjust opens, and its Close keeps the cut-out.
        tapTool(editor, 2);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjust).getVisibility());
        editor.findViewById(R.id.iv_close_portrait_editor).performClick();
        // Close after a save leaves the same cut-out bitmap on userimg.
        assertEquals(cutOut, shownCutOut(editor));
    }

    @Test
    public void backAsksBeforeLeaving() {
        // Gives the static cutOut a 1x1 value before back is pressed; answering yes must clear it
        // again.
        PortraitBackgroundEditor.cutOut = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No dismisses the dialog and keeps the editor open; a second back shows a new dialog
        // whose yes finishes it.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(editor.isFinishing());
        assertNull(PortraitBackgroundEditor.cutOut);
    }
}
