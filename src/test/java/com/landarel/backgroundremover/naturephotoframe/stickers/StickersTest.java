/*
 * Robolectric tests for the sticker picker in both of its forms: a panel inside
 * PortraitBackgroundEditor, and NewStickerApiActivity, which LandscapeBackgroundEditor starts for
 * a result carrying a stickerPath extra. Most tests start TestSupport's local server, open one of
 * the two forms and poll with until() while the lists load. They then click category headers and
 * pack grids. Locked categories open a premium dialog whose free-unlock button leads, through a
 * rewarded ad, to an unlocked grid. Because the sticker maps, readiness flags and AppUtils ad and
 * pro state are static, resetSharedState clears them before each test. The gesture helpers build
 * raw multi-pointer MotionEvents to move, pinch and tap the icons of a placed sticker.
 */
package com.landarel.backgroundremover.naturephotoframe.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.editors.LandscapeBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;
import com.landarel.backgroundremover.naturephotoframe.stickers.assetmanager.AssetsManager;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;
import com.landarel.backgroundremover.naturephotoframe.utils.HashmapUtils;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The sticker panel (portrait editor's Sticker tool) and the sticker screen (landscape editor, PIP). */
@RunWith(RobolectricTestRunner.class)
public class StickersTest {

    @Before
    public void resetSharedState() {
        // These static maps and flags survive from one test to the next in the same JVM, so each
        // test starts with empty maps and flags marked not ready.
        HashmapUtils.stickerLockHmap.clear();
        HashmapUtils.stickerKeysList.clear();
        StickerFragment.isHashmapReady = false;
        // The expected response size is reset to the number of bundled header names.
        StickerFragment.RESPONSE_SIZE = AssetsManager.headerNames.length;
        NewStickerApiActivity.isHashmapReady = false;
        NewStickerApiActivity.RESPONSE_SIZE = AssetsManager.headerNames.length;
        AppUtils.INSTANCE.setAdcounter(0);
        AppUtils.INSTANCE.setMInterstitialAd(null);
        AppUtils.INSTANCE.setMRewardedAd(null);
        // The pro flag is turned off so the locked-category tests meet the lock.
        AppUtils.INSTANCE.setProVersion(false);
    }

    @Test
    public void panelListsCategoriesAndTappedCategorysStickers() {
        TestSupport.startServer();
        PortraitBackgroundEditor editor = openPanel();
        RecyclerView headers = editor.findViewById(R.id.headerRecycler);
        RecyclerView packs = editor.findViewById(R.id.packRecycler);
        // With the server up there are 5 headers; the first, Shapes, is selected and lists 6
        // stickers.
        assertEquals(5, headers.getAdapter().getItemCount());
        assertEquals("Shapes", headerName(headers, 0));
        assertEquals(6, packs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, packs.getVisibility());

        click(headers, 4);
        // A header click loads its stickers asynchronously, so the count is polled instead of read
        // once.
        until("Neon's 3 stickers", () -> packs.getAdapter().getItemCount() == 3);
    }

    @Test
    public void panelPutsFreeStickerOnEditorThroughInterstitialGate() {
        TestSupport.startServer();
        PortraitBackgroundEditor editor = openPanel();
        StickerView stickerView = editor.findViewById(R.id.overlay_img);
        RecyclerView packs = editor.findViewById(R.id.packRecycler);

        click(packs, 0); // no interstitial held yet: added at once
        // The sticker is added only after its image loads, hence the wait.
        until("first sticker placed", () -> stickerView.getStickerCount() == 1);
        click(packs, 1); // the interstitial loaded by the first tap shows; added when it is dismissed
        until("second sticker placed", () -> stickerView.getStickerCount() == 2);
    }

    @Test
    public void screenListsAndReturnsStickerPathWhichLandscapeEditorAdds() {
        TestSupport.startServer();
        GetPacksData frame = new GetPacksData();
        // A frame from the bundled assets, passed as the main screen passes it.
        frame.setPackFile("file:///android_asset/frames/landscape_sea/1.webp");
        LandscapeBackgroundEditor editor = Robolectric.buildActivity(LandscapeBackgroundEditor.class,
                new Intent().putExtra("imagePath", frame).putExtra("land_frame", "land_green")).setup().get();
        AppUtils.INSTANCE.loadInterstitial(editor); // as the main screen does at start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // past the tools' 2-second debounce
        click(editor.findViewById(R.id.bottomRecyclerview), 5); // Sticker

        // The editor uses startActivityForResult, so the intent is read from the for-result queue
        // and reused for receiveResult below.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(NewStickerApiActivity.class.getName(), started.getComponent().getClassName());
        NewStickerApiActivity screen = openScreen(started);
        RecyclerView headers = screen.findViewById(R.id.headerRecyclerView);
        RecyclerView packs = screen.findViewById(R.id.packRecyclerView);
        assertEquals(5, headers.getAdapter().getItemCount());
        assertEquals(6, packs.getAdapter().getItemCount());
        click(headers, 1);
        until("Hearts' 5 stickers", () -> packs.getAdapter().getItemCount() == 5);

        click(packs, 2); // the second counted tap (the tool was the first): the held interstitial shows first
        until("result after the interstitial", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // Position 2 is the third sticker, so the path ends in hearts_3.png.
        assertTrue(result.getStringExtra("stickerPath").endsWith("/stickers/img/hearts_3.png"));

        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, result);
        StickerView stickerView = editor.findViewById(R.id.overlay_img);
        // The editor loads the returned path and places it asynchronously.
        until("sticker placed by the editor", () -> stickerView.getStickerCount() == 1);
    }

    @Test
    public void placedStickerMovesPinchesAndIconsFlipScaleDelete() {
        TestSupport.startServer();
        PortraitBackgroundEditor editor = openPanel();
        StickerView view = editor.findViewById(R.id.overlay_img);
        click(editor.findViewById(R.id.packRecycler), 0);
        until("sticker placed", () -> view.getStickerCount() == 1);
        Sticker sticker = view.getCurrentSticker();
        // Centre in view coordinates, which is where the touch events below are aimed.
        PointF c = sticker.getMappedCenter();

        // A drag that starts on the sticker moves its centre by the same 30 and 20 px.
        drag(view, c.x, c.y, c.x + 30, c.y + 20); // move
        assertEquals(c.x + 30, sticker.getMappedCenter().x, 1f);
        assertEquals(c.y + 20, sticker.getMappedCenter().y, 1f);

        c = sticker.getMappedCenter();
        float width = width(sticker);
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, c.x - 10, c.y);
        // Adds pointer index 1 to the gesture; the index is packed into the action with
        // ACTION_POINTER_INDEX_SHIFT.
        touch(view, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 10, c.y, c.x + 10, c.y);
        // The fingers go from 20 px to 40 px apart, so the sticker's width must double.
        touch(view, t, MotionEvent.ACTION_MOVE, c.x - 20, c.y, c.x + 20, c.y); // fingers twice as far apart
        touch(view, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c.x - 20, c.y, c.x + 20, c.y);
        touch(view, t, MotionEvent.ACTION_UP, c.x - 20, c.y);
        assertEquals(2 * width, width(sticker), 1f);

        float[] corners = sticker.getMappedCorners(); // icons: delete left-top, flip right-top, zoom right-bottom
        // corners[2] and corners[3] are the right-top corner; a drag that does not move acts as a
        // tap on the flip icon.
        drag(view, corners[2], corners[3], corners[2], corners[3]);
        assertTrue(sticker.isFlippedHorizontally());

        c = sticker.getMappedCenter();
        width = width(sticker);
        corners = sticker.getMappedCorners();
        // Moves the right-bottom zoom icon to 1.5 times its distance from the centre, so the width
        // grows by 1.5.
        drag(view, corners[6], corners[7], c.x + (corners[6] - c.x) * 1.5f, c.y + (corners[7] - c.y) * 1.5f);
        assertEquals(1.5f * width, width(sticker), 1f);

        corners = sticker.getMappedCorners();
        // A tap on the left-top corner hits the delete icon and removes the only sticker.
        drag(view, corners[0], corners[1], corners[0], corners[1]);
        assertEquals(0, view.getStickerCount());
    }

    @Test
    public void panelLockedCategoryUnlocksByRewardedAd() {
        TestSupport.startServer();
        PortraitBackgroundEditor editor = openPanel();
        RecyclerView headers = editor.findViewById(R.id.headerRecycler);
        RecyclerView packs = editor.findViewById(R.id.packRecycler);
        StickerView stickerView = editor.findViewById(R.id.overlay_img);
        click(headers, 2); // Gold: access "14"
        until("Gold's 4 stickers", () -> packs.getAdapter().getItemCount() == 4);
        // The first sticker of this category shows the lock overlay.
        assertEquals(View.VISIBLE, lockOverlay(packs, 0));

        click(packs, 0);
        // A locked sticker is not placed; the tap opens the premium dialog that unlockFreely
        // expects.
        assertEquals(0, stickerView.getStickerCount());
        unlockFreely(packs);
        click(packs, 0);
        until("sticker placed", () -> stickerView.getStickerCount() == 1);
    }

    @Test
    public void screenLockedCategoryUnlocksByAppUtilsRewardedAd() {
        TestSupport.startServer();
        NewStickerApiActivity screen = openScreen(screenIntent());
        RecyclerView headers = screen.findViewById(R.id.headerRecyclerView);
        RecyclerView packs = screen.findViewById(R.id.packRecyclerView);
        click(headers, 1); // Hearts: access "21"
        until("Hearts' 5 stickers", () -> packs.getAdapter().getItemCount() == 5);
        // Hearts shows no lock overlay, while Neon below does.
        assertEquals(View.GONE, lockOverlay(packs, 0));
        click(headers, 4); // Neon: access "14"
        until("Neon's 3 stickers", () -> packs.getAdapter().getItemCount() == 3);
        assertEquals(View.VISIBLE, lockOverlay(packs, 0));

        click(packs, 0);
        // Tapping a locked sticker leaves the screen open instead of returning a result.
        assertFalse(screen.isFinishing());
        unlockFreely(packs);
        click(packs, 0);
        until("result", screen::isFinishing);
        // After the unlock, position 0 of Neon returns neon_1.png.
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("stickerPath").endsWith("/stickers/img/neon_1.png"));
    }

    /**
     * No server: connections go to a closed port. (Not by stopping the server: one started by
     * TestSupport in this JVM keeps running, and TestSupport keeps no handle to stop it.) The server
     * then comes back while the screen is open: a bundled header still gets its own bundled pack.
     */
    @Test
    public void serverDownScreenListsBundledPacks() {
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            NewStickerApiActivity screen = openScreen(screenIntent());
            RecyclerView headers = screen.findViewById(R.id.headerRecyclerView);
            RecyclerView packs = screen.findViewById(R.id.packRecyclerView);
            // With the server unreachable, the headers come from the bundled list, and Stars at
            // position 2 lists 4 bundled stickers.
            assertEquals(AssetsManager.headerNames.length, headers.getAdapter().getItemCount());
            assertEquals("Stars", headerName(headers, 2));
            assertEquals(4, packs.getAdapter().getItemCount());

            // The proxy is removed before the server starts, so the next requests reach it.
            ProxySelector.setDefault(previous);
            TestSupport.startServer();
            click(headers, 2);
            TestSupport.settle(1000);
            click(packs, 3);
            until("result", screen::isFinishing);
            // Position 3 returns the bundled asset stars/4.png, not a server path, even though the
            // server is now up.
            assertEquals("file:///android_asset/stickers/stars/4.png", shadowOf(screen).getResultIntent().getStringExtra("stickerPath"));
        } finally {
            // Restores the default proxy selector even when an assertion fails, so later tests are
            // not cut off from the server.
            ProxySelector.setDefault(previous);
        }
    }

    /** The portrait editor opened as the main screen opens it, then its Sticker tool (position 5). */
    private PortraitBackgroundEditor openPanel() {
        GetPacksData frame = new GetPacksData();
        // The asset frame and the port_frame extra given here are what the editor is opened with.
        frame.setPackFile("file:///android_asset/frames/portrait_main/1.webp");
        PortraitBackgroundEditor editor = Robolectric.buildActivity(PortraitBackgroundEditor.class,
                new Intent().putExtra("imagePath", frame).putExtra("port_frame", "port_green")).setup().get();
        // Position 5 of the bottom bar is the Sticker tool.
        click(editor.findViewById(R.id.bottomRecyclerview), 5);
        RecyclerView packs = editor.findViewById(R.id.packRecycler);
        // The pack adapter may still be null right after the click, so both null and an empty
        // count keep the loop waiting.
        until("first category's stickers", () -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 0);
        return editor;
    }

    /** The intent the sticker screen's callers send (no extras). */
    private static Intent screenIntent() {
        // An explicit component with no extras.
        return new Intent(RuntimeEnvironment.getApplication(), NewStickerApiActivity.class);
    }

    private static NewStickerApiActivity openScreen(Intent intent) {
        NewStickerApiActivity screen = Robolectric.buildActivity(NewStickerApiActivity.class, intent).setup().get();
        RecyclerView packs = screen.findViewById(R.id.packRecyclerView);
        // Waits until the first category's stickers have arrived before the screen is returned.
        until("first category's stickers", () -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 0);
        return screen;
    }

    /** The premium dialog is up: its free unlock plays the rewarded stand-in, whose reward unlocks the grid. */
    private static void unlockFreely(RecyclerView packs) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // A dialog that has been dismissed would still be returned as the latest one, so it must
        // also be showing.
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.freeUnlockButton).performClick();
        // The reward arrives asynchronously; the lock overlay on the first sticker turning GONE
        // marks the unlock.
        until("category unlocked", () -> lockOverlay(packs, 0) == View.GONE);
    }

    private static void click(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled and settled first.
        list.scrollToPosition(position);
        TestSupport.settle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives the click's posted work 300 ms before the caller asserts.
        TestSupport.settle(300);
    }

    /** Runs the main looper until the condition holds (at most 15 s): Volley, Glide and the ad stand-ins post back. */
    private static void until(String what, BooleanSupplier condition) {
        // Polls every 100 ms while the condition is false, up to 15000 ms, so at most 150 rounds.
        for (int waited = 0; waited < 15000 && !condition.getAsBoolean(); waited += 100) {
            TestSupport.settle(100);
        }
        // Checks once more after the loop and fails with the given description if the condition
        // still does not hold.
        assertTrue(what, condition.getAsBoolean());
    }

    private static String headerName(RecyclerView headers, int position) {
        return ((TextView) headers.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_sticker_header)).getText().toString();
    }

    private static int lockOverlay(RecyclerView packs, int position) {
        return packs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_sticker_lock).getVisibility();
    }

    private static float width(Sticker sticker) {
        float[] c = sticker.getMappedCorners();
        // The distance from the left-top to the right-top mapped corner follows scaling in any
        // rotation, so it measures the drawn width.
        return (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // Down, one move and up share one downTime; when both points are equal the sequence acts
        // as a tap.
        touch(view, t, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, t, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, t, MotionEvent.ACTION_UP, x1, y1);
    }

    /** One touch event with a pointer at each (x, y) pair. */
    private static void touch(View view, long downTime, int action, float... xy) {
        // Each (x, y) pair is one pointer; an odd trailing value is dropped by the integer
        // division.
        int n = xy.length / 2;
        int[] ids = new int[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            // Pointer ids run from 0 to n - 1, matching the pointer index used in the POINTER_DOWN
            // and POINTER_UP actions.
            ids[i] = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Meta state, device, edge flags, source and flags are all 0; x and y precision are 1.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, ids, coords, 0, 1f, 1f, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so the view must not keep a reference to it.
        event.recycle();
    }
}
