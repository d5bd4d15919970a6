/*
 * Robolectric tests that save pictures through SaveImageUtils, open the creations screen by
 * clicking the main screen's creations button, and check what its two lists show. Each test saves
 * its pictures before it opens the screen, so the files already exist when the lists load. The
 * second test follows a tap on a portrait card through to SaveActivity and checks the path that
 * SaveActivity receives.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.utils.SaveImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The saved-creations screen as the main screen opens it, listing what the editors saved. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationsActivityTest {

    /**
     * Shared context for saving pictures, granting permissions and building the launch intent, so
     * saving and reading both use the same app storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Saves a picture the way the editors' Save does (API 29+). */
    private void save(String frameType, int color) {
        // A 60x90 bitmap, taller than wide, filled with one opaque colour; the assertions only
        // need it to load and show.
        Bitmap picture = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        SaveImageUtils.saveImageToGallery(app, picture, frameType);
    }

    private MyCreationsActivity openFromMain() {
        // The media permissions are granted before MainActivity is built, so both screens find
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // The package's own launch intent, so MainActivity starts as it would from the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.tv_creations_main).performClick();
        // The click only records the intent; MyCreationsActivity is built from that exact intent
        // so it keeps whatever extras the main screen added.
        Intent open = shadowOf(main).getNextStartedActivity();
        MyCreationsActivity creations = Robolectric.buildActivity(MyCreationsActivity.class, open).setup().get();
        // Lets the screen's loading run before any list is read.
        TestSupport.settle(500);
        return creations;
    }

    /**
     * Returns the first card of a list after asserting that the list holds exactly one item, so
     * each saved picture must land in exactly one of the two lists.
     */
    private static View card(MyCreationsActivity creations, int list) {
        RecyclerView rv = creations.findViewById(list);
        assertEquals(1, rv.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition gives null until the list has laid out, so callers open
        // the screen through openFromMain, which settles first.
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void listsBothFrameTypesEachInItsCard() {
        // FrameType[0] must show up in the portrait list and FrameType[1] in the landscape list.
        save(Constants.FrameType[0], 0xFF00FF00);
        save(Constants.FrameType[1], 0xFF0000FF);
        MyCreationsActivity creations = openFromMain();

        View portrait = card(creations, R.id.rv_creations_portrait);
        // Each card layout holds both a vertical and a horizontal card view; only the one that
        // matches the list is visible.
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.cardView_vertical).getVisibility());
        assertEquals(View.GONE, portrait.findViewById(R.id.cardView_horizontal).getVisibility());
        assertNotNull(((ImageView) portrait.findViewById(R.id.imageview1)).getDrawable());

        View landscape = card(creations, R.id.rv_creations_landscape);
        assertEquals(View.VISIBLE, landscape.findViewById(R.id.cardView_horizontal).getVisibility());
        assertEquals(View.GONE, landscape.findViewById(R.id.cardView_vertical).getVisibility());
        assertNotNull(((ImageView) landscape.findViewById(R.id.imageview2)).getDrawable());
    }

    @Test
    public void tapOpensSaveActivityOnThatPicture() {
        save(Constants.FrameType[0], 0xFF00FF00);
        MyCreationsActivity creations = openFromMain();
        card(creations, R.id.rv_creations_portrait).findViewById(R.id.imageview1).performClick();

        Intent open = shadowOf(creations).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), open.getComponent().getClassName());
        // The picture is found under Pictures/FolderName/FrameType[0] in the app's external files
        // dir; with one save it is the only entry, so listFiles()[0] is that file.
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                Constants.FolderName + "/" + Constants.FrameType[0]).listFiles()[0];
        // The "uri" extra carries a plain absolute file path.
        assertEquals(saved.getAbsolutePath(), open.getStringExtra("uri"));
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, open).setup().get();
        TestSupport.settle(500);
        // SaveActivity must be able to load the picture from that path.
        assertNotNull(((ImageView) save.findViewById(R.id.iv_saved_image)).getDrawable());
    }
}
