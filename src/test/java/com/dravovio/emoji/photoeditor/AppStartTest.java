/*
 * Finds the app's own MAIN/LAUNCHER activity through the package manager instead of naming a
 * class, starts it under Robolectric, checks that both start buttons are shown, and renders its
 * window into a 1080x1920 PNG. The test needs the manifest to declare exactly one launcher
 * activity in this package.
 */
package com.dravovio.emoji.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Starts the app as the launcher would (the activity the manifest names for MAIN/LAUNCHER) and
 * saves what its screen shows as target/screenshot-launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsAndShowsItsButtons() throws Exception {
        // setPackage limits resolution to this app, so launcher activities from other packages
        // known to the package manager are not counted.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Zero or several matches fail here, before Class.forName tries to load a name.
        assertEquals(1, launchers.size());
        Class<? extends Activity> launcher = Class.forName(launchers.get(0).activityInfo.name)
                .asSubclass(Activity.class);

        // visible() attaches the decor view to a window; without it isShown() would report false
        // for views that are otherwise visible.
        Activity activity = Robolectric.buildActivity(launcher).setup().visible().get();
        assertTrue(activity.findViewById(R.id.btn_start).isShown());
        assertTrue(activity.findViewById(R.id.btn_mycreation).isShown());

        View screen = activity.getWindow().getDecorView();
        // Measuring and laying out at EXACTLY 1080x1920 fixes the decor view to the bitmap's size,
        // so the whole screen is drawn into it whatever the emulated display is.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the test JVM's working directory, and
        // FileOutputStream throws if target/ does not exist.
        File file = new File("target/screenshot-launcher.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only a non-empty file is required; the image content itself is never compared.
        assertTrue(file.length() > 0);
    }
}
