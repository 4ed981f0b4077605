/*
 * Drives the editor's sticker and emoji features as a user would, in a real EditActivity under
 * Robolectric. openEditor seeds BaseActivity.croppedImage with a solid blue 400 x 300 photo, then
 * waits until the editor's asynchronous setup has created the sticker category adapter and the
 * crop-ratio helper. Helpers open menus, tap list items, send one- and two-finger touches and
 * sample drawable colours. Each test checks both the on-screen views and the entity objects that
 * record every sticker's state, and the last test reads the saved PNG to confirm that both layers
 * reach it. tearDown destroys the shared ImageLoader that the editor initialises.
 */
package editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.activity.BaseActivity;
import com.dravovio.emoji.photoeditor.activity.EditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.talletor.ClipArtView;
import editor.adapters.StickerAdapter;
import editor.adapters.StickerPackAdapter;

/** Stickers and emoji, run in the editor through its menus, lists, buttons and touches. */
@RunWith(RobolectricTestRunner.class)
public class StickerEmojiEditorTest {
    /**
     * The editor under test, rebuilt before every test by openEditor.
     */
    EditActivity a;

    @Before
    public void openEditor() {
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Solid blue lets the save test recognise photo pixels by exact colour.
        photo.eraseColor(Color.BLUE);
        BaseActivity.croppedImage = photo;
        a = Robolectric.buildActivity(EditActivity.class).setup().visible().get();
        // Both are created asynchronously, and the helpers below dereference them.
        idleUntil(() -> a.stickerCategoryAdapter != null && a.cropRatioHelper != null);
    }

    @After
    public void tearDown() {
        ImageLoader.getInstance().destroy();
    }

