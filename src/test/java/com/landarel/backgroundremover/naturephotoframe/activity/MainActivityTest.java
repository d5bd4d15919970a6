/*
 * Builds MainActivity under Robolectric and checks that its featured strip has exactly one card
 * per file in the bundled main frames folder, which must hold six.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void featuredStripHoldsOneCardPerBundledFrame() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(500);
        RecyclerView strip = activity.findViewById(R.id.rv_nature_main);
        // Counts the folder itself, so a change to the bundled files fails on the first assertion
        // and not on the strip's count.
        int frames = activity.getAssets().list(Constants.portraitMainFramesAssetFolder).length;
        assertEquals(6, frames);
        assertEquals(frames, strip.getAdapter().getItemCount());
    }
}
