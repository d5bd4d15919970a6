/*
 * Robolectric tests for the picture-in-picture editor, opened by tapping a frame in the pip_bgs
 * grid. The tools are positions in the bottom RecyclerView: 0 text, 1 stickers, 2 frames, 3 photo,
 * 4 adjust, 5 save. Photos are real PNG files written to the public Pictures folder and chosen
 * through the real PickerActivity; each new file gets a later modified time, so it is the item the
 * picker shows at position 0. Frame colours are checked by drawing the pipFrame view into a bitmap
 * and sampling one pixel. Several helpers are package-private statics, so other classes in this
 * package can call them.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.activity.PickerActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.landarel.backgroundremover.naturephotoframe.activity.pip_bgs;
import com.landarel.backgroundremover.naturephotoframe.classes.TextActivity;
import com.landarel.backgroundremover.naturephotoframe.stickers.NewStickerApiActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.xw.repo.BubbleSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * A fixed 360x640dp xhdpi screen, so view sizes and sampled pixel positions are the same on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PIPActivityTest {

    @Before
    public void reset() throws Exception {
        // openedForResult is static; one test expects it to turn true when the frames tool opens
        // the grid and false once a frame is picked there, so it starts false.
        pip_bgs.openedForResult = false;
        // Reflection sets the private static isShowWarningDialogue to true, so each test starts
        // from that value whatever an earlier test left.
        Field warn = PIPActivity.class.getDeclaredField("isShowWarningDialogue");
        warn.setAccessible(true);
        warn.set(null, true);
    }

    @Test
    public void gridTapOpensEditorOnThatFrame() {
        PIPActivity pip = openPip(1);
        assertEquals(0xFF1E88E5, frameColour(pip));
    }

    @Test
    public void framesToolReturnsPositionAndClearsMode() {
        PIPActivity pip = openPip(0);
        // The returned IntentForResult holds the request intent needed later to pass the grid's
        // result back.
        ShadowActivity.IntentForResult sent = tap(pip, 2);
        assertEquals(pip_bgs.class.getName(), sent.intent.getComponent().getClassName());
        assertTrue(pip_bgs.openedForResult);
        pip_bgs grid = Robolectric.buildActivity(pip_bgs.class, sent.intent).setup().get();
        TestSupport.settle(200);
        item(grid.findViewById(R.id.rv_pip_bgs), 2).performClick();
        // In for-result mode, tapping grid item 2 finishes the grid with RESULT_OK and "position"
        // 2 instead of opening the editor, and clears openedForResult.
        assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
        assertEquals(2, shadowOf(grid).getResultIntent().getIntExtra("position", -1));
        assertFalse(pip_bgs.openedForResult);
        shadowOf(pip).receiveResult(sent.intent, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        TestSupport.settle(1000);
        // Once the result is in, the editor redraws with the frame for position 2.
        assertEquals(0xFF43A047, frameColour(pip));
    }

    @Test
    public void backgroundShowsPhotoSharpInMaskAndBlurredBehind() {
        PIPActivity pip = openPip(1);
        // The photo's left half is red and its right half blue.
        pick(pip, tap(pip, 3), picture(Color.RED, Color.BLUE));
        Bitmap sharp = bitmap(pip, R.id.user_img);
        // user_img shows the photo unblurred: (90,100) is red and (110,100) is blue, 10 px on
        // either side of the seam at x 100.
        assertEquals(Color.RED, sharp.getPixel(90, 100));
        assertEquals(Color.BLUE, sharp.getPixel(110, 100));
        // In the blurred copy, (90,100) still lies in the red half yet takes on more than 20 of
        // blue from across the seam.
        assertTrue(Color.blue(bitmap(pip, R.id.blur_BG_img).getPixel(90, 100)) > 20);
        View mask = pip.findViewById(R.id.mask_layout);
        // Drawing mask_layout into a bitmap gives a fully transparent corner at (3,3) and a fully
        // opaque centre.
        Bitmap shown = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        mask.draw(new Canvas(shown));
        assertEquals(0, Color.alpha(shown.getPixel(3, 3)));
        assertEquals(255, Color.alpha(shown.getPixel(mask.getWidth() / 2, mask.getHeight() / 2)));
    }

    @Test
    public void adjustBarReblursWithItsRadius() {
        PIPActivity pip = openPip(0);
        pick(pip, tap(pip, 3), picture(Color.RED, Color.BLUE));
        tap(pip, 4);
        TestSupport.settle(100);
        assertEquals(View.VISIBLE, pip.findViewById(R.id.seek_rel).getVisibility());
        BubbleSeekBar bar = pip.findViewById(R.id.my_seekbar);
        // A drag from the bar's left end at mid-height, released at (0,0), sets the lowest value,
        // 1; at that radius the blurred pixel at (90,100) keeps less than 5 of blue.
        drag(bar, 0, bar.getHeight() / 2f, 0, 0);
        TestSupport.settle(200);
        assertEquals(1, bar.getProgress());
        assertTrue(Color.blue(bitmap(pip, R.id.blur_BG_img).getPixel(90, 100)) < 5);
    }

    @Test
    public void textAndStickerToolsAddStickers() throws Exception {
        PIPActivity pip = openPip(0);
        ShadowActivity.IntentForResult sent = tap(pip, 0);
        TextActivity text = Robolectric.buildActivity(TextActivity.class, sent.intent).setup().get();
        ((EditText) text.findViewById(R.id.ed_Text_Activity)).setText("Hello");
        text.findViewById(R.id.tv_text_done).performClick();
        // The text result adds one sticker to overlay_img.
        shadowOf(pip).receiveResult(sent.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        StickerView stickers = pip.findViewById(R.id.overlay_img);
        assertEquals(1, stickers.getStickerCount());

        sent = tap(pip, 1);
        assertEquals(NewStickerApiActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The sticker result is built by hand: the path of a plain green PNG under "stickerPath",
        // without running NewStickerApiActivity; the count rises to 2.
        String sticker = picture(Color.GREEN, Color.GREEN).getAbsolutePath();
        shadowOf(pip).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().putExtra("stickerPath", sticker));
        TestSupport.settle(1000);
        assertEquals(2, stickers.getStickerCount());
    }

    @Test
    public void saveRefusesWithoutPhotoThenOpensSaveActivityAfterAd() {
        PIPActivity pip = openPip(0);
        tap(pip, 5);
        // With no photo, Save only shows a toast.
        assertEquals("Please Select Picture From Gallery", ShadowToast.getTextOfLatestToast());
        pick(pip, tap(pip, 3), picture(Color.RED, Color.BLUE));
        tap(pip, 5);
        // With a photo, Save shows a toast and, after a short settle, starts SaveActivity.
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        TestSupport.settle(200);
        Intent save = shadowOf(pip).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        // "uri" holds the saved file's path; the pixel 10 px left of the canvas centre is red,
        // from the photo's left half.
        Bitmap saved = BitmapFactory.decodeFile(save.getStringExtra("uri"));
        View canvas = pip.findViewById(R.id.overlay_img);
        assertEquals(Color.RED, saved.getPixel(canvas.getWidth() / 2 - 10, canvas.getHeight() / 2));
        // Checks that SaveActivity sets up from this intent without throwing.
        Robolectric.buildActivity(SaveActivity.class, save).setup();
    }

    @Test
    public void backAsksThenYesOpensGrid() {
        PIPActivity pip = openPip(0);
        pip.onBackPressed();
        // Yes in the back dialog starts the grid and does not finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent next = shadowOf(pip).getNextStartedActivity();
        assertEquals(pip_bgs.class.getName(), next.getComponent().getClassName());
        assertFalse(pip.isFinishing());
    }

    /** Opens pip_bgs as the main screen does and taps the frame at position. */
    private static PIPActivity openPip(int position) {
        // Built from a plain explicit intent, as the main screen starts it, so the grid is not in
        // for-result mode and a tap starts the editor.
        pip_bgs grid = Robolectric.buildActivity(pip_bgs.class,
                new Intent(RuntimeEnvironment.getApplication(), pip_bgs.class)).setup().get();
        TestSupport.settle(200);
        item(grid.findViewById(R.id.rv_pip_bgs), position).performClick();
        Intent next = shadowOf(grid).getNextStartedActivity();
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, next).setup().get();
        TestSupport.settle(300);
        return pip;
    }

    /** Taps a tool of the bottom bar (after the two-second tap guard) and returns what it started. */
    static ShadowActivity.IntentForResult tap(Activity editor, int position) {
        // Idling the main looper for three seconds moves the clock past the tap guard and runs
        // anything posted in between.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView bar = editor.findViewById(R.id.bottomRecyclerview);
        item(bar, position).performClick();
        // Takes the most recent start off the recorded queue, so later calls see only newer
        // starts.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    static View item(RecyclerView list, int position) {
        // Scrolls first and then idles, because a position that has not been laid out has no view
        // holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the newest picture in the real picker the editor started, and hands its result back. */
    static void pick(Activity editor, ShadowActivity.IntentForResult sent, File picture) {
        assertEquals(PickerActivity.class.getName(), sent.intent.getComponent().getClassName());
        // The real picker is built from the editor's intent; the item it shows at position 0 is
        // the newest picture.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, sent.intent).setup().get();
        TestSupport.settle(500);
        item(picker.findViewById(R.id.rv_picker), 0).performClick();
        shadowOf(editor).receiveResult(sent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 1500 ms for the editor to load and blur the picked photo.
        TestSupport.settle(1500);
    }

    /**
     * Counts the pictures written in this JVM; it names each file and pushes each modified time
     * further ahead.
     */
    private static int pictures;

    /** A 200x200 PNG in Pictures, newer than the ones before: left half `left`, right half `right`. */
    static File picture(int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(left);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 100..200 makes drawColor paint only the right half.
        canvas.clipRect(100, 0, 200, 200);
        canvas.drawColor(right);
        // The public Pictures directory, which the picker lists.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "photo" + (++pictures) + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The modified time is set pictures seconds ahead of now, so picture 3 is 3 s ahead and
        // sorts newer than picture 2, even if both are written in the same millisecond.
        file.setLastModified(System.currentTimeMillis() + pictures * 1000L);
        return file;
    }

    static Bitmap bitmap(Activity activity, int id) {
        // Works only while the view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Down, one move and up, 10 ms apart: a single-pointer drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static int frameColour(PIPActivity pip) {
        View frame = pip.findViewById(R.id.pipFrame);
        Bitmap drawn = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(drawn));
        // Samples x 5 at half the height, near the frame view's left edge.
        return drawn.getPixel(5, frame.getHeight() / 2);
    }
}