    /**
     * Polls up to 300 rounds: each round runs due main-looper tasks, sleeps 10 ms of real time so
     * background threads can post their results, then advances looper time by 100 ms to fire
     * delayed posts. It fails if the condition still does not hold, then drains the looper once
     * more.
     */
    void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
        ShadowLooper.idleMainLooper();
    }

    void menu(int id) {
        a.findViewById(id).performClick();
        // Advances a second of looper time so that delayed posts from the click have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void tap(AdapterView<?> list, int position) {
        // Passes the position as both index and id; getChildAt matches the position only while the
        // list shows from its first item.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    static void touch(View v, int action, float x, float y) {
        // A single-pointer event at view-local coordinates, with down and event times of 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The first finger at (140, 90), the second at (x, y + 90). */
    static MotionEvent two(int action, float x, float y) {
        // Pointer 0 keeps the default id 0, and pointer 1 is given id 1 so the two fingers are
        // distinct.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = 140;
        at[0].y = 90;
        at[1].x = x;
        // The 90 offset makes y relative to the first finger's row; for example, (240, 0) puts the
        // second finger 100 px to the right of the first.
        at[1].y = y + 90;
        // After the coordinates come meta state 0, button state 0, x and y precision 1, and device
        // id, edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static RelativeLayout.LayoutParams lp(View v) {
        // The cast holds only for views inside a RelativeLayout; their margins give the sticker's
        // place in its parent.
        return (RelativeLayout.LayoutParams) v.getLayoutParams();
    }

    static int centerPixel(Drawable d) {
        // Draws the drawable into a fixed 64 x 64 bitmap and samples the middle, so the colour
        // checks do not depend on the drawable's own size.
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, 64, 64);
        d.draw(new Canvas(b));
        return b.getPixel(32, 32);
    }

    ClipArtView addSticker(int category) {
        openCategory(category);
        return tapSticker();
    }

    void openCategory(int category) {
        menu(R.id.rl_stickers);
        tap(a.stickerCategoryList, category);
        ShadowLooper.idleMainLooper();
    }

    ClipArtView tapSticker() {
        tap(a.stickerGrid, 0);
        // The tapped sticker is appended as the layout's last child.
        ClipArtView s = (ClipArtView) a.addStickerLayout.getChildAt(a.addStickerLayout.getChildCount() - 1);
        // The sticker image loads asynchronously, so the test waits until its drawable is set.
        idleUntil(() -> s.image.getDrawable() != null);
        return s;
    }

    void placeEmoticon() {
        tap(a.emoticonList, 0);
        // The emoticon view has no width until its image is placed, so a positive width signals it
        // is ready.
        idleUntil(() -> a.emoticonView.getWidth() > 0);
    }

    @Test
    public void stickerCategoryFillsGridAndTappedStickerSitsAtDefaultPlace() throws Exception {
        openCategory(1);
        assertTrue(a.stickerGrid.isShown());
        // Category index 1 maps to the asset folder sticker_2.
        assertEquals("sticker_2", a.stickerAdapter.basePath);
        assertEquals(Arrays.asList(a.getAssets().list("sticker_2")), a.stickerAdapter.items);
        // Every asset in the folder gets a grid cell.
        assertEquals(a.stickerAdapter.items.size(), a.stickerGrid.getChildCount());
        ClipArtView s = tapSticker();
        assertFalse(a.stickerGrid.isShown()); // the tap closed the grid
        assertEquals("assets://sticker_2/" + a.stickerAdapter.items.get(0), s.clipArtEntity.imageUri);
        // default place: 40 % of the canvas, centred on it
        assertEquals(a.cropRatioHelper.toPixelsX(50), lp(s).leftMargin + s.getWidth() / 2f, 2);
        assertEquals(a.cropRatioHelper.toPixelsY(50), lp(s).topMargin + s.getHeight() / 2f, 2);
        assertTrue(s.isShown());
        assertEquals(64, ((BitmapDrawable) s.image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void stickerDragZoomRotateAreRecordedOnItsEntity() {
        ClipArtView s = addSticker(0);
        // Baseline margins taken before the drag.
        int left = lp(s).leftMargin, top = lp(s).topMargin;
        touch(s.image, MotionEvent.ACTION_DOWN, 100, 100);
        // A drag of (+10, -5) must shift the margins by the same amounts.
        touch(s.image, MotionEvent.ACTION_MOVE, 110, 95);
        assertEquals(left + 10, lp(s).leftMargin);
        assertEquals(top - 5, lp(s).topMargin);
        // The entity's layout params are updated in step with the view's.
        assertEquals(left + 10, s.clipArtEntity.getLayoutParams().leftMargin);
        // Lets the new layout run, so getWidth reflects it before the zoom step.
        ShadowLooper.idleMainLooper();

        int w = s.getWidth(), h = s.getHeight();
        touch(s.zoomButton, MotionEvent.ACTION_DOWN, 0, 0);
        // The assertions expect each dimension to grow by twice the drag: a drag of 30 adds 60 to
        // the width, and a drag of 40 adds 80 to the height.
        touch(s.zoomButton, MotionEvent.ACTION_MOVE, 30, 40);
        assertEquals(w + 60, lp(s).width, 2); // the split along the axes truncates
        assertEquals(h + 80, lp(s).height, 2);
        assertEquals(lp(s).width, s.clipArtEntity.getLayoutParams().width);
        ShadowLooper.idleMainLooper();
        // Once laid out, the view's width equals its params.
        assertEquals(lp(s).width, s.getWidth());

        int[] at = new int[2];
        a.addStickerLayout.getLocationOnScreen(at);
        // The sticker's centre in screen coordinates; the finger moves from 50 px right of the
        // centre to 50 px below it, which is a quarter turn.
        int cx = at[0] + lp(s).leftMargin + s.getWidth() / 2, cy = at[1] + lp(s).topMargin + s.getHeight() / 2;
        touch(s.rotateButton, MotionEvent.ACTION_DOWN, cx + 50, cy);
        touch(s.rotateButton, MotionEvent.ACTION_MOVE, cx, cy + 50);
        assertEquals(90f, s.getRotation(), 0.01f);
        assertEquals(90f, s.clipArtEntity.rotation, 0.01f);
    }

    @Test
    public void stickerFlipEditAndClose() {
        ClipArtView s = addSticker(0);
        // Controls are hidden first, so only the touch can bring the flip button back.
        s.hideControls();
        touch(s.image, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, s.flipButton.getVisibility());
        s.flipButton.performClick();
        // A flip mirrors the image with a 180° Y rotation, and the entity records flipped as 1.
        assertEquals(180f, s.image.getRotationY(), 0);
        assertEquals(1, s.clipArtEntity.flipped);

        s.editButton.performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        int green = centerPixel(s.image.getDrawable());
        // The first sticker is green-dominant at its centre, so tinting it white is a visible
        // change.
        assertTrue(Color.green(green) > Color.red(green));
        // The picker is confirmed without choosing a colour.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.WHITE, s.image.getTag()); // the picker's colour, white until touched
        assertEquals(Color.WHITE, centerPixel(s.image.getDrawable()));

        s.closeButton.performClick();
        // indexOfChild returns -1 once close has removed the sticker from the layout.
        assertEquals(-1, a.addStickerLayout.indexOfChild(s));
    }

    @Test
    public void emojiCategoryChangesListAndTappedEmoticonShowsWithTools() throws Exception {
        // Stickers are opened first, so the emoji click has to switch panels.
        menu(R.id.rl_stickers);
        menu(R.id.rl_emoji);
        assertTrue(a.emoticonLayout.isShown());
        assertEquals("emoticon", a.emoticonAdapter.assetFolder);
        tap(a.emojiCategoryList, 1);
        assertEquals("emoji_2", a.emoticonAdapter.assetFolder);
        assertEquals(Arrays.asList(a.getAssets().list("emoji_2")), a.emoticonAdapter.items);
        // No gesture tool exists until an emoticon has been placed.
        assertNull(a.gestureTool);

        tap(a.emoticonList, 1);
        idleUntil(() -> a.emoticonView.getWidth() > 0);
        assertTrue(a.emoticonView.isShown());
        assertTrue(EditActivity.emojiToolsLayout.isShown());
        for (int i = 0; i < 2; i++) { // only the tapped cell is highlighted
            // List children are only the visible cells, so the index is offset by the first
            // visible position.
            View cell = a.emoticonList.getChildAt(i - a.emoticonList.getFirstVisiblePosition());
            assertEquals(i == 1, ((ImageView) cell.findViewById(R.id.iv_back_select)).getDrawable() != null);
        }
        Bitmap shown = ((BitmapDrawable) a.emoticonView.getDrawable()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(a.getAssets().open("emoji_2/" + a.emoticonAdapter.items.get(1)));
        // The centre pixel matches the asset decoded directly, which confirms the tapped item's
        // image is the one shown.
        assertEquals(asset.getPixel(32, 32), shown.getPixel(32, 32));
        // The gesture tool works on the same bitmap object the view displays.
        assertSame(shown, a.gestureTool.bitmap);

        // A selected index handed to the category adapters marks that cell.
        for (BaseAdapter adapter : new BaseAdapter[]{
                new StickerAdapter(a, a.emojiCategoryAdapter.items, "emoji", 1),
                new StickerPackAdapter(a, a.stickerCategoryAdapter.items, "sticker", 1)}) {
            // Each adapter is given index 1 as selected, so only cell 1 should carry the selection
            // drawable.
            for (int i = 0; i < 2; i++) {
                View cell = adapter.getView(i, null, a.emojiCategoryList);
                assertEquals(i == 1, ((ImageView) cell.findViewById(R.id.iv_back_select)).getDrawable() != null);
            }
        }
    }

    @Test
    public void emoticonToolsEraseFadeBlurAndOneFingerDrag() {
        placeEmoticon();
        GestureTool tool = a.gestureTool;
        // The eraser size starts at the seek bar's current progress.
        assertEquals(a.emojiEraserSeekBar.getProgress(), tool.eraserSize, 0);
        a.findViewById(R.id.emoji_eraser).performClick();
        // Judging by these assertions, the tool modes are 1 for erase, 2 for opacity and 3 for
        // blur.
        assertEquals(1, tool.mode);
        assertTrue(a.emojiEraserPanel.isShown());
        a.emojiEraserSeekBar.setProgress(6);
        assertEquals(6f, tool.eraserSize, 0);
        // The pixel is opaque before any erasing.
        assertEquals(255, Color.alpha(tool.bitmap.getPixel(20, 32)));
        touch(a.emoticonView, MotionEvent.ACTION_DOWN, 20, 32);
        // With size 6, a stroke from x 20 to x 44 along y 32 clears both ends, while (32, 45), 13
        // px below the stroke, stays opaque.
        touch(a.emoticonView, MotionEvent.ACTION_MOVE, 44, 32);
        assertEquals(0, Color.alpha(tool.bitmap.getPixel(20, 32)));
        assertEquals(0, Color.alpha(tool.bitmap.getPixel(44, 32)));
        assertEquals(255, Color.alpha(tool.bitmap.getPixel(32, 45))); // away from the finger
        assertEquals(0, a.emoTouchLayout.getTranslationX(), 0); // erasing does not move it

        a.findViewById(R.id.emoji_opacity).performClick();
        assertEquals(2, tool.mode);
        a.emojiOpacitySeekBar.setProgress(40);
        // Opacity progress 40 becomes alpha 0.4, that is, progress / 100.
        assertEquals(0.4f, a.emoticonView.getAlpha(), 0.001f);

        a.findViewById(R.id.emoji_blur).performClick();
        assertEquals(3, tool.mode);
        a.emojiBlurSeekBar.setProgress(50);
        assertNotSame(tool.bitmap, tool.shownBitmap); // the renderer's output is shown
        assertSame(tool.shownBitmap, ((BitmapDrawable) a.emoticonView.getDrawable()).getBitmap());
        assertTrue(tool.shownBitmap.sameAs(tool.bitmap)); // the stand-in renderer leaves it as is
        a.emojiBlurSeekBar.setProgress(0);
        // Progress 0 returns to showing the unprocessed bitmap itself.
        assertSame(tool.bitmap, tool.shownBitmap);

        touch(a.emoticonView, MotionEvent.ACTION_DOWN, 100, 100);
        // Outside erase mode, a one-finger drag of (+40, -10) translates the whole touch layer by
        // the same amounts.
        touch(a.emoticonView, MotionEvent.ACTION_MOVE, 140, 90);
        assertEquals(40f, a.emoTouchLayout.getTranslationX(), 0); // its layer, which would clip it
        assertEquals(-10f, a.emoTouchLayout.getTranslationY(), 0);
        // a second finger: spread from 100 to 200 px apart and turned a quarter
        a.emoticonView.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 240, 0));
        // Relative to the first finger at (140, 90), the second finger's offset goes from (100, 0)
        // to (0, 200): the distance doubles, so the scale is 2, and the direction turns 90°.
        a.emoticonView.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 140, 200));
        assertEquals(2f, a.emoTouchLayout.getScaleX(), 0.001f);
        assertEquals(90f, a.emoTouchLayout.getRotation(), 0.001f);
    }

    @Test
    public void savedPngHoldsStickerAndEmoticon() throws Exception {
        placeEmoticon();
        touch(a.emoticonView, MotionEvent.ACTION_DOWN, 100, 100);
        // Shifts the emoticon layer 80 px left before the sticker is added.
        touch(a.emoticonView, MotionEvent.ACTION_MOVE, 20, 100);
        ClipArtView s = addSticker(0);
        // The sticker's centre in its parent's coordinates.
        int sx = s.getLeft() + s.getWidth() / 2, sy = s.getTop() + s.getHeight() / 2;
        View emo = a.emoTouchLayout;
        // x includes the layer's drag translation through getX; y uses getTop because this drag
        // moved only x.
        int ex = (int) emo.getX() + a.emoticonView.getLeft() + 32, ey = emo.getTop() + a.emoticonView.getTop() + 32;

        // listFiles()[0] below takes the first file in this external-storage folder as the saved
        // PNG.
        File folder = new File(Environment.getExternalStorageDirectory(), "Emoji Photo Editor");
        a.findViewById(R.id.iv_done).performClick();
        idleUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null); // started once the PNG is written
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(folder.listFiles()[0]));
        // The PNG matches the resize layout's width, so layout coordinates can be used as pixel
        // positions.
        assertEquals(a.resizeLayout.getWidth(), png.getWidth());
        int sticker = png.getPixel(sx, sy), emoticon = png.getPixel(ex, ey), photo = png.getPixel(2, 2);
        // Photo pixels stay exactly blue, the sticker's centre is green-dominant and the
        // emoticon's sample point is red-dominant.
        assertEquals(Color.BLUE, photo);
        assertTrue(Color.green(sticker) > 100 && Color.blue(sticker) < 100);
        assertTrue(Color.red(emoticon) > 200 && Color.blue(emoticon) < 100);
    }
}
