/*
 * Drives the portrait and landscape frame-picker screens under Robolectric, with the local API
 * server started before each test. The tests check the lists the pickers build, the ads and
 * unlocks around a tap, and the intents or results the pickers send on. Each test builds its
 * screens through the helpers at the bottom: fromCategories or fromLandscapeEditor make the
 * starting intent, open builds and settles an activity, cell lays out a list row, and click taps
 * it. names and frameOf then read back what a screen holds or sent. Static flags on the picker
 * classes outlive a single test, so reset clears them first, and the process-wide ProxySelector
 * that serverDown and serverAnswers replace is restored after each test.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.classes.DataSet;
import com.landarel.backgroundremover.naturephotoframe.editors.LandscapeBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The frame pickers' jobs, from the screens that open them, with the API server stand-in up. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramePickersTest {
    /**
     * Prefix of every server frame URL, made from the frames_api_url resource by replacing
     * "/frames" with "/images/frames/". names strips it, so a server frame reads as a bare file
     * name such as portrait_greenery_2.png. It is an instance field because the application is
     * only available once a Robolectric test is running.
     */
    private final String SERVER = RuntimeEnvironment.getApplication().getString(R.string.frames_api_url).replace("/frames", "/images/frames/");
    /**
     * Asset URL of the bundled portrait greenery folder; tests append a file such as "/6.webp" to
     * compare against frameOf.
     */
    private static final String GREEN = "file:///android_asset/" + Constants.portraitGreeneryFramesAssetFolder;
    private static final String LAND_GREEN = "file:///android_asset/" + Constants.landGreeneryFramesAssetFolder;
    /**
     * Captured at class load, before any test swaps the selector, so that serverUp can always put
     * back the real one.
     */
    private static final ProxySelector PROXIES = ProxySelector.getDefault();
    /**
     * The HttpServer that serverAnswers last started; it stays null in tests that never call
     * serverAnswers.
     */
    private HttpServer answering;

    @Before
    public void reset() {
        // startServer is synchronized and guarded by a static flag, so calling it before every
        // test starts the server only once per JVM.
        TestSupport.startServer();
        // The watched-unlock and openedForResult flags are static, so a value set by one test
        // would otherwise carry into the next one run in the same JVM.
        PortraitFrameSelectionApi.isWatchedFalse();
        ActivityLandFrameSelection.isWatchedFalse();
        ActivityFrameSelection.openedForResult = PortraitFrameSelectionApi.openedForResult = false;
        ActivityLandFrameSelection.openedForResult = LandFrameSelectionApi.openedForResult = false;
        PortraitCategoriesFrames.Companion.setOpenedForResult(false);
    }

    @After
    public void serverUp() {
        // Also called in the middle of a test to end serverDown. Restoring the saved selector
        // sends connections to their real hosts again.
        ProxySelector.setDefault(PROXIES);
        if (answering != null) answering.stop(0);
    }

    @Test
    public void categoryListsServerAndBundledFramesInTheCodesOrder() throws Exception {
        // Position 0 of the portrait category list is greenery, and position 6 of the landscape
        // list is sun-and-moon. The expected lists show the order: server frames newest first, one
        // ad row after the first two, then the bundled files from highest number to lowest.
        Intent greenery = fromCategories(PortraitCategories.class, 0);
        assertEquals("[portrait_greenery_2.png, portrait_greenery_1.png, ad, portrait_greenery/6.webp, portrait_greenery/5.webp, "
                + "portrait_greenery/4.webp, portrait_greenery/3.webp, portrait_greenery/2.webp, portrait_greenery/1.webp]",
                names(open(PortraitFrameSelectionApi.class, greenery)));
        assertEquals("[landscape_sunmoon_7.png, landscape_sunmoon_6.png, ad, landscape_sunmoon_5.png, landscape_sunmoon_4.png, "
                + "landscape_sunmoon_3.png, landscape_sunmoon_2.png, landscape_sunmoon_1.png]",
                names(open(LandFrameSelectionApi.class, fromCategories(LandscapeCategories.class, 6))));
        // Only later connections are refused, so the same greenery intent is reused. With the
        // server unreachable, the list falls back to the bundled files in ascending order, with no
        // ad row.
        serverDown();
        assertEquals("[portrait_greenery/1.webp, portrait_greenery/2.webp, portrait_greenery/3.webp, portrait_greenery/4.webp, "
                + "portrait_greenery/5.webp, portrait_greenery/6.webp]", names(open(PortraitFrameSelectionApi.class, greenery)));
    }

    @Test
    public void serverFramesThatComeBeforeTheBundledOnesStay() throws Exception {
        Intent greenery = fromCategories(PortraitCategories.class, 0), landGreenery = fromCategories(LandscapeCategories.class, 0);
        List<Runnable> slowAssetScans = new ArrayList<>();
        // Asset scans started as AsyncTasks are queued here instead of run, so the server's answer
        // arrives first and the bundled frames come in later.
        ShadowPausedAsyncTask.overrideExecutor(slowAssetScans::add);
        Activity portrait = Robolectric.buildActivity(PortraitFrameSelectionApi.class, greenery).setup().get();
        Activity landscape = Robolectric.buildActivity(LandFrameSelectionApi.class, landGreenery).setup().get();
        TestSupport.settle(1000);
        // Runs a copy of the queue, so tasks queued while these run cannot change the list being
        // iterated. The second settle lets their results post back before the lists are read.
        new ArrayList<>(slowAssetScans).forEach(Runnable::run);
        TestSupport.settle(1000);
        later();
        assertEquals("[portrait_greenery_2.png, portrait_greenery_1.png, ad, portrait_greenery/6.webp, portrait_greenery/5.webp, "
                + "portrait_greenery/4.webp, portrait_greenery/3.webp, portrait_greenery/2.webp, portrait_greenery/1.webp]", names(portrait));
        assertEquals("[landscape_greenery_2.png, landscape_greenery_1.png, ad, landscape_greenery/6.webp, landscape_greenery/5.webp, "
                + "landscape_greenery/4.webp, landscape_greenery/3.webp, landscape_greenery/2.webp, landscape_greenery/1.webp]", names(landscape));
    }

    @Test
    public void adFreeListShowsServerAndBundledFramesWithNoAdRows() throws Exception {
        // The inApp purchase flag set to true removes the ad rows. Position 2 then holds the first
        // bundled frame, 6.webp, instead of an ad.
        RuntimeEnvironment.getApplication().getSharedPreferences("inAppPurchase", 0).edit().putBoolean("inApp", true).commit();
        PortraitFrameSelectionApi portrait = open(PortraitFrameSelectionApi.class, fromCategories(PortraitCategories.class, 0));
        assertEquals("[portrait_greenery_2.png, portrait_greenery_1.png, portrait_greenery/6.webp, portrait_greenery/5.webp, "
                + "portrait_greenery/4.webp, portrait_greenery/3.webp, portrait_greenery/2.webp, portrait_greenery/1.webp]", names(portrait));
        click(cell(portrait, R.id.recycler_vertical, 2), R.id.roundedImageView);
        assertEquals(GREEN + "/6.webp", frameOf(shadowOf(portrait).getNextStartedActivity()));

        LandFrameSelectionApi landscape = open(LandFrameSelectionApi.class, fromCategories(LandscapeCategories.class, 0));
        assertEquals("[landscape_greenery_2.png, landscape_greenery_1.png, landscape_greenery/6.webp, landscape_greenery/5.webp, "
                + "landscape_greenery/4.webp, landscape_greenery/3.webp, landscape_greenery/2.webp, landscape_greenery/1.webp]", names(landscape));
        click(cell(landscape, R.id.recycler_vertical, 2), R.id.roundedImageView);
        assertEquals(LAND_GREEN + "/6.webp", frameOf(shadowOf(landscape).getNextStartedActivity()));
    }

    @Test
    public void landscapeListsKeepTheirBundledFramesWhenTheServerSendsNoFrames() throws Exception {
        Intent landGreenery = fromCategories(LandscapeCategories.class, 0);
        // Both bodies come back with status 200 but hold no frames, one HTML and one a JSON error
        // object. Each must leave only the six bundled landscape frames in ascending order, in
        // both landscape pickers.
        for (String body : new String[]{"<html><body>Service unavailable</body></html>", "{\"error\":\"busy\"}"}) {
            serverAnswers(200, body);
            assertEquals("[landscape_greenery/1.webp, landscape_greenery/2.webp, landscape_greenery/3.webp, landscape_greenery/4.webp, "
                    + "landscape_greenery/5.webp, landscape_greenery/6.webp]", names(open(LandFrameSelectionApi.class, landGreenery)));
            RecyclerView list = open(ActivityLandFrameSelection.class, fromLandscapeEditor()).findViewById(R.id.rv_list_images_land_frame);
            assertEquals(6, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void landscapeListAsksARefusingServerOnlyOnceMore() throws Exception {
        // A 403 on every request. The count of 2 means the first request plus exactly one retry.
        AtomicInteger asked = serverAnswers(403, "Forbidden");
        open(ActivityLandFrameSelection.class, fromLandscapeEditor());
        assertEquals(2, asked.get());
    }

    /** Every HTTP request reaches a server that answers with this status and body; returns how many it got. */
    private AtomicInteger serverAnswers(int status, String body) throws IOException {
        // Counts every request the handler receives, across all URIs, because the proxy sends
        // everything to this one server.
        AtomicInteger asked = new AtomicInteger();
        // Replaces any server started earlier in the same test, so only one answers at a time.
        if (answering != null) answering.stop(0);
        // Port 0 lets the system choose a free loopback port; getAddress later gives the real one
        // to the proxy.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            asked.incrementAndGet();
            // The content length is the body's char count, which matches its byte count for the
            // ASCII bodies these tests pass.
            exchange.sendResponseHeaders(status, body.length());
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        answering.start();
        // Every URI goes through this server acting as an HTTP proxy, so a request for any host
        // lands on the "/" context above.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, answering.getAddress()));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        return asked;
    }

    @Test
    public void freeFrameOpensTheEditorAfterTheInterstitial() {
        // Row 0 is a free server frame. The tap shows an interstitial first, so no activity is
        // started at once. editorFrom waits for the ad to close.
        PortraitFrameSelectionApi picker = open(PortraitFrameSelectionApi.class, fromCategories(PortraitCategories.class, 0));
        click(cell(picker, R.id.recycler_vertical, 0), R.id.roundedImageView);
        assertNull(shadowOf(picker).getNextStartedActivity());
        PortraitBackgroundEditor editor = editorFrom(picker);
        // The editor's background is the server's image for portrait_greenery_2, so its centre
        // pixel must equal the colour serverColor derives from that name.
        assertEquals(serverColor("portrait_greenery_2"), centre(editor.bgImage.getBackground()));

        LandFrameSelectionApi land = open(LandFrameSelectionApi.class, fromCategories(LandscapeCategories.class, 0));
        // In the landscape list with ads, row 3 is landscape_greenery/6.webp, because rows 0 and 1
        // are server frames and row 2 is the ad.
        click(cell(land, R.id.recycler_vertical, 3), R.id.roundedImageView);
        later();
        Intent toLandEditor = shadowOf(land).getNextStartedActivity();
        assertEquals(LandscapeBackgroundEditor.class.getName(), toLandEditor.getComponent().getClassName());
        assertEquals(LAND_GREEN + "/6.webp", frameOf(toLandEditor));
    }

    @Test
    public void lockedFrameUnlocksByRewardedAdForTheRestOfTheRun() {
        // Position 4 of the portrait category list is mountain. Its row 5 starts locked, and
        // tapping it shows the unlock dialog that watchRewardedAd answers.
        Intent mountain = fromCategories(PortraitCategories.class, 4);
        PortraitFrameSelectionApi picker = open(PortraitFrameSelectionApi.class, mountain);
        click(cell(picker, R.id.recycler_vertical, 5), R.id.roundedImageView);
        watchRewardedAd();

        // A fresh picker must already show the row unlocked. The lock icon is hidden only because
        // the watched flag is static and reset alone clears it.
        PortraitFrameSelectionApi again = open(PortraitFrameSelectionApi.class, mountain);
        View unlocked = cell(again, R.id.recycler_vertical, 5);
        assertEquals(View.GONE, unlocked.findViewById(R.id.locked_lightening).getVisibility());
        click(unlocked, R.id.roundedImageView);
        TestSupport.settle(1000);
        later();
        assertEquals(SERVER + "portrait_mountain_3.png", frameOf(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void landscapeListKeepsTheUnlockOfALandscapeCategory() {
        ActivityLandFrameSelection picker = open(ActivityLandFrameSelection.class, fromLandscapeEditor());
        // Row 5 of the landscape greenery list is locked until the rewarded ad is watched. The
        // reopened list then returns 3.webp with RESULT_OK, because fromLandscapeEditor set
        // openedForResult.
        click(cell(picker, R.id.rv_list_images_land_frame, 5), R.id.iv_img_frame_item);
        watchRewardedAd();

        ActivityLandFrameSelection again = open(ActivityLandFrameSelection.class, fromLandscapeEditor());
        click(cell(again, R.id.rv_list_images_land_frame, 5), R.id.iv_img_frame_item);
        TestSupport.settle(1000);
        later();
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        assertEquals(LAND_GREEN + "/3.webp", frameOf(shadowOf(again).getResultIntent()));
    }

    @Test
    public void unloadedFrameIsDownloadedFromTheDialogThenEdited() {
        // Marks mountain as already unlocked, so the tap skips the rewarded-ad dialog.
        PortraitFrameSelectionApi.isMountainRewardedWatched = true;
        PortraitFrameSelectionApi picker = open(PortraitFrameSelectionApi.class, fromCategories(PortraitCategories.class, 4));
        View cell = cell(picker, R.id.recycler_vertical, 5);
        // Cutting the server before the tap leaves the frame image unloaded, so the picker shows
        // its download dialog instead of opening the editor.
        serverDown();
        click(cell, R.id.roundedImageView);
        TestSupport.settle(1000);
        serverUp();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button download = dialog.findViewById(R.id.btn_download_frame);
        // The first tap downloads the frame once the server is back and relabels the button "Start
        // Editing". The second tap closes the dialog and opens the editor.
        click(download, 0);
        TestSupport.settle(1000);
        assertEquals("Start Editing", download.getText().toString());
        click(download, 0);
        later();
        assertFalse(dialog.isShowing());
        assertEquals(SERVER + "portrait_mountain_3.png", frameOf(shadowOf(picker).getNextStartedActivity()));
    }

    @Test
    public void bottomBannerShowsOnlineAndHidesOffline() {
        PortraitFrameSelectionApi online = open(PortraitFrameSelectionApi.class, fromCategories(PortraitCategories.class, 0));
        ViewGroup banner = online.findViewById(R.id.fl_banner_frame_recycler_new);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // A null active network makes the next picker see no connection. Its banner container must
        // then be gone instead of holding an AdView.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LandFrameSelectionApi offline = open(LandFrameSelectionApi.class, fromCategories(LandscapeCategories.class, 0));
        assertEquals(View.GONE, offline.findViewById(R.id.fl_banner_frame_recycler_new).getVisibility());
    }

    @Test
    public void editorsFramesToolGetsTheChosenFrameBack() {
        PortraitFrameSelectionApi picker = open(PortraitFrameSelectionApi.class, fromCategories(PortraitCategories.class, 0));
        click(cell(picker, R.id.recycler_vertical, 0), R.id.roundedImageView);
        PortraitBackgroundEditor editor = editorFrom(picker);
        // The editor's Frames tool must point the frames list at the greenery key through its
        // "activity" extra.
        Intent toFrames = framesTool(editor);
        assertEquals(PortraitCategoriesFrames.class.getName(), toFrames.getComponent().getClassName());
        assertEquals(Constants.portraitGreeneryFrames, toFrames.getStringExtra("activity"));

        PortraitCategoriesFrames frames = open(PortraitCategoriesFrames.class, toFrames);
        // Picking row 1 finishes the frames list with a result. The test hands that result to the
        // editor by hand through receiveResult, and the background then turns to
        // portrait_greenery_1's colour.
        click(cell(frames, R.id.recycler_vertical, 1), R.id.iv_img_frame_item);
        later();
        assertTrue(frames.isFinishing());
        shadowOf(editor).receiveResult(toFrames, shadowOf(frames).getResultCode(), shadowOf(frames).getResultIntent());
        TestSupport.settle(1000);
        assertEquals(serverColor("portrait_greenery_1"), centre(editor.bgImage.getBackground()));
    }

    @Test
    public void framesToolOfAMountainEditorListsServerFramesOnly() {
        PortraitFrameSelectionApi picker = open(PortraitFrameSelectionApi.class, fromCategories(PortraitCategories.class, 4));
        click(cell(picker, R.id.recycler_vertical, 0), R.id.roundedImageView);
        // Opened from a mountain editor, the frames list holds seven server frames. The last is
        // portrait_mountain_1.png, which shows newest-first order.
        List<DataSet> frames = open(PortraitCategoriesFrames.class, framesTool(editorFrom(picker))).mRecyclerViewItemsList;
        assertEquals(7, frames.size());
        assertEquals(SERVER + "portrait_mountain_1.png", frames.get(6).getImageURL());
    }

    @Test
    public void backLeavesTheListAndClearsItsResultMode() {
        // The editor as MainActivity's featured strip opens it: its category comes as "prefixActivity".
        Intent fromMain = new Intent(RuntimeEnvironment.getApplication(), PortraitBackgroundEditor.class)
                .putExtra("imagePath", new GetPacksData()).putExtra("cate_name", "Greenery").putExtra("port_frame", "port_green")
                .putExtra("CatItem", "191").putExtra("prefixActivity", Constants.portraitGreeneryFrames)
                .putExtra("firebase_event", "port_green_frame").putExtra("folderName", Constants.portraitGreeneryFramesAssetFolder)
                .putExtra("frameAssetPath", GREEN).putExtra("thumbAssetPath", GREEN);
        PortraitBackgroundEditor editor = Robolectric.buildActivity(PortraitBackgroundEditor.class, fromMain).setup().get();
        later();
        Intent toFrames = framesTool(editor);
        assertEquals(Constants.portraitGreeneryFrames, toFrames.getStringExtra("activity"));
        PortraitCategoriesFrames frames = open(PortraitCategoriesFrames.class, toFrames);
        // The frames list opened for a result has set the static flag on ActivityFrameSelection.
        // The back button must clear both this flag and the companion flag.
        assertTrue(ActivityFrameSelection.openedForResult);
        click(frames.findViewById(R.id.iv_back_actionbar_layout), 0);
        assertTrue(frames.isFinishing());
        assertFalse(PortraitCategoriesFrames.Companion.getOpenedForResult());
        assertFalse(ActivityFrameSelection.openedForResult);

        ActivityLandFrameSelection land = open(ActivityLandFrameSelection.class, fromLandscapeEditor());
        click(land.findViewById(R.id.iv_back_actionbar_layout), 0);
        assertTrue(land.isFinishing());
        assertFalse(ActivityLandFrameSelection.openedForResult);
    }

    /** The category screen's tap on its position-th category, as the intent it starts. */
    private static Intent fromCategories(Class<? extends Activity> screen, int position) {
        Activity categories = Robolectric.buildActivity(screen).setup().get();
        // Child id 0 taps the category row itself; the row's click starts the frame list, whose
        // intent is returned.
        click(cell(categories, R.id.rv_categories, position), 0);
        return shadowOf(categories).getNextStartedActivity();
    }

    /** What LandscapeBackgroundEditor's Frames tool sends when it was opened on landscape greenery. */
    private static Intent fromLandscapeEditor() {
        // Sets the flag the editor's Frames tool would set, because this intent is built by hand
        // and not started from an editor.
        ActivityLandFrameSelection.openedForResult = true;
        return new Intent().putExtra("activity", Constants.landGreeneryFrames).putExtra("cate_name", "Greenery")
                .putExtra("firebase_event", "land_green_frame").putExtra("folderName", Constants.landGreeneryFramesAssetFolder)
                .putExtra("frameAssetPath", LAND_GREEN).putExtra("thumbAssetPath", LAND_GREEN);
    }

    /** Lets the interstitial the picker showed close, then starts the editor the picker opens. */
    private static PortraitBackgroundEditor editorFrom(Activity picker) {
        // later passes the interstitial and click guards, so the editor start has been recorded
        // before it is read.
        later();
        Intent toEditor = shadowOf(picker).getNextStartedActivity();
        assertEquals(PortraitBackgroundEditor.class.getName(), toEditor.getComponent().getClassName());
        PortraitBackgroundEditor editor = Robolectric.buildActivity(PortraitBackgroundEditor.class, toEditor).setup().get();
        // Lets Glide and Volley load the frame into the new editor before the caller reads its
        // background.
        TestSupport.settle(1000);
        later();
        return editor;
    }

    private static Intent framesTool(PortraitBackgroundEditor editor) {
        // Row 1 of the editor's bottom tool list is the Frames tool, as
        // editorsFramesToolGetsTheChosenFrameBack asserts from the intent it starts.
        click(cell(editor, R.id.bottomRecyclerview, 1), 0);
        return shadowOf(editor).getNextStartedActivity();
    }

    private static void watchRewardedAd() {
        // Gives the unlock dialog time to appear before its watch button is looked up.
        TestSupport.settle(1000);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.watch_video), 0);
        TestSupport.settle(300);
        // The toast is the only sign checked that the rewarded callback ran.
        assertEquals("Frames Unlocked Successfully!", ShadowToast.getTextOfLatestToast());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Real time first, for the network and image threads; then later, for the delays on the
        // paused main looper.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.settle(1000);
        later();
        return activity;
    }

    /** Past the screens' 2 s click guard and 1.5 s banner delay, with background work posted back. */
    private static void later() {
        // idleFor moves the paused main looper's clock 2.1 s without real waiting, which is enough
        // for 2 s and 1.5 s delays. The settle then gives background threads 300 ms of real time
        // to post back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestSupport.settle(300);
    }

    private static View cell(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Scrolling, then measuring and laying the list out at 1000 by 1000 pixels, makes it bind
        // the row at position. Without that layout, findViewHolderForAdapterPosition can return
        // null and itemView would throw.
        list.scrollToPosition(position);
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view, int childId) {
        // Child id 0 means the view itself. performClick returns true only when a click listener
        // handled the tap, so tapping a view with no listener fails the test.
        assertTrue((childId == 0 ? view : view.findViewById(childId)).performClick());
    }

    private static String frameOf(Intent intent) {
        // Pickers and editors pass the chosen frame as a DataSet under "imagePath"; its image URL
        // identifies the frame.
        return ((DataSet) intent.getSerializableExtra("imagePath")).getImageURL();
    }

    /** The picker's list: frames by their file (server's or bundled folder's), ad rows as "ad". */
    private String names(Activity picker) throws Exception {
        // getDeclaredField looks on the picker's own class, so each picker class checked must
        // declare mRecyclerViewItemsList itself; setAccessible lets a private field be read.
        Field field = picker.getClass().getDeclaredField("mRecyclerViewItemsList");
        field.setAccessible(true);
        List<String> names = new ArrayList<>();
        for (Object item : (List<?>) field.get(picker))
            names.add(item instanceof DataSet ? ((DataSet) item).getImageURL().replace(SERVER, "").replace("file:///android_asset/frames/", "") : "ad");
        return names.toString();
    }

    private static int centre(Drawable drawable) {
        // A 20 by 20 ARGB bitmap is enough, because only the centre pixel of a single-colour image
        // is compared.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }

    /** The colour the API server stand-in paints a frame in. */
    private static int serverColor(String name) {
        // The hue is the low 16 bits of the name's hash code divided by 65536, giving a value in
        // [0, 1); for example, low bits of 0x4000 give hue 0.25. getRGB returns an opaque ARGB
        // int, the same form Bitmap.getPixel gives.
        return java.awt.Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f).getRGB();
    }

    /** Every HTTP connection goes to a proxy that refuses it, as if the server were down. */
    private static void serverDown() {
        // Loopback port 1 normally has no listener, so each connection is refused. The selector
        // stays in place until serverUp or the @After method restores the saved one.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }
}
