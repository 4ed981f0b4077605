/*
 * Checks that the splash screen's start button launches an ACTION_GET_CONTENT pick for a result,
 * and that a cancelled result, an OK with no intent and an OK with an intent lacking data all
 * start nothing further.
 */
package com.dravovio.emoji.photoeditor.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dravovio.emoji.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The launcher's pick (the full start to crop and to My Creation: CropActivityV2Test, MyCreationActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class Splash_ActivityTest {

    @Test
    public void aCancelledOrEmptyPickOpensNothing() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        splash.findViewById(R.id.btn_start).performClick();
        ShadowActivity shadow = shadowOf(splash);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Cancelled even though a URI is attached: the result code alone must stop the flow.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://m/1")));
        shadow.receiveResult(pick, Activity.RESULT_OK, null);
        // An intent with no data URI counts as an empty pick.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
        // Only the pick itself was started.
        assertEquals(Intent.ACTION_GET_CONTENT, shadow.getNextStartedActivity().getAction());
        // getNextStartedActivity removes what it returns, so after the pick is taken off, null
        // confirms that nothing else was started.
        assertNull(shadow.getNextStartedActivity());
    }
}
