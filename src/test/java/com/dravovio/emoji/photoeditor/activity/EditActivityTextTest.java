/*
 * Tests the editor's text layer on a 200x100 blue photo: adding a TalleTorView, choosing its font,
 * colours and alignment, dragging, resizing, rotating, flipping, removing and editing it,
 * shrinking long text, and finding it in the saved PNG. Most checks read both the view and the
 * entity from getTalleTorEntity(), so the view and its stored values must agree. Touch events get
 * steadily increasing timestamps from the time field, so successive events form a plausible
 * gesture sequence.
 */
package com.dravovio.emoji.photoeditor.activity;

import static org.junit.Assert.*;

import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Selection;
import android.text.Spannable;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.dravovio.emoji.photoeditor.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import app.talletor.TalleTorView;

/** The editor's text: add, style, move, edit and save a text on the photo. */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTextTest {
    EditActivity a;
    /**
     * Base for event timestamps; each touch adds 100 ms.
     */
    long time = SystemClock.uptimeMillis();

    @Before
    public void open() {
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        new Canvas(photo).drawColor(Color.BLUE);
        BaseActivity.croppedImage = photo;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // visible() attaches the window, so isShown() and on-screen locations are real.
        a = Robolectric.buildActivity(EditActivity.class).setup().visible().get();
        // Runs work already posted, without advancing the clock.
        ShadowLooper.idleMainLooper();
    }

    /** A tap, then the wait past the editor's one-second click lock. */
    void tap(int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
    }

    TalleTorView addText() {
        tap(R.id.rl_text);
        // Tapping rl_text adds a text and records its view id in selectedTextId.
        return (TalleTorView) a.findViewById(a.selectedTextId);
    }

    void touch(View v, int action, float x, float y) {
        time += 100;
        // Down and event time are both the current step, so two taps 200 ms apart fall inside the
        // default 300 ms double-tap timeout.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // The event is returned to the pool once dispatched.
        e.recycle();
    }

    void pressOk() {
        // The most recent dialog must be the colour picker, and it must be showing.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // OK with the picker's default choice, which the assertions require to be white.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    String toast() {
        // The toast uses a custom view whose texttoast TextView holds the message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.texttoast)).getText().toString();
    }

    /** The width of a sample in typeface, which tells the two fonts apart. */
    float width(Typeface typeface) {
        // The same size and sample for every measurement, so widths from the same font match
        // exactly.
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Double tap to edit");
    }

    float font(int i) {
        // Fonts load from the assets Font/ folder under the names in fontNames.
        return width(Typeface.createFromAsset(a.getAssets(), "Font/" + a.fontNames[i]));
    }

    @Test
    public void tappingTextAddsSelectedTextInFirstFont() {
        TalleTorView t = addText();
        // Texts are added to the rl_add_sticker container.
        assertSame(a.findViewById(R.id.rl_add_sticker), t.getParent());
        assertEquals(a.fontNames[0], t.getTalleTorEntity().fontName);
        assertEquals(font(0), width(t.textView.getTypeface()), 0f);
        // The first font measures more than 1 px away from the default, so the equality above
        // cannot come from a default typeface.
        assertNotEquals(width(Typeface.DEFAULT), font(0), 1f);
        assertTrue(t.textView.isShown());
        assertEquals(a.getString(R.string.txt_double_tap_to_edit), t.textView.getText().toString());
        assertTrue(t.closeButton.isShown());
    }

    @Test
    public void fontFromListChangesTypefaceAndFontName() {
        TalleTorView t = addText();
        tap(R.id.ll_addtext);
        Gallery fonts = a.findViewById(R.id.hl_font);
        assertTrue(fonts.isShown());
        // Turns adapter position 1 into a child index by subtracting the first visible position.
        fonts.performItemClick(fonts.getChildAt(1 - fonts.getFirstVisiblePosition()), 1, 0);
        assertEquals(a.fontNames[1], t.getTalleTorEntity().fontName);
        assertEquals(font(1), width(t.textView.getTypeface()), 0f);
        // The two fonts differ, so the previous check really tells them apart.
        assertNotEquals(font(0), font(1), 1f);
    }

    @Test
    public void pickerColoursApplyToTextAndBackground() {
        TalleTorView t = addText();
        // Black first, so white after OK proves the dialog changed the colour.
        t.setTextColor(Color.BLACK);
        tap(R.id.ll_textcolor);
        pressOk();
        assertEquals(Color.WHITE, t.textView.getCurrentTextColor());
        // The entity stores the colour as an #AARRGGBB string.
        assertEquals("#FFFFFFFF", t.getTalleTorEntity().textColor);
        tap(R.id.ll_textbgcolor);
        pressOk();
        assertEquals(Color.WHITE, ((ColorDrawable) t.backgroundView.getBackground()).getColor());
    }

    @Test
    public void alignmentButtonsApply() {
        TalleTorView t = addText();
        tap(R.id.ll_textalignment);
        tap(R.id.ll_alignleft);
        // Left and right keep vertical centring; center uses Gravity.CENTER.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, t.getTextGravity());
        tap(R.id.ll_alignright);
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, t.getTextGravity());
        tap(R.id.ll_aligncenter);
        assertEquals(Gravity.CENTER, t.getTextGravity());
    }

    @Test
    public void colourButtonsWithoutSelectionSayNotSelected() {
        // With no text selected, the colour buttons only show a toast and open no dialog.
        tap(R.id.ll_textcolor);
        assertEquals(a.getString(R.string.textvalidation), toast());
        tap(R.id.ll_textbgcolor);
        assertEquals("Text Not Selected.", toast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dragMovesText() {
        TalleTorView t = addText();
        int left = t.getLeft(), top = t.getTop();
        // The view moves by the down-to-move delta of (30, 10), and the entity's layout params get
        // the same margin.
        touch(t.textView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(t.textView, MotionEvent.ACTION_MOVE, 130, 110);
        ShadowLooper.idleMainLooper();
        assertEquals(left + 30, t.getLeft());
        assertEquals(top + 10, t.getTop());
        assertEquals(left + 30, t.getTalleTorEntity().layoutState.getLayoutParams().leftMargin);
    }

    @Test
    public void zoomButtonWidensText() {
        TalleTorView t = addText();
        int width = t.getWidth();
        touch(t.zoomButton, MotionEvent.ACTION_DOWN, 200, 100);
        // A 10 px move to the right widens the box by 20 px, twice the horizontal delta.
        touch(t.zoomButton, MotionEvent.ACTION_MOVE, 210, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(width + 20, t.getWidth());
        assertEquals(width + 20, t.getTalleTorEntity().layoutState.getLayoutParams().width);
    }

    @Test
    public void rotateButtonTurnsText() {
        TalleTorView t = addText();
        int[] at = new int[2];
        t.getLocationOnScreen(at);
        // Screen-space centre of the text. The down point lies 100 px to the right (0°) and the
        // move point 100 px below (90°, since y grows downward), so rotation becomes 90.
        int cx = at[0] + t.getWidth() / 2, cy = at[1] + t.getHeight() / 2;
        touch(t.rotateButton, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(t.rotateButton, MotionEvent.ACTION_MOVE, cx, cy + 100);
        assertEquals(90f, t.getRotation(), 0f);
        assertEquals(90f, t.getTalleTorEntity().rotation, 0f);
    }

    @Test
    public void flipButtonMirrorsAndUnmirrors() {
        TalleTorView t = addText();
        t.flipButton.performClick();
        // A flip sets rotationY to 180 and the entity's flipped to 1; a second click restores 0
        // and 0.
        assertEquals(180f, t.textView.getRotationY(), 0f);
        assertEquals(1, t.getTalleTorEntity().flipped);
        t.flipButton.performClick();
        assertEquals(0f, t.textView.getRotationY(), 0f);
        assertEquals(0, t.getTalleTorEntity().flipped);
    }

    @Test
    public void closeButtonRemovesText() {
        TalleTorView t = addText();
        t.closeButton.performClick();
        assertNull(t.getParent());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.rl_add_sticker)).getChildCount());
    }

    @Test
    public void doubleTapMakesEditableAndTypingChangesText() {
        TalleTorView t = addText();
        // Two taps in quick succession make the text editable.
        touch(t.textView, MotionEvent.ACTION_DOWN, 50, 20);
        touch(t.textView, MotionEvent.ACTION_UP, 50, 20);
        touch(t.textView, MotionEvent.ACTION_DOWN, 50, 20);
        touch(t.textView, MotionEvent.ACTION_UP, 50, 20);
        assertTrue(t.textView.isSelected());
        assertTrue(t.textView.isFocusableInTouchMode());
        assertTrue(t.textView.isCursorVisible());
        assertTrue(t.textView.onCheckIsTextEditor());
        InputConnection ic = t.textView.onCreateInputConnection(new EditorInfo());
        // All of the text is selected, so commitText replaces it instead of inserting.
        Selection.selectAll((Spannable) t.textView.getText());
        ic.commitText("Hello", 1);
        assertEquals("Hello", t.textView.getText().toString());
        assertEquals("Hello", t.getTalleTorEntity().text);
    }

    @Test
    public void longTextShrinksToFit() {
        TalleTorView t = addText();
        float size = t.textView.getTextSize();
        t.setText("A much longer text that needs several lines in this box");
        ShadowLooper.idleMainLooper();
        // The text size must drop below the starting size so the long text fits.
        assertTrue(t.textView.getTextSize() < size);
        // Drawing once makes sure getLayout() is built before it is read.
        t.textView.draw(new Canvas(Bitmap.createBitmap(t.textView.getWidth(), t.textView.getHeight(), Bitmap.Config.ARGB_8888)));
        // The box is the view's height minus its compound padding; the text layout's height must
        // fit inside it.
        int box = t.textView.getHeight() - t.textView.getCompoundPaddingTop() - t.textView.getCompoundPaddingBottom();
        assertTrue(t.textView.getLayout().getHeight() <= box);
    }

    @Test
    public void doneSavesPngWithText() throws Exception {
        TalleTorView t = addText();
        // The text's bounds in its container, used later as pixel coordinates in the saved PNG.
        int x0 = t.getLeft(), y0 = t.getTop(), w = t.getWidth(), h = t.getHeight();
        a.findViewById(R.id.iv_done).performClick();
        ShadowLooper.idleMainLooper();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Emoji Photo Editor").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        int white = 0;
        for (int y = y0; y < y0 + h; y++)
            for (int x = x0; x < x0 + w; x++)
                if (Color.red(png.getPixel(x, y)) > 200 && Color.blue(png.getPixel(x, y)) > 200)
                    white++;
        // More than 50 light pixels within the text's bounds means the text was drawn into the
        // saved file.
        assertTrue("text pixels: " + white, white > 50);
    }
}
