/*
 * Launches the app once under Robolectric, with native graphics and a fixed 360x640dp xhdpi
 * screen. It then draws the window into a PNG and prints every visible non-empty text, depth
 * first. The launcher class comes from the manifest's launch intent rather than being named in
 * code, so changing the launcher needs no edit here. The server is started before the activity is
 * built, so requests made during setup can reach it.
 */
package com.landarel.backgroundremover.naturephotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way its host does (README: Start): the API server stand-in, then the launcher
 * activity from the manifest; saves its screen to target/screens/main.png and prints its texts.
 * Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails at once with a ClassCastException if the manifest's launcher is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the decor view is attached and laid
        // out before its size is read below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        TestSupport.settle(3000);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, and ARGB_8888 keeps full color and
        // alpha. A zero width or height would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File file = new File("target/screens/main.png");
        // mkdirs creates target/screens on the first run. Its result is ignored because the folder
        // may already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + ", screen saved to " + file.getPath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped, including any visible children of an invisible
        // parent.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
