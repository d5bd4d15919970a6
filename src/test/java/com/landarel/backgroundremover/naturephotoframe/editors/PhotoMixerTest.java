/*
 * Robolectric tests that drive PhotoMixer through its bottom tools, using the tap, pick, picture,
 * bitmap and drag helpers imported from PIPActivityTest. tap opens a tool, and pick feeds a
 * generated two-colour picture back as that tool's result. bitmap reads what an image view
 * currently shows. Each test builds a fresh mixer with open() and lets queued main-looper work run
 * before it asserts on visibility, pixels, seek-bar progress, toasts or the started SaveActivity
 * intent.
 */
package com.landarel.backgroundremover.naturephotoframe.editors;

import static com.landarel.backgroundremover.naturephotoframe.editors.PIPActivityTest.bitmap;
import static com.landarel.backgroundremover.naturephotoframe.editors.PIPActivityTest.drag;
import static com.landarel.backgroundremover.naturephotoframe.editors.PIPActivityTest.pick;
import static com.landarel.backgroundremover.naturephotoframe.editors.PIPActivityTest.picture;
import static com.landarel.backgroundremover.naturephotoframe.editors.PIPActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.activity.SaveActivity;
import com.xw.repo.BubbleSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoMixerTest {

    @Test
    public void backgroundShowsPhotoAndBarBlursIt() {
        PhotoMixer mixer = open();
        // Tool 0 fills the background slot: picking a picture must show backgroundImage and hide
        // the animation view.
        pick(mixer, tap(mixer, 0), picture(Color.RED, Color.BLUE));
        assertEquals(View.VISIBLE, mixer.findViewById(R.id.backgroundImage).getVisibility());
        assertEquals(View.GONE, mixer.findViewById(R.id.animationView).getVisibility());
        assertEquals(Color.RED, bitmap(mixer, R.id.backgroundImage).getPixel(90, 100));
        BubbleSeekBar bar = mixer.findViewById(R.id.my_seekbar);
        // Drags from the left edge to the right edge along the bar's vertical middle, so the thumb
        // ends at the far end, which the next assertion expects as progress 25.
        drag(bar, 0, bar.getHeight() / 2f, bar.getWidth(), bar.getHeight() / 2f);
        // Gives queued work 200 ms to run before the progress and the blurred pixels are read.
        TestSupport.settle(200);
        assertEquals(25, bar.getProgress());
        // The pixel at (90, 100) was pure red before the drag; a blue component above 20 there
        // shows neighbouring colour has been mixed in.
        assertTrue(Color.blue(bitmap(mixer, R.id.backgroundImage).getPixel(90, 100)) > 20);
    }

    @Test
    public void foregroundIsCutOutAndMoves() {
        PhotoMixer mixer = open();
        // Tool 1 is the foreground slot, fed a white-and-blue picture so there is something to cut
        // away.
        pick(mixer, tap(mixer, 1), picture(Color.WHITE, Color.BLUE));
        View foreground = mixer.findViewById(R.id.foregroundImage);
        assertEquals(View.VISIBLE, foreground.getVisibility());
        Bitmap cut = bitmap(mixer, R.id.foregroundImage);
        // At (50, 100) the cut-out is fully transparent, while (150, 100) stays opaque blue.
        assertEquals(0, Color.alpha(cut.getPixel(50, 100)));
        assertEquals(Color.BLUE, cut.getPixel(150, 100));
        // The drag runs from (100, 100) to (160, 140), so the view should end translated by 60 and
        // 40, within 1 px.
        drag(foreground, 100, 100, 160, 140);
        assertEquals(60f, foreground.getTranslationX(), 1f);
        assertEquals(40f, foreground.getTranslationY(), 1f);
    }

    @Test
    public void oneColourForegroundGivesMessages() {
        PhotoMixer mixer = open();
        // A picture of one colour leaves nothing to cut out, so two toasts are expected.
        pick(mixer, tap(mixer, 1), picture(Color.GREEN, Color.GREEN));
        // showedToast searches every toast shown so far, not just the last one; the later toast is
        // checked next.
        assertTrue(ShadowToast.showedToast("please select another image it cant be cropped !"));
        assertEquals("image is not selected ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveOpensSaveActivityAfterAd() {
        PhotoMixer mixer = open();
        pick(mixer, tap(mixer, 0), picture(Color.RED, Color.BLUE));
        // Tool 4 saves; the success toast comes before SaveActivity is started.
        tap(mixer, 4);
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // The activity start happens only after the ad step, so the looper is settled before the
        // started intent is read.
        TestSupport.settle(200);
        Intent save = shadowOf(mixer).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        assertEquals("PhotoMixer", save.getStringExtra("activity"));
        // Here the uri extra is a plain file path: the file must be non-empty and decode to a
        // bitmap with a width.
        assertTrue(new File(save.getStringExtra("uri")).length() > 0);
        assertTrue(BitmapFactory.decodeFile(save.getStringExtra("uri")).getWidth() > 0);
    }

    /** Starts PhotoMixer as the main screen does: plain startActivity, no extras. */
    private static PhotoMixer open() {
        PhotoMixer mixer = Robolectric.buildActivity(PhotoMixer.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoMixer.class)).setup().get();
        // Lets layout and any posted start-up work finish before a test taps anything.
        TestSupport.settle(300);
        return mixer;
    }

}
