/*
 * Drives a real ClipArtView inside a RelativeLayout of a visible activity, using a converter for a
 * 200 x 100 canvas. sticker builds an entity with a 100 x 80 one-colour picture, adds the view and
 * idles the main looper so posted work runs before the asserts. The tests trace each rule through
 * exact numbers: percent placement with a 12 dp padding, the drag and zoom limits, the portrait
 * fit, flip toggling, when close removes the view, and the grey-then-colour tint.
 */
package app.talletor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import editor.ClipArtHandler;
import model.ClipArtModel;
import model.DimensionConverter;

/** The rules a sticker rests on: placing, the drag and zoom bounds, flip, close and the tint. */
@RunWith(RobolectricTestRunner.class)
public class ClipArtViewTest {
    Activity act;
    RelativeLayout parent;
    DimensionConverter conv;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().visible().get();
        parent = new RelativeLayout(act);
        act.setContentView(parent);
        // Both sizes are 200 x 100, so the canvas size is the same either way. create also sets
        // screenWidth from the test display.
        conv = DimensionConverter.create(act, new int[]{200, 100}, new int[]{200, 100});
    }

    /** A sticker 10 %, 20 %, 50 % x 60 % of the canvas, or at the stored params when given. */
    ClipArtView sticker(RelativeLayout.LayoutParams stored, int flipped, int color) {
        ClipArtModel.ClipArtEntity e = new ClipArtModel.ClipArtEntity();
        e.x = 10;
        e.y = 20;
        e.width = 50;
        e.height = 60;
        e.flipped = flipped;
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        e.saveBitmap(act, picture);
        // With stored params the entity gets a layoutState, which the view takes over the percent
        // fields.
        if (stored != null)
            e.setLayoutParams(stored);
        ClipArtView v = new ClipArtView(act, conv);
        v.setClipArtEntity(e);
        parent.addView(v);
        // Idling runs the work the view posted to the main looper, so sizes and margins are final
        // when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
        return v;
    }

    static RelativeLayout.LayoutParams at(int left, int top) {
        // Params sized like the 100 x 80 picture, at the given margins.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(100, 80);
        p.leftMargin = left;
        p.topMargin = top;
        return p;
    }

    static RelativeLayout.LayoutParams lp(View v) {
        return (RelativeLayout.LayoutParams) v.getLayoutParams();
    }

    static void touch(View v, int action, float x, float y) {
        // A single-pointer event at (x, y) with both times 0. An event built this way has raw
        // coordinates equal to x and y.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void storedParamsWinOverPercentGeometry() {
        // The padding is 12 dp converted to pixels at the test density.
        int pad = (int) (12 * act.getResources().getDisplayMetrics().density);
        ClipArtView fresh = sticker(null, 0, Color.RED);
        // Margins are the percent position less the padding. Sizes are the percent size plus the
        // padding on both sides: 50 % of 200 = 100, 60 % of 100 = 60.
        assertEquals(20 - pad, lp(fresh).leftMargin); // 10 % of 200
        assertEquals(20 - pad, lp(fresh).topMargin);  // 20 % of 100
        assertEquals(100 + 2 * pad, lp(fresh).width);
        assertEquals(60 + 2 * pad, lp(fresh).height);
        // The view writes its params back into the entity, so even a fresh sticker gets a
        // layoutState.
        assertEquals(lp(fresh).width, fresh.clipArtEntity.getLayoutParams().width);

        // Stored params are used as they are, with no padding added: 7, 9 and 100 x 80.
        ClipArtView restored = sticker(at(7, 9), 0, Color.RED);
        assertEquals(7, lp(restored).leftMargin);
        assertEquals(9, lp(restored).topMargin);
        assertEquals(100, restored.getWidth());
        assertEquals(80, restored.getHeight());
    }

    @Test
    public void dragKeepsHalfTheStickerInsideItsParent() {
        ClipArtView v = sticker(at(50, 50), 0, Color.RED);
        int pw = parent.getWidth(), ph = parent.getHeight();
        touch(v.image, MotionEvent.ACTION_DOWN, 50, 50); // grabbed at its corner
        // Left -50 is exactly half the 100 px width outside, and top -40 is half the 80 px height,
        // so the limit is strict and the move is refused.
        touch(v.image, MotionEvent.ACTION_MOVE, -50, -40); // exactly half out: refused
        assertEquals(50, lp(v).leftMargin);
        assertEquals(50, lp(v).topMargin);
        // The margin follows the finger one-to-one from the grab point, so x -49 gives left -49.
        touch(v.image, MotionEvent.ACTION_MOVE, -49, -39);
        assertEquals(-49, lp(v).leftMargin);
        assertEquals(-39, lp(v).topMargin);
        // A left margin of pw - 50 leaves exactly half the width past the right edge and is
        // refused; pw - 51 is allowed.
        touch(v.image, MotionEvent.ACTION_MOVE, pw - 50, ph - 40);
        assertEquals(-49, lp(v).leftMargin);
        assertEquals(-39, lp(v).topMargin);
        touch(v.image, MotionEvent.ACTION_MOVE, pw - 51, ph - 41);
        assertEquals(pw - 51, lp(v).leftMargin);
        // The accepted drag is stored in the entity's params as well.
        assertEquals(ph - 41, v.clipArtEntity.getLayoutParams().topMargin);
    }

    @Test
    public void zoomWidthStaysBetweenAScreenSeventhAndFiveQuarters() {
        // 320 / 7 is about 45.7 and 320 x 5 / 4 is 400.
        assertEquals(320, DimensionConverter.screenWidth); // bounds 45 < width < 400
        ClipArtView v = sticker(at(50, 50), 0, Color.RED);
        touch(v.zoomButton, MotionEvent.ACTION_DOWN, 0, 0);
        // The width grows by twice the move, 100 + 2 x 149 = 398, and the left margin moves out by
        // 149 so both sides grow.
        touch(v.zoomButton, MotionEvent.ACTION_MOVE, 149, 0);
        assertEquals(398, lp(v).width);
        assertEquals(50 - 149, lp(v).leftMargin); // grows on both sides
        // 150 would give exactly 400, which is not below the bound, so the width stays 398.
        touch(v.zoomButton, MotionEvent.ACTION_MOVE, 150, 0);
        assertEquals(398, lp(v).width);
        // -27 gives 100 - 54 = 46, above 45; -28 would give 44 and is refused.
        touch(v.zoomButton, MotionEvent.ACTION_MOVE, -27, 0);
        assertEquals(46, lp(v).width);
        touch(v.zoomButton, MotionEvent.ACTION_MOVE, -28, 0);
        assertEquals(46, lp(v).width);
        assertEquals(46, v.clipArtEntity.getLayoutParams().width);
        // Horizontal moves leave the height at 80.
        assertEquals(80, lp(v).height);

        // Height also changes by twice the move: 80 - 2 x 10 = 60, and 80 - 2 x 40 = 0.
        touch(v.zoomButton, MotionEvent.ACTION_MOVE, 0, -10); // upward: height 60
        assertEquals(60, lp(v).height);
        touch(v.zoomButton, MotionEvent.ACTION_MOVE, 0, -40); // height 0: refused
        assertEquals(60, lp(v).height);

        // Turned 90 degrees, a drag of 50 splits into 30 along the width and 40 along the height.
        ClipArtView turned = sticker(at(50, 50), 0, Color.RED);
        turned.setRotation(90);
        touch(turned.zoomButton, MotionEvent.ACTION_DOWN, 0, 0);
        touch(turned.zoomButton, MotionEvent.ACTION_MOVE, -40, 30);
        // Each share counts twice: 100 + 2 x 30 and 80 + 2 x 40 both give 160, within 2 px for
        // rounding.
        assertEquals(160, lp(turned).width, 2);
        assertEquals(160, lp(turned).height, 2);
    }

    @Test
    public void aPortraitPictureIsCentredInASquareSticker() {
        ClipArtView v = sticker(at(50, 50), 0, Color.RED);
        // Half a second lets the first picture's posted fitting finish before the params change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RelativeLayout.LayoutParams square = at(50, 50);
        square.height = 100;
        v.setLayoutParams(square);
        shadowOf(Looper.getMainLooper()).idle();
        // A 50 x 100 picture in the 100 x 100 box makes the width 50 and moves the left margin by
        // 25, to 75, keeping the centre, while the top stays 50.
        v.setImage(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(50, lp(v).width);
        assertEquals(75, lp(v).leftMargin);
        assertEquals(50, lp(v).topMargin);
    }

    @Test
    public void flipTogglesAndCloseNeedsAListener() {
        ClipArtView v = sticker(at(50, 50), 1, Color.RED);
        assertEquals(180f, v.image.getRotationY(), 0); // a flipped entity comes back mirrored
        assertEquals(1, v.clipArtEntity.flipped);
        v.flipButton.performClick();
        assertEquals(0f, v.image.getRotationY(), 0);
        assertEquals(0, v.clipArtEntity.flipped);
        // With flipped set to 5, the click still mirrors the image, which toggles from its own
        // rotation, yet stores 0: any non-zero value becomes 0.
        v.clipArtEntity.flipped = 5;
        v.flipButton.performClick();
        assertEquals(180f, v.image.getRotationY(), 0);
        assertEquals(0, v.clipArtEntity.flipped);

        // Without a listener, close leaves the view in place.
        v.closeButton.performClick();
        assertSame(parent, v.getParent());
        v.setOnClipArtListener(new ClipArtHandler());
        // While frozen, close does nothing even with a listener.
        v.setFreeze(true);
        v.closeButton.performClick();
        assertSame(parent, v.getParent());
        v.setFreeze(false);
        // Only with a listener and unfrozen does close remove the view from its parent.
        v.closeButton.performClick();
        assertNull(v.getParent());
    }

    @Test
    public void setColorGreysThenAddsTheColour() {
        ClipArtView v = sticker(at(50, 50), 0, Color.rgb(90, 120, 150));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the picture is fitted in
        int red = Color.rgb(100, 0, 0);
        v.setColor(conv.getStickerColor(red)); // the edit button's way, through the colour string
        // The image keeps the parsed colour int as its tag.
        assertEquals(red, v.image.getTag());
        Bitmap out = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        v.image.getDrawable().setBounds(0, 0, 4, 4);
        v.image.getDrawable().draw(new Canvas(out));
        int p = out.getPixel(1, 1); // 0.33 x 360 = 118.8, plus the colour's channel
        // Red is 118.8 + 100, about 219. Green and blue add 0 and come to about 119, each within
        // 1.
        assertEquals(219, Color.red(p), 1);
        assertEquals(119, Color.green(p), 1);
        assertEquals(119, Color.blue(p), 1);
        // The tint leaves the pixel fully opaque.
        assertEquals(255, Color.alpha(p));
    }
}
