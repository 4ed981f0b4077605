package com.dravovio.emoji.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.splashexit.Splash_Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The launcher's pick opens the crop screen; the ratios; Save opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityV2Test {

    @After
    public void tearDown() {
        // The loader is a process-wide singleton; it is destroyed only if a test got far enough to
        // initialise it.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // croppedImage is static and also read by the editor, so clearing it keeps one test's crop
        // from reaching the next.
        BaseActivity.croppedImage = null;
    }

    /** A w x h PNG, left half red, right half blue. */
    static byte[] png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Filling blue, then clipping to x in [0, w/2) and filling red, gives for 240x120 red
        // columns 0 to 119 and blue columns 120 to 239.
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, w / 2, h);
        c.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect and the colours read back exactly.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static File pngFile(File file, int w, int h) throws Exception {
        // Creates the folder chain, which may not exist yet under external storage.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(w, h));
        }
        return file;
    }

    static File creation(String name) {
        // The same "Emoji Photo Editor" folder that EditActivityTest reads saved PNGs from.
        return new File(Environment.getExternalStorageDirectory(), "Emoji Photo Editor/" + name);
    }

    /** The app's FileProvider URI of file; the provider's static root cache is emptied first. */
    static Uri providerUri(File file) throws Exception {
        // The static field is reached by reflection, so getDeclaredField throws
        // NoSuchFieldException if the FileProvider in use has no field of that name; get(null)
        // reads it because it is static.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The authority must match a provider the app declares, and getUriForFile throws
        // IllegalArgumentException for a file outside that provider's configured roots.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "com.dravovio.emoji.photoeditor.provider", file);
    }

    /** Start -> the picker returns picked -> the crop screen the launcher starts, shown. */
    static CropActivityV2 pickAndCrop(Uri picked) {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        ShadowActivity shadow = shadowOf(splash);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // Delivers RESULT_OK with the picked URI as data to the splash; the crop intent it starts
        // in response is then taken as the next started activity.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropActivityV2.class.getName(), crop.getComponent().getClassName());
        // The splash's intent is passed unchanged, so the crop screen sees the same data and
        // extras as in the app.
        CropActivityV2 activity = Robolectric.buildActivity(CropActivityV2.class, crop).setup().visible().get();
        // Advances the paused main looper by one second, running work the activity posted or
        // delayed during start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The crop view sizes itself to the photo in onLayout; lay it out again at that size.
        activity.cropImageView.requestLayout();
        // A second idle lets the requested layout pass run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /**
     * Depth-first, in child order, this returns the first ImageView bitmap under view, or null
     * when there is none; a null makes assertPhotoShown fail on getWidth.
     */
    static Bitmap shown(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Bitmap b = shown(((ViewGroup) view).getChildAt(i));
                if (b != null) return b;
            }
        }
        return null;
    }

    static void assertPhotoShown(CropActivityV2 activity) {
        Bitmap b = shown(activity.cropImageView);
        // For a 240x120 source the shown bitmap must stay about 2:1, within 0.05, whatever scaling
        // was applied, and red 2 px from the left and blue 3 px from the right at mid height rule
        // out a rotated or mirrored image.
        assertEquals(2f, (float) b.getWidth() / b.getHeight(), 0.05f);
        assertEquals(Color.RED, b.getPixel(2, b.getHeight() / 2));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 3, b.getHeight() / 2));
    }

    @Test
    public void aPickedUriOrFilePathShowsThePhoto() throws Exception {
        // A content URI served by the app's own provider, as a gallery pick would return.
        Uri content = providerUri(pngFile(creation("picked.png"), 240, 120));
        assertPhotoShown(pickAndCrop(content));

        // A camera shot handed over as a file: loaded, then deleted.
        File shot = pngFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png"), 240, 120);
        assertPhotoShown(pickAndCrop(Uri.fromFile(shot)));
        assertFalse(shot.exists());
    }

    @Test
    public void eachRatioHighlightsOnlyItselfAndSetsTheCropRatio() throws Exception {
        Uri content = providerUri(pngFile(creation("picked.png"), 240, 120));
        CropActivityV2 a = pickAndCrop(content);
        // Only the BOLD bit of the style is compared, so a bold-italic label would also pass.
        assertEquals(Typeface.BOLD, a.tvFree.getTypeface().getStyle() & Typeface.BOLD);
        int accent = ContextCompat.getColor(a, R.color.colorAccent);
        // buttons, icons, labels and ratios are parallel arrays indexed the same way, with free
        // last at index 5.
        int[] buttons = {R.id.rl_ration_1_1, R.id.rl_ration_3_4, R.id.rl_ration_4_3, R.id.rl_ration_16_9,
                R.id.rl_ration_9_16, R.id.rl_ratio_free};
        ImageView[] icons = {a.iv1x1, a.iv3x4, a.iv4x3, a.iv16x9, a.iv9x16, a.ivFree};
        TextView[] labels = {a.tv1x1, a.tv3x4, a.tv4x3, a.tv16x9, a.tv9x16, a.tvFree};
        // Free: no fixed ratio, the window follows the 2:1 photo.
        float[] ratios = {1f, 3f / 4, 4f / 3, 16f / 9, 9f / 16, 2f};
        // Six clicks plus a first pass with no click, which checks the state the screen opens in.
        for (int k = -1; k < buttons.length; k++) {
            // k = -1: at start free alone is highlighted.
            int i = k < 0 ? 5 : k;
            // The k = -1 pass maps to index 5 without clicking anything.
            if (k >= 0) a.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (int j = 0; j < buttons.length; j++) {
                // A highlighted button has an accent SRC_ATOP filter on its icon and accent text
                // on its label; every other button must have neither. After clicking 16:9 (i = 3),
                // only j = 3 may match.
                assertEquals(i == j, new PorterDuffColorFilter(accent, PorterDuff.Mode.SRC_ATOP)
                        .equals(icons[j].getColorFilter()));
                assertEquals(i == j, labels[j].getCurrentTextColor() == accent);
            }
            RectF crop = a.cropImageView.getActualCropRect();
            // The crop rectangle is checked only after a click, within 0.05; for free the expected
            // 2 is the photo's 240/120.
            if (k >= 0) assertEquals(ratios[i], crop.width() / crop.height(), 0.05f);
        }
    }

    @Test
    public void saveOpensTheEditorWithTheCropAndCloseFinishes() throws Exception {
        Uri content = providerUri(pngFile(creation("picked.png"), 240, 120));
        CropActivityV2 a = pickAndCrop(content);
        // 1:1 is chosen first, so the crop handed on must be square.
        a.findViewById(R.id.rl_ration_1_1).performClick();
        a.saveBtn.performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The request code is asserted exactly as the activity passes it.
        assertEquals(1010, edit.requestCode);
        // The crop reaches the editor through the static field, not through the intent.
        Bitmap cropped = BaseActivity.croppedImage;
        assertEquals(cropped.getWidth(), cropped.getHeight());
        // Red near the left and blue near the right at mid height show the square spans both
        // halves of the photo.
        assertEquals(Color.RED, cropped.getPixel(2, cropped.getHeight() / 2));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 3, cropped.getHeight() / 2));
        a.closeBtn.performClick();
        assertTrue(a.isFinishing());
    }
}
