/*
 * Checks that AutoResizeTextView settles on the largest text size that fits: the view is laid out
 * and drawn in a fixed box, then its resulting Layout and its own sizeTester are inspected.
 */
package com.dravovio.emoji.photoeditor.customview;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.*;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The auto-size: the largest size from max down to min at which the text fits its box. */
@RunWith(RobolectricTestRunner.class)
public class AutoResizeTextViewTest {

    /**
     * A minimum of 8 and a starting size of 400 bound the search; EXACTLY specs fix the box at w x
     * h, and layout plus draw complete a full pass before the size is read.
     */
    AutoResizeTextView fit(String text, int w, int h) {
        AutoResizeTextView view = new AutoResizeTextView(Robolectric.buildActivity(Activity.class).get());
        view.setMinTextSize(8);
        view.setTextSize(400);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        view.draw(new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
        return view;
    }

    @Test
    public void longTextFitsSmallBoxAtLargestFittingSize() {
        AutoResizeTextView view = fit("A long text that cannot stay this big in a small box", 100, 40);
        int size = (int) view.getTextSize();
        assertTrue(size > 8 && size < 400);
        assertTrue(view.getLayout().getHeight() <= 40);
        for (int i = 0; i < view.getLayout().getLineCount(); i++)
            assertTrue(view.getLayout().getLineWidth(i) <= 100);
        // Maximality: one unit larger must not fit the 100 x 40 box, according to the view's own
        // sizeTester.
        assertFalse(view.sizeTester.fits(size + 1, new RectF(0, 0, 100, 40)));

        // Shorter text in the same box must end up at a larger size.
        assertTrue(fit("Hi", 100, 40).getTextSize() > size);
        // Twenty copies of the text cannot fit even at the minimum, so the size stays clamped at
        // exactly 8.
        assertEquals(8f, fit(view.getText().toString().repeat(20), 100, 40).getTextSize(), 0f);
    }
}
