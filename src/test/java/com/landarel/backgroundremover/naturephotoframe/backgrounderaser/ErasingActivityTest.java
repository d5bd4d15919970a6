/*
 * Robolectric tests for the eraser screen as the portrait editor's Erase tool opens it. Setup uses
 * helpers statically imported from PortraitBackgroundEditorTest to give the editor a red-square
 * cut-out, taps tool 4 and builds ErasingActivity from the intent the editor started. It then
 * stops the editor, as happens when another screen covers it. Touches go straight to the
 * TouchImageView at view coordinates worked out from its zoom and translation, and the checks read
 * pixels of the bitmap it shows. Results are passed back to the editor by hand with receiveResult,
 * followed by restart and resume.
 */
package com.landarel.backgroundremover.naturephotoframe.backgrounderaser;

import static com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditorTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A fixed 360x640dp xhdpi screen, so the layout and the picture's fitted zoom are the same on
 * every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ErasingActivityTest {

    /**
     * Kept so the editor can be paused and stopped around the eraser and later restarted.
     */
    private ActivityController<PortraitBackgroundEditor> editorController;
    private PortraitBackgroundEditor editor;
    /**
     * Kept because receiveResult must get the same intent the editor started for its result.
     */
    private Intent eraseIntent;
    private ErasingActivity eraser;
    private TouchImageView picture;

    /** The editor with a cut-out (a red square), then its Erase tool. */
    @Before
    public void openEraserFromEditor() throws Exception {
        editorController = openEditor();
        editor = editorController.get();
        // These imported helpers leave the editor holding a cut-out of a red square, which the
        // eraser receives.
        writePicture(true);
        pick(editor, false);
        tapTool(editor, 4);
        eraseIntent = shadowOf(editor).getNextStartedActivity();
        assertEquals(ErasingActivity.class.getName(), eraseIntent.getComponent().getClassName());
        // The editor is paused and stopped before the eraser is set up, in the order Android uses
        // when a new screen covers it.
        editorController.pause().stop();
        eraser = Robolectric.buildActivity(ErasingActivity.class, eraseIntent).setup().get();
        // Lets the eraser finish loading the cut-out into the view before it is read.
        TestSupport.settle(100);
        picture = eraser.findViewById(R.id.drawingImageView);
    }

    /**
     * Read fresh on each call rather than cached, so it reflects whatever the view shows after a
     * stroke, an undo or a redo.
     */
    private Bitmap erased() {
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    private int middle() {
        return erased().getPixel(erased().getWidth() / 2, erased().getHeight() / 2);
    }

    /** The view point (x, y) of the middle of the picture, the bitmap's matrix applied. */
    private float[] mid() {
        // getTransForm gives the view offset of the bitmap's top-left corner and getCurrentZoom
        // gives its scale, so bitmap point (bx, by) lies at (t.x + bx*zoom, t.y + by*zoom); a
        // 200-pixel-wide bitmap at zoom 1.5 with t.x 30 has its middle at view x 180.
        PointF t = picture.getTransForm();
        float zoom = picture.getCurrentZoom();
        return new float[]{t.x + erased().getWidth() / 2f * zoom, t.y + erased().getHeight() / 2f * zoom};
    }

    /**
     * Builds one MotionEvent from flat x,y pairs: n pairs make an n-pointer event whose pointer
     * ids are 0 to n-1, in argument order.
     */
    private void send(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Times, meta state, buttons, device, edge flags, source and flags are zero and precision
        // is 1, so only the action, pointer ids and coordinates carry meaning.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** One finger across the middle row of the picture, offset pixels below it. */
    private void strokeAcrossMiddle(int offset) {
        // Down at 100 px left of the middle, ten moves 20 px apart, then up at 100 px right, all
        // on the row offset px below the middle.
        float[] m = mid();
        send(MotionEvent.ACTION_DOWN, m[0] - 100, m[1] + offset);
        for (int i = 1; i <= 10; i++) send(MotionEvent.ACTION_MOVE, m[0] - 100 + 20 * i, m[1] + offset);
        send(MotionEvent.ACTION_UP, m[0] + 100, m[1] + offset);
    }

    @Test
    public void oneFingerErasesWithWidthAndOffsetUndoRedoAndDoneHandsItBack() {
        ((SeekBar) eraser.findViewById(R.id.sb_offset)).setProgress(60);
        ((SeekBar) eraser.findViewById(R.id.sb_width)).setProgress(30); // brush 50 screen px
        // The finger runs 60 px below the middle, yet the middle row is the one erased, so the
        // offset bar's 60 shifts the erasing point up by that amount.
        strokeAcrossMiddle(60);
        // A 50-screen-pixel brush is 25/zoom bitmap pixels on each side of the line; at zoom 2
        // that is 12.5, so a pixel 2 inside that edge is cleared and one 2 outside stays red.
        float halfWidth = 25 / picture.getCurrentZoom();
        int cx = erased().getWidth() / 2, cy = erased().getHeight() / 2;
        assertEquals(Color.TRANSPARENT, middle());
        assertEquals(Color.TRANSPARENT, erased().getPixel(cx, (int) (cy + halfWidth - 2)));
        assertEquals(Color.RED, erased().getPixel(cx, (int) (cy + halfWidth + 2)));

        // Undo brings back the red middle pixel and redo clears it again.
        eraser.findViewById(R.id.iv_undo).performClick();
        assertEquals(Color.RED, middle());
        eraser.findViewById(R.id.iv_redo).performClick();
        assertEquals(Color.TRANSPARENT, middle());

        eraser.findViewById(R.id.iv_done).performClick();
        assertTrue(eraser.isFinishing());
        // The eraser's result code and data go back to the editor together with the request intent
        // it started.
        shadowOf(editor).receiveResult(eraseIntent, shadowOf(eraser).getResultCode(), shadowOf(eraser).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        // Restart and resume run the editor's return path; the settle lets it finish loading the
        // erased cut-out.
        editorController.restart().resume();
        TestSupport.settle(500);
        Bitmap shown = shownCutOut(editor);
        // The bitmap the editor shows is the static PortraitBackgroundEditor.cutOut itself, now
        // with a cleared middle.
        assertSame(PortraitBackgroundEditor.cutOut, shown);
        assertEquals(Color.TRANSPARENT, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cancelKeepsTheOldCutOut() {
        // The cut-out from before the stroke is kept, so the test can check after Cancel that the
        // same bitmap is still shown and its middle is still red.
        Bitmap before = PortraitBackgroundEditor.cutOut;
        strokeAcrossMiddle(0);
        eraser.findViewById(R.id.iv_cancel).performClick();
        assertTrue(eraser.isFinishing());
        // Cancel's result goes back with no data intent.
        shadowOf(editor).receiveResult(eraseIntent, shadowOf(eraser).getResultCode(), null);
        editorController.restart().resume();
        TestSupport.settle(500);
        assertSame(before, shownCutOut(editor));
        assertEquals(Color.RED, before.getPixel(before.getWidth() / 2, before.getHeight() / 2));
    }

    @Test
    public void twoFingersPanAndZoomWithoutErasing() {
        float zoom = picture.getCurrentZoom(), y = picture.getTransForm().y;
        float[] m = mid();
        // Pointer index 1 moved into the action's index bits, so ACTION_POINTER_DOWN | second
        // means the second finger came down.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        send(MotionEvent.ACTION_DOWN, m[0] - 50, m[1]);
        // The fingers start 100 px apart and end 200 px apart and 40 px lower, so the pinch
        // doubles the zoom and moves the picture vertically.
        send(MotionEvent.ACTION_POINTER_DOWN | second, m[0] - 50, m[1], m[0] + 50, m[1]);
        send(MotionEvent.ACTION_MOVE, m[0] - 100, m[1] + 40, m[0] + 100, m[1] + 40);
        send(MotionEvent.ACTION_POINTER_UP | second, m[0] - 100, m[1] + 40, m[0] + 100, m[1] + 40);
        send(MotionEvent.ACTION_UP, m[0] - 100, m[1] + 40);
        assertEquals(2 * zoom, picture.getCurrentZoom(), 0.01f);
        assertNotEquals(y, picture.getTransForm().y, 1f);
        // Two-finger moves do not erase: the middle stays red.
        assertEquals(Color.RED, middle());
    }
}
