/*
 * Follows one picture from crop through the editor to SaveActivity and back again. A PNG is
 * cropped with the CropActivityV2Test helpers, the editor is built from the intent the crop screen
 * issued, and done writes the PNG and starts SaveActivity, which is then built from that intent
 * too. Each activity is built on its own, so result codes are handed back by hand through the
 * shadows, in the same order the real stack would deliver them. tearDown resets the process-wide
 * ImageLoader and the static croppedImage so that no state carries into the next test.
 */
package com.dravovio.emoji.photoeditor.activity;

import static com.dravovio.emoji.photoeditor.activity.CropActivityV2Test.creation;
import static com.dravovio.emoji.photoeditor.activity.CropActivityV2Test.pickAndCrop;
import static com.dravovio.emoji.photoeditor.activity.CropActivityV2Test.pngFile;
import static com.dravovio.emoji.photoeditor.activity.CropActivityV2Test.providerUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dravovio.emoji.photoeditor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The save hand-over (after the file is written): SaveActivity, then OK back to the start. */
@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {

    @After
    public void tearDown() {
        // destroy is called only when the loader is initialised, because this singleton may be
        // left in either state.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
        // croppedImage is static and carries the bitmap between activities, so it has to be
        // cleared after every test.
        BaseActivity.croppedImage = null;
    }

    @Test
    public void doneShowsTheNewPngAndBackReturnsOkThroughEditorAndCrop() throws Exception {
        CropActivityV2 crop = pickAndCrop(providerUri(pngFile(creation("picked.png"), 240, 120)));
        crop.saveBtn.performClick();
        Intent editIntent = shadowOf(crop).getNextStartedActivityForResult().intent;

        // The editor configures the shared loader itself (initHelpers).
        ImageLoader.getInstance().destroy();
        // Runs AsyncTask bodies inline, so background work the editor starts completes while the
        // looper is idled below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, editIntent).setup().visible().get();
        // Advances the main looper 1.1 s so that delayed startup posts fire before the loader
        // check.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(ImageLoader.getInstance().isInited());

        edit.findViewById(R.id.iv_done).performClick();
        ShadowLooper.idleMainLooper();
        // The editor starts SaveActivity for a result with request code 101, which it later
        // receives back.
        ShadowActivity.IntentForResult saved = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(SaveActivity.class.getName(), saved.intent.getComponent().getClassName());
        assertEquals(101, saved.requestCode);
        File png = new File(saved.intent.getStringExtra("picture_path"));
        // creation("x") is used only for its parent, the creations folder the PNG must land in.
        assertEquals(creation("x").getParentFile(), png.getParentFile());
        assertTrue(png.getName().endsWith(".png"));
        // The written file must also have been passed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getAbsolutePath()));

        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, saved.intent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) save.findViewById(R.id.iv_saved)).getDrawable()).getBitmap();
        Bitmap file = BitmapFactory.decodeFile(png.getPath());
        assertTrue(file.getWidth() > 0);
        // sameAs compares pixels, so the displayed bitmap must equal the file as decoded.
        assertTrue(shown.sameAs(file));
        save.onBackPressed();
        assertTrue(save.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());

        // Delivering OK for the SaveActivity request makes the editor finish with OK as well.
        shadowOf(edit).receiveResult(saved.intent, Activity.RESULT_OK, null);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Backing out of the editor (no OK) keeps the crop screen; OK closes it with OK.
        shadowOf(crop).receiveResult(editIntent, Activity.RESULT_CANCELED, null);
        // receiveResult looks up the request code by the started intent, so the crop screen is
        // given the same editIntent each time.
        assertFalse(crop.isFinishing());
        shadowOf(crop).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
    }
}
