/*
 * Starts MainActivity from the package's launch intent under Robolectric and checks where each of
 * its controls leads. The controls covered are the featured frames, the permission requests, the
 * category and frame lists, the pro offer, the bottom bar, the back dialog, the native ad, the
 * other tools and the daily reminder. startMain can grant the media permissions before the build.
 * follow takes the next started intent, checks its target, and builds and settles that screen. The
 * ad counter and interstitial are held in the AppUtils singleton across tests, so each test clears
 * them first.
 */
package com.landarel.backgroundremover.naturephotoframe.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.landarel.backgroundremover.naturephotoframe.R;
import com.landarel.backgroundremover.naturephotoframe.TestSupport;
import com.landarel.backgroundremover.naturephotoframe.classes.Constants;
import com.landarel.backgroundremover.naturephotoframe.editors.PhotoMixer;
import com.landarel.backgroundremover.naturephotoframe.editors.PortraitBackgroundEditor;
import com.landarel.backgroundremover.naturephotoframe.model.GetPacksData;
import com.landarel.backgroundremover.naturephotoframe.offlineNotification.NotificationReceiver;
import com.landarel.backgroundremover.naturephotoframe.utils.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs, each from MainActivity as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The set startMain(true) grants, and the exact set a tap without permission must request.
     */
    private static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_MEDIA_LOCATION};
    /**
     * The action of the intent Robolectric records as started when an activity requests
     * permissions.
     */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        // A count or interstitial left by an earlier test would change whether a tap waits for an
        // ad.
        AppUtils.INSTANCE.setAdcounter(0);
        AppUtils.INSTANCE.setMInterstitialAd(null);
    }

    private MainActivity startMain(boolean permitted) {
        if (permitted) shadowOf(app).grantPermissions(MEDIA);
        // Resolves the manifest's launcher activity, so MainActivity starts with the same intent
        // the launcher would send.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TestSupport.settle(300);
        return main;
    }

    /**
     * The settle time depends on the screen, for example 1000 ms for an editor that loads a frame
     * and 200 ms for simpler screens.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> screen, long settle) {
        Intent next = assertOpens(screen, shadowOf(from).getNextStartedActivity());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        TestSupport.settle(settle);
        return activity;
    }

    private static Intent assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    private static void tapFrame(MainActivity main, int position) {
        RecyclerView strip = main.findViewById(R.id.rv_nature_main);
        // No explicit layout is done here; the strip's rows are expected to be bound after setup
        // and the settle in startMain.
        strip.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_frame_item_main).performClick();
    }

    @Test
    public void featuredFrameOpensEditorOnIt_laterTapsAfterTheInterstitial() {
        MainActivity main = startMain(true);
        tapFrame(main, 0);
        // The first tap opens the editor at once, on bundled frame 1.webp, with its background
        // already drawn as a BitmapDrawable.
        PortraitBackgroundEditor editor = follow(main, PortraitBackgroundEditor.class, 1000);
        GetPacksData frame = (GetPacksData) editor.getIntent().getSerializableExtra("imagePath");
        assertEquals("file:///android_asset/" + Constants.portraitMainFramesAssetFolder + "/1.webp", frame.getPackFile());
        assertTrue(editor.bgImage.getBackground() instanceof BitmapDrawable);

        tapFrame(main, 1);
        // The second tap waits behind the interstitial; the editor for 2.webp opens only after 200
        // ms of settling, and the ad counter is back at 0.
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.settle(200);
        Intent afterAd = assertOpens(PortraitBackgroundEditor.class, shadowOf(main).getNextStartedActivity());
        assertTrue(((GetPacksData) afterAd.getSerializableExtra("imagePath")).getPackFile().endsWith("/2.webp"));
        assertEquals(0, AppUtils.INSTANCE.getAdcounter());
    }

    @Test
    public void withoutPermissionTapAsksForTheSetThatIsChecked() {
        MainActivity main = startMain(false);
        tapFrame(main, 0);
        // Without the grant, the tap requests permissions with code 100 and the two media
        // permissions. Granting exactly that set lets the same tap open the editor.
        assertEquals(ASK, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertArrayEquals(MEDIA, asked.requestedPermissions);

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        tapFrame(main, 0);
        assertOpens(PortraitBackgroundEditor.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void portraitAndLandscapeListTheirCategoriesAndOpenTheirFrameLists() {
        MainActivity main = startMain(true);
        main.findViewById(R.id.iv_portrait_main).performClick();
        // Portrait lists 6 categories and landscape 7. In both, the first is Greenery, and tapping
        // it starts that orientation's frame list.
        Intent frames = pickGreenery(follow(main, PortraitCategories.class, 500), 6);
        assertFrameList(frames, PortraitFrameSelectionApi.class, Constants.portraitGreeneryFrames, Constants.portraitGreeneryFramesAssetFolder);
        main.findViewById(R.id.iv_land_main).performClick();
        frames = pickGreenery(follow(main, LandscapeCategories.class, 500), 7);
        assertFrameList(frames, LandFrameSelectionApi.class, Constants.landGreeneryFrames, Constants.landGreeneryFramesAssetFolder);
    }

    private static Intent pickGreenery(Activity categories, int count) {
        RecyclerView list = categories.findViewById(R.id.rv_categories);
        assertEquals(count, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Greenery", text(first, R.id.tv_category_name));
        first.performClick();
        return shadowOf(categories).getNextStartedActivity();
    }

    /** The extras the frame lists read (getExtras().getString). */
    private static void assertFrameList(Intent intent, Class<? extends Activity> screen, String key, String folder) {
        assertOpens(screen, intent);
        assertEquals(key, intent.getStringExtra("activity"));
        assertEquals("Greenery", intent.getStringExtra("cate_name"));
        assertEquals(folder, intent.getStringExtra("folderName"));
        // The frame and thumbnail paths both point at the same bundled folder under the asset URL.
        assertEquals("file:///android_asset/" + folder, intent.getStringExtra("frameAssetPath"));
        assertEquals("file:///android_asset/" + folder, intent.getStringExtra("thumbAssetPath"));
    }

    @Test
    public void viewAllOpensTheGreeneryFrames() {
        MainActivity main = startMain(true);
        main.findViewById(R.id.tv_view_all_nature_main).performClick();
        // View all skips the categories and opens the greenery frames list directly, with the same
        // extras a category tap sends.
        assertFrameList(shadowOf(main).getNextStartedActivity(), PortraitCategoriesFrames.class,
                Constants.portraitGreeneryFrames, Constants.portraitGreeneryFramesAssetFolder);
    }

    @Test
    public void proOfferBuyIsAnsweredUnpaidAndNoFlagChanges() {
        MainActivity main = startMain(true);
        main.findViewById(R.id.proIconImageView).performClick();
        ProActivity pro = follow(main, ProActivity.class, 200);
        pro.findViewById(R.id.btn_pro_buy).performClick();
        // The buy tap ends in the purchase-failed toast, and neither purchase flag is set
        // afterwards.
        assertEquals(pro.getString(R.string.scr_pro_purchase_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(main.getPrefForInAPPPurchase("inApp") || main.getPrefForInAPPPurchaseProVersion("proVersion"));
    }

    @Test
    public void bottomBarSharesRatesAndOpensPrivacy() {
        MainActivity main = startMain(true);
        AHBottomNavigation bar = main.findViewById(R.id.bottom_navigation_main);
        // Bottom bar positions 0, 1 and 2 are share, rate and privacy. Rate opens the app's store
        // page, and privacy opens the URL in the privacy_policy string.
        bar.getViewAtPosition(0).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        bar.getViewAtPosition(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        bar.getViewAtPosition(2).performClick();
        assertEquals(main.getString(R.string.privacy_policy), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void backAsksLeaveOrStay_unlessInAppIsSet() {
        MainActivity main = startMain(true);
        // The negative button keeps the activity open and the positive one finishes it. settle(0)
        // only idles the main looper once, so the dialog's click can run.
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.settle(0);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(0);
        assertTrue(main.isFinishing());

        // With the inApp flag set, back finishes at once. The latest dialog is unchanged, which
        // shows that no leave-or-stay dialog was shown.
        app.getSharedPreferences("inAppPurchase", Context.MODE_PRIVATE).edit().putBoolean("inApp", true).commit();
        MainActivity paid = startMain(true);
        android.app.Dialog last = ShadowDialog.getLatestDialog();
        paid.onBackPressed();
        assertTrue(paid.isFinishing());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void nativeAdFillsTheSlot_noAdWithAPurchaseFlag() {
        MainActivity main = startMain(true);
        View ad = ((ViewGroup) main.findViewById(R.id.fl_adplace_main_new)).getChildAt(0);
        // The values come from the test native ad loaded into the slot; the upgrade icon stays
        // hidden while ads show.
        assertEquals("Test Ad headline|Test Ad body|Open",
                text(ad, R.id.ad_headline) + "|" + text(ad, R.id.ad_body) + "|" + text(ad, R.id.ad_call_to_action));
        assertEquals(View.GONE, main.findViewById(R.id.iv_upr_main).getVisibility());

        // Clears any interstitial loaded by the first start, so the null check below covers only
        // the start with the pro flag set.
        AppUtils.INSTANCE.setMInterstitialAd(null);
        app.getSharedPreferences("inAppPurchaseProVersion", Context.MODE_PRIVATE).edit().putBoolean("proVersion", true).commit();
        MainActivity paid = startMain(true);
        assertEquals(0, ((ViewGroup) paid.findViewById(R.id.fl_adplace_main_new)).getChildCount());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.iv_upr_main).getVisibility());
        assertNull(AppUtils.INSTANCE.getMInterstitialAd());
    }

    @Test
    public void pipPhotoMixerAndCreationsOpenBehindThePermissionCheck() {
        MainActivity asking = startMain(false);
        asking.findViewById(R.id.tv_pip_main).performClick();
        // Without the grant, the PIP tap asks for permission with code 100 and does not open PIP.
        // With the grant, all three tools open.
        assertEquals(ASK, shadowOf(asking).getNextStartedActivity().getAction());
        assertEquals(100, shadowOf(asking).getLastRequestedPermission().requestCode);

        MainActivity main = startMain(true);
        main.findViewById(R.id.tv_pip_main).performClick();
        follow(main, pip_bgs.class, 200);
        main.findViewById(R.id.tv_mixer_main).performClick();
        follow(main, PhotoMixer.class, 200);
        main.findViewById(R.id.tv_creations_main).performClick();
        follow(main, MyCreationsActivity.class, 200);
    }

    @Test
    public void appStartSetsTheDailyReminderThatOpensMain() {
        // No activity is built in this test, so the alarm checked here was scheduled during
        // application start-up.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        long wait = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // The first trigger must fall within one day of now. The lower bound allows up to a second
        // in the past for time spent during start-up.
        assertTrue(wait > -1000 && wait <= AlarmManager.INTERVAL_DAY);
        assertOpens(NotificationReceiver.class, shadowOf(alarm.operation).getSavedIntent());

        // Firing delivers the saved broadcast to NotificationReceiver, whose notification must
        // open MainActivity when tapped.
        alarms.fireAlarm(alarm);
        TestSupport.settle(100);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertOpens(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent());
    }
}
