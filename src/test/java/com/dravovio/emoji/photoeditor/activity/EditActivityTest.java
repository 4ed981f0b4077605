/*
 * Opens the editor on an 800x400 all-red bitmap placed in BaseActivity.croppedImage, as the crop
 * screen would, and exercises its panels through clicks, list picks and raw touch events.
 * AsyncTasks are forced to run inline, and settle() follows every interaction so the next tap is
 * accepted. Results are read from the activity's fields and from the bitmap on gestureView. The
 * statics are cleared after each test so no bitmap reaches the next one.
 */
package com.dravovio.emoji.photoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.dravovio.emoji.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import imagefilter.BrightnessFilter;
import imagefilter.FilterGroupBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/** The editor with a cropped 800x400 red photo: its screen, panels, effects, ratio, layers, back and Done. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // a phone's screen: the canvas area is taller than wide
public class EditActivityTest {
    private EditActivity a;

    @Before
    public void open() {
        // Paused-mode AsyncTasks now run on the calling thread at execute time, so their results
        // are delivered once the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Bitmap photo = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // The editor reads its photo from this static, so it must be set before buildActivity.
        BaseActivity.croppedImage = photo;
        a = Robolectric.buildActivity(EditActivity.class).setup().get();
        settle();
    }

    @After
    public void close() {
        ImageLoader.getInstance().destroy();
        // The chained assignment nulls both statics.
        BaseActivity.croppedImage = EditActivity.sourceBitmap = null;
    }

    /** Runs posted work and layout, and lets the 1 s click lock expire. */
    private static void settle() {
        // 1100 ms is just over the one-second lock, so back-to-back tap() calls are not dropped.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    private void tap(int id) {
        a.findViewById(id).performClick();
        settle();
    }

    private static void pick(AdapterView<?> list, int position) {
        // Passing a null view and the position as id calls the item-click listener directly,
        // without needing the item laid out.
        list.performItemClick(null, position, position);
        settle();
    }

    private static void touch(View v, int action, float x, float y) {
        // dispatchTouchEvent on v itself makes x and y v-local coordinates.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Bitmap bitmapOf(ImageView v) {
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private Bitmap shown() {
        return bitmapOf(a.gestureView);
    }

    /** How far the centre of the preview is from the photo's red. */
    private int tint() {
        // Samples photo pixel (400, 200), the centre of 800x400. Pure red gives 255 - 255 + 0 + 0
        // = 0, and any layer that lowers red or adds green or blue raises the result.
        int c = shown().getPixel(400, 200);
        return 255 - Color.red(c) + Color.green(c) + Color.blue(c);
    }

    @Test
    public void opensOnTheEmojiPanelWithThePhotoFitted() throws Exception {
        // The emoji panel is open at start without any tap.
        assertSame(a.emoticonLayout, a.activePanel);
        assertEquals(View.VISIBLE, a.emoticonLayout.getVisibility());
        assertEquals(a.getString(R.string.emoticone), a.titleView.getText().toString());
        assertEquals(View.GONE, EditActivity.emojiToolsLayout.getVisibility());
        int w = a.mainLayout.getWidth();
        assertEquals(w, a.resizeLayout.getWidth()); // 800x400 fitted to the width: w x w/2
        assertEquals(w / 2, a.resizeLayout.getHeight());
        // With no effect applied, the preview is the very source bitmap instance, not a copy.
        assertSame(EditActivity.sourceBitmap, shown());
        assertTrue(a.cropRatioHelper != null);

        View screen = a.getWindow().getDecorView();
        // The screenshot takes the decor view's current size, which follows the w360dp-h640dp
        // qualifiers.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot-editor.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void eachBottomMenuOpensItsPanelAndASecondTapClosesIt() {
        // Opens fx; the next click comes within the lock and must leave fx active.
        a.fxMenu.performClick();
        a.frameMenu.performClick(); // within the click lock: dropped
        settle();
        assertSame(a.fxLayout, a.activePanel);
        // Pairs of menu button id and the panel id it opens.
        int[][] menus = {{R.id.rl_fx, R.id.layout_fx}, {R.id.rl_emoji, R.id.layout_emoticon},
                {R.id.rl_stickers, R.id.layout_stickers}, {R.id.rl_instagram, R.id.layout_ratio},
                {R.id.rl_frame, R.id.layout_frame}, {R.id.rl_texture, R.id.layout_light},
                {R.id.rl_overlays, R.id.layout_overlay}, {R.id.rl_text, R.id.layout_text}};
        for (int[] m : menus) {
            View panel = a.findViewById(m[1]);
            // fx is already open from the first tap, and tapping it again would close it, so the
            // tap is skipped for that menu.
            if (a.activeMenu != a.findViewById(m[0]))
                tap(m[0]);
            assertSame(a.findViewById(m[0]), a.activeMenu);
            assertSame(panel, a.activePanel);
            assertEquals(View.VISIBLE, panel.getVisibility());
            // menuState 1 means a panel is open, 0 none, and 2 a sub-panel, as the back test
            // shows.
            assertEquals(1, a.menuState);
            tap(m[0]);
            assertNull(a.activeMenu);
            assertNull(a.activePanel);
            assertEquals(View.GONE, panel.getVisibility());
            // The message is the button's resource name, so a failure names the menu.
            assertEquals(a.getResources().getResourceEntryName(m[0]), 0, a.menuState);
        }
    }

    @Test
    public void anEffectParsesItsConfigAndNoneClearsIt() {
        tap(R.id.rl_fx);
        // Position 0 is the "none" entry; 1 is the first real effect.
        pick(a.fxList, 1);
        assertEquals(1, a.fxAdapter.selectedIndex);
        assertTrue(a.effectConfig.getFilters().get(1) instanceof BrightnessFilter); // config/1_warm.json
        // The parsed config must sit inside the active filter group.
        assertTrue(((FilterGroupBase) a.activeFilterGroup).getFilters().contains(a.effectConfig));
        Bitmap rendered = shown();
        assertSame(a.filteredBitmap, rendered);
        // Rendering an effect yields a new bitmap, distinct from the source.
        assertNotSame(EditActivity.sourceBitmap, rendered);

        pick(a.fxList, 0);
        assertNull(a.effectConfig);
        assertTrue(((FilterGroupBase) a.activeFilterGroup).getFilters().isEmpty());
        // Choosing none renders again into a fresh filteredBitmap rather than keeping the previous
        // one.
        assertNotSame(rendered, shown());
        assertSame(a.filteredBitmap, shown());
    }

    @Test
    public void aFrameIsDrawnOverThePreview() {
        tap(R.id.rl_frame);
        pick(a.frameList, 1);
        // The frame is composited at the photo's 800 px width, not at view size.
        assertEquals(800, shown().getWidth());
        // The frame changes the corner but leaves the centre red, so it covers only the edges.
        assertTrue(shown().getPixel(0, 0) != Color.RED);
        assertEquals(Color.RED, shown().getPixel(400, 200));
        pick(a.frameList, 0);
        assertNull(a.frameBitmap);
        assertEquals(Color.RED, shown().getPixel(0, 0));
    }

    @Test
    public void lightAndOverlayShowOverThePhotoAndTheirSeekBarsSetTheirStrength() {
        // Each row holds the menu id, its list, its seek-bar layout and its seek bar, so both
        // layers run the same steps.
        Object[][] layers = {{R.id.rl_texture, a.lightList, a.opacityLayout, a.opacitySeekBar},
                {R.id.rl_overlays, a.overlayList, a.overlayLayout, a.overlaySeekBar}};
        for (Object[] layer : layers) {
            tap((Integer) layer[0]);
            View seekLayout = (View) layer[2];
            assertEquals(View.GONE, seekLayout.getVisibility());
            pick((AdapterView<?>) layer[1], 1);
            assertEquals(View.VISIBLE, seekLayout.getVisibility());
            // Strength straight after picking, before any drag.
            int full = tint();
            assertTrue(full > 0);

            SeekBar bar = (SeekBar) layer[3]; // dragged by the user to levels 1, 3 and 4 of 6
            // Indexed by level, so only 1, 3 and 4 are filled.
            int[] strength = new int[5];
            for (int level : new int[] {1, 3, 4}) {
                // Level 3 on a 600 px track with no padding lands at x = 300. getProgress must
                // then equal the level, which needs a maximum of 6.
                float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * level / 6f;
                // A down and up at the same x sets the progress with a single tap on the track.
                touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
                touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
                settle();
                assertEquals(level, bar.getProgress());
                strength[level] = tint();
            }
            // Strength rises with level and level 4 stays below the strength shown right after
            // picking.
            assertTrue(strength[1] > 0 && strength[1] < strength[3]);
            assertTrue(strength[4] > strength[3] && strength[4] < full);

            pick((AdapterView<?>) layer[1], 0);
            assertEquals(View.GONE, seekLayout.getVisibility());
            // Picking none removes the layer, bringing the centre back to pure red.
            assertEquals(0, tint());
        }
    }

    @Test
    public void ratioMenuPaintsTheBlurredBackgroundAndLaysOutTheCanvas() {
        tap(R.id.rl_instagram);
        assertSame(a.ratioLayout, a.activePanel);
        // The blurred background is a new bitmap, and blurring uniform red still gives red at the
        // centre.
        Bitmap background = bitmapOf(a.backgroundImageView);
        assertNotSame(EditActivity.sourceBitmap, background);
        assertEquals(Color.RED, background.getPixel(400, 200));
        int w = a.mainLayout.getWidth();
        // Square, then the photo's own 2:1, then square again; the canvas width stays the main
        // layout's width.
        tap(R.id.ll_ratio_insta);
        assertEquals(w, a.resizeLayout.getWidth());
        assertEquals(w, a.resizeLayout.getHeight());
        tap(R.id.ll_ratio_original);
        assertEquals(w / 2, a.resizeLayout.getHeight());
        tap(R.id.ll_ratio_rectangle);
        assertEquals(w, a.resizeLayout.getHeight());
        assertEquals(View.VISIBLE, a.moveImageView.getVisibility());
        Bitmap cut = shown(); // the blurred square with a window inset by 1/8
        assertSame(a.cutoutBitmapTmp, cut);
        // The centre lies in the transparent window. x = w/16 is inside the 1/8 border, which is
        // opaque; for w = 1080 that is 67 < 135.
        assertEquals(0, Color.alpha(cut.getPixel(w / 2, w / 2)));
        assertEquals(255, Color.alpha(cut.getPixel(w / 16, w / 2)));
    }

    @Test
    public void anOvalSizeThenATouchCutsTheCircleAtTheTouchAndResetRemovesIt() {
        tap(R.id.rl_instagram);
        tap(R.id.ll_oval_xs);
        // The scale is view pixels per photo pixel; a 1080 px view gives 1.35, and a radius of 100
        // view pixels is about 74 photo pixels.
        float scale = a.gestureView.getWidth() / 800f;
        assertEquals(100 / scale, a.ovalRadius, 0.01f);
        // View point (100·scale, 200·scale) maps to photo pixel (100, 200).
        touch(a.gestureView, MotionEvent.ACTION_DOWN, 100 * scale, 200 * scale);
        settle();
        Bitmap layer = a.gestureBitmap; // photo pixel (100, 200), radius 100 / scale
        int r = Math.round(a.ovalRadius);
        assertEquals(0, Color.alpha(layer.getPixel(100, 200)));
        // 10 px inside the radius must be cut and 10 px outside must stay opaque, along the x
        // axis.
        assertEquals(0, Color.alpha(layer.getPixel(100 + r - 10, 200)));
        assertEquals(255, Color.alpha(layer.getPixel(100 + r + 10, 200)));
        assertSame(a.cutoutBitmap, shown());

        // Reset drops the cutout, leaves crop mode and shows the filtered bitmap again.
        tap(R.id.ll_oval_reset);
        assertNull(a.cutoutBitmap);
        assertFalse(a.cropMode);
        assertSame(a.filteredBitmap, shown());
    }

    @Test
    public void holdingOriginalShowsTheSource() {
        // The source shows only while held; release sets INVISIBLE rather than GONE.
        touch(a.originalImageView, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.VISIBLE, a.gestureOriginalView.getVisibility());
        assertSame(EditActivity.sourceBitmap, bitmapOf(a.gestureOriginalView));
        touch(a.originalImageView, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.INVISIBLE, a.gestureOriginalView.getVisibility());
    }

    @Test
    public void backClosesTheSubPanelThenThePanelThenTheEditor() {
        a.closeView.performClick(); // close shuts the emoji panel opened at start
        assertNull(a.activePanel);
        assertEquals(0, a.menuState);
        tap(R.id.rl_text);
        // Add text opens the font sub-panel, raising menuState to 2.
        tap(R.id.ll_addtext);
        assertEquals(2, a.menuState);
        assertEquals(View.VISIBLE, a.fontList.getVisibility());
        // Back steps down one level at a time: sub-panel, then panel, then the editor itself.
        a.backView.performClick();
        assertEquals(View.GONE, a.fontList.getVisibility());
        assertEquals(1, a.menuState);
        assertSame(a.textPanel, a.activePanel);
        a.backView.performClick();
        assertEquals(0, a.menuState);
        assertNull(a.activePanel);
        assertEquals(View.GONE, a.textPanel.getVisibility());
        assertEquals(a.getString(R.string.editor), a.titleView.getText().toString());
        assertFalse(a.isFinishing());
        a.backView.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void doneWritesThePngOfTheCanvasAndStartsSaveActivity() throws Exception {
        // settle() is needed so the inline save task's result, posted to the main looper, runs.
        a.doneView.performClick();
        settle();
        File[] files = new File(Environment.getExternalStorageDirectory(), "Emoji Photo Editor").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(files[0]));
        // The PNG has the canvas layout's size, not the photo's 800x400.
        assertEquals(a.resizeLayout.getWidth(), saved.getWidth());
        assertEquals(a.resizeLayout.getHeight(), saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), next.intent.getComponent().getClassName());
        // The saved path goes on in the "picture_path" extra, and the request code is asserted
        // exactly.
        assertEquals(files[0].getAbsolutePath(), next.intent.getStringExtra("picture_path"));
        assertEquals(101, next.requestCode);
        // The progress dialog must be closed once saving has finished.
        assertFalse(a.progressDialog.isShowing());
    }
}
