/*
 * Drives TalleTorView on an xhdpi activity with a converter set by hand to a 400 x 200 canvas.
 * show gives the view an entity, adds it to the canvas and idles the main looper so layout
 * settles. The tests fix how percent geometry and stored params become layout params, how style
 * names map to typefaces, how flip and the 0..80 alpha scale are stored, and the strict zoom
 * bounds, including on a turned view.
 */
package app.talletor;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import editor.model.TextArtEntity;
import model.DimensionConverter;
import model.LayoutState;
import talletor.TalleTor;

/** The rules TalleTorView rests on: rebuilding from an entity, style names, flip, alpha, zoom bounds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi") // 12 dp = 24 px
public class TalleTorViewTest {
    Activity activity;
    RelativeLayout canvas;
    /**
     * Made with new and given a fixed size in setUp, so no display size is read for the canvas.
     */
    DimensionConverter converter = new DimensionConverter();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        canvas = new RelativeLayout(activity);
        activity.setContentView(canvas);
        converter.canvasWidth = 400;
        converter.canvasHeight = 200;
    }

    TalleTorView show(TextArtEntity entity) {
        TalleTorView view = new TalleTorView(activity, converter);
        view.setTalleTorEntity(entity);
        canvas.addView(view);
        ShadowLooper.idleMainLooper();
        return view;
    }

    RelativeLayout.LayoutParams params(TalleTorView view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    @Test
    public void rebuildsFromStoredGeometryWithTwelveDpMargin() {
        TalleTor.TalleTorEntity entity = TalleTor.create("DejaVuSerif.ttf");
        TalleTorView view = show(entity); // left 10 %, top 40 %, 80 % x 20 % of 400 x 200
        RelativeLayout.LayoutParams p = params(view);
        // Left 40 - 24 = 16, top 80 - 24 = 56, width 320 + 48 = 368, height 40 + 48 = 88, and the
        // right and bottom margins are -24, the padding negated.
        assertArrayEquals(new int[]{16, 56, 368, 88, -24, -24},
                new int[]{p.leftMargin, p.topMargin, p.width, p.height, p.rightMargin, p.bottomMargin});
        assertEquals(368, view.getWidth());
        // Showing the view stores its params in the entity's layoutState.
        assertEquals(56, entity.layoutState.getLayoutParams().topMargin);
        // The view leaves the font and colour as TalleTor.create set them.
        assertEquals("DejaVuSerif.ttf", entity.fontName);
        assertEquals("#FFFFFFFF", entity.textColor);
    }

    @Test
    public void storedParamsWinOverGeometry() {
        TalleTor.TalleTorEntity entity = TalleTor.create("DejaVuSans.ttf");
        // Stored params decide position and size with no padding added, which the laid-out left,
        // top, width and height confirm.
        RelativeLayout.LayoutParams stored = new RelativeLayout.LayoutParams(150, 90);
        stored.leftMargin = 7;
        stored.topMargin = 9;
        entity.layoutState = new LayoutState();
        entity.layoutState.setLayoutParams(stored);
        TalleTorView view = show(entity);
        assertArrayEquals(new int[]{7, 9, 150, 90},
                new int[]{view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()});
    }

    @Test
    public void styleNamesMapToTypefaceStyles() {
        // Case does not matter ("Bold" is bold), and an unknown name such as "underline" gives
        // NORMAL.
        String[] names = {"bold", "italic", "bold_italic", "Bold", "underline"};
        int[] styles = {Typeface.BOLD, Typeface.ITALIC, Typeface.BOLD_ITALIC, Typeface.BOLD, Typeface.NORMAL};
        for (int i = 0; i < names.length; i++) {
            TalleTor.TalleTorEntity entity = TalleTor.create("DejaVuSans.ttf");
            entity.textStyle = names[i];
            // Each name gets a fresh entity and view, and the name is the assert message.
            assertEquals(names[i], styles[i], show(entity).textView.getTypeface().getStyle());
        }
    }

    @Test
    public void storedFlipIsRestoredAndFlipToggles() {
        TalleTor.TalleTorEntity entity = TalleTor.create("DejaVuSans.ttf");
        entity.flipped = 1;
        TalleTorView view = show(entity);
        assertEquals(180f, view.textView.getRotationY(), 0f);
        assertEquals(1, entity.flipped);
        // flip turns the mirror off and stores 0.
        view.flip();
        assertEquals(0f, view.textView.getRotationY(), 0f);
        assertEquals(0, entity.flipped);
    }

    @Test
    public void alphaUsesZeroToEightyScale() {
        TalleTor.TalleTorEntity entity = TalleTor.create("DejaVuSans.ttf");
        entity.alpha = 40;
        TalleTorView view = show(entity);
        // 40 of 80 is 0.5 opacity, and getTextAlpha returns the 0..80 value.
        assertEquals(0.5f, view.textView.getAlpha(), 0f);
        assertEquals(40, view.getTextAlpha());
        // 20 / 80 = 0.25, and the entity stores 20.
        view.setTextAlpha(20);
        assertEquals(0.25f, view.textView.getAlpha(), 0f);
        assertEquals(20, entity.alpha);
        // Called with 1.0f, the entity stores 80, the top of the scale.
        view.setTextAlpha(1.0f);
        assertEquals(80, entity.alpha);
        // 60 / 80 = 0.75 for the background view.
        view.setBackgroundAlpha(60);
        assertEquals(0.75f, view.backgroundView.getAlpha(), 0f);
    }

    void zoomTo(TalleTorView view, int action, int dx) {
        // Every touch is placed at the fixed point (500, 300) shifted by dx horizontally.
        view.zoomButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500 + dx, 300, 0));
    }

    @Test
    public void zoomWidthStaysStrictlyBetweenFifthAndWholeScreen() {
        TalleTorView view = show(TalleTor.create("DejaVuSans.ttf")); // 368 wide
        int screen = view.screenSize[0], start = view.getWidth();
        zoomTo(view, MotionEvent.ACTION_DOWN, 0);
        // Width grows by twice the move, so start + 2 x toScreen reaches the screen width and is
        // refused, while one pixel less on the move gives screen - 2.
        int toScreen = (screen - start) / 2;
        zoomTo(view, MotionEvent.ACTION_MOVE, toScreen);
        assertEquals(start, params(view).width);
        zoomTo(view, MotionEvent.ACTION_MOVE, toScreen - 1);
        assertEquals(screen - 2, params(view).width);
        // toFifth is negative: shrinking to exactly a fifth is refused, and one pixel less of
        // shrinking gives screen / 5 + 2.
        int toFifth = (screen / 5 - start) / 2;
        zoomTo(view, MotionEvent.ACTION_MOVE, toFifth);
        assertEquals(screen - 2, params(view).width);
        zoomTo(view, MotionEvent.ACTION_MOVE, toFifth + 1);
        assertEquals(screen / 5 + 2, params(view).width);
        // The accepted width is stored in the entity as well.
        assertEquals(screen / 5 + 2, view.getTalleTorEntity().layoutState.getLayoutParams().width);

        // Turned 90 degrees, a drag of 50 splits into 30 along the width and 40 along the height.
        TalleTorView turned = show(TalleTor.create("DejaVuSans.ttf")); // 368 x 88
        turned.setRotation(90);
        turned.zoomButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 300, 0));
        // From (500, 300) to (460, 330) is -40, 30. Each share counts twice: 368 + 2 x 30 and 88 +
        // 2 x 40, within 2 px.
        turned.zoomButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 460, 330, 0));
        assertEquals(368 + 60, params(turned).width, 2);
        assertEquals(88 + 80, params(turned).height, 2);
    }
}
