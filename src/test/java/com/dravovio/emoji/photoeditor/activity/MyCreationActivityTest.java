/*
 * Tests the My Creation screen under Robolectric, reaching it the way a user does: by clicking the
 * launcher button on the splash screen, then building the started activity from the captured
 * intent. Helpers write image files into the creations folder through CropActivityV2Test.creation,
 * tap controls inside grid cells, and return the dialog each tap opens. The main looper is idled
 * after each action, so posted work finishes before the assertions run. The listing test runs its
 * zoom, share and delete steps in sequence, and each step relies on the files and grid left by the
 * one before.
 */
package com.dravovio.emoji.photoeditor.activity;

import static com.dravovio.emoji.photoeditor.activity.CropActivityV2Test.creation;
import static com.dravovio.emoji.photoeditor.activity.CropActivityV2Test.providerUri;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.splashexit.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/** My Creation, opened from the launcher: listing, zoom, share, delete, empty text. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    /**
     * Asserts that the launcher really targets MyCreationActivity, then builds the screen with
     * that same intent so any extras it carries are seen; setup and visible let the RecyclerView
     * lay out cells that tests can count.
     */
    static MyCreationActivity openFromLauncher() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        splash.findViewById(R.id.btn_mycreation).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), intent.getComponent().getClassName());
        MyCreationActivity a = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().visible().get();
        // Loading posted to the main looper must run before callers inspect the list or its views.
        idle();
        return a;
    }

    static void idle() {
        // Runs the paused main looper's tasks with timestamps up to one second ahead, so short
        // delayed posts fire as well.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A noisy picture (so well over 1024 bytes) saved as name in the creations folder. */
    static File picture(String name, Bitmap.CompressFormat format) throws Exception {
        // The picture is 200 x 100 pixels; the zoom and share checks later read back the width of
        // 200.
        int[] pixels = new int[200 * 100];
        // Seeding with the name's hash gives the same noise on every run but different noise per
        // file; random colours compress poorly, so the file stays far above 1024 bytes.
        Random random = new Random(name.hashCode());
        // OR-ing 0xff000000 forces full alpha, so only the colour channels vary.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt();
        File file = creation(name);
        // Creates the creations folder on first use; mkdirs returns false when the folder already
        // exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 100, Bitmap.Config.ARGB_8888).compress(format, 90, out);
        }
        return file;
    }

    /**
     * Writes size zero bytes: a file with whatever name is given but no decodable image.
     */
    static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    /** Taps view id in the grid's cell at position; returns the dialog it opened. */
    static Dialog tap(MyCreationActivity a, int position, int id) {
        // getChildAt indexes visible children, which match adapter positions here only because the
        // grid shows every item from the top.
        a.rvMyCreation.getChildAt(position).findViewById(id).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog would return an older dialog if the click opened none; the isShowing
        // check makes that case fail.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listsPicturesNewestFirstThenZoomsSharesAndDeletes() throws Exception {
        File older = picture("Emoji Photo Editor_1000.jpg", Bitmap.CompressFormat.JPEG);
        File newer = picture("Emoji Photo Editor_2000.png", Bitmap.CompressFormat.PNG);
        // An image-named file of exactly 1024 zero bytes, which the list is expected to leave out
        // along with the text file.
        write(creation("Emoji Photo Editor_3000.png"), 1024);
        write(creation("notes.txt"), 5000);

        MyCreationActivity a = openFromLauncher();
        // Newest first: the 2000 file comes before the 1000 one. imagePaths is static, so it
        // reflects the screen opened last.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), MyCreationActivity.imagePaths);
        assertEquals(View.GONE, a.tvEmptyView.getVisibility());
        assertEquals(2, a.rvMyCreation.getChildCount());

        // Position 1 holds the older JPEG; its zoom dialog must show the full 200-pixel width.
        Dialog zoom = tap(a, 1, R.id.clickview);
        ImageView big = zoom.findViewById(R.id.iv_creationzoom);
        assertEquals(200, big.getDrawable().getIntrinsicWidth());
        zoom.dismiss();

        // Computed up front so the shared stream can be compared with the provider URI of the file
        // on disk.
        Uri expected = providerUri(newer);
        tap(a, 0, R.id.ll_share).findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(expected, stream);
        // Opening the shared URI through the content resolver proves that it resolves back to the
        // same picture.
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }

        // Deleting cell 0 (the newer file) removes it from disk and from the adapter; with one
        // item left, no toast appears.
        tap(a, 0, R.id.ll_share).findViewById(R.id.delete).performClick();
        idle();
        assertFalse(newer.exists());
        assertEquals(Arrays.asList(older.getPath()), a.creationAdapter.items);
        assertEquals(1, a.rvMyCreation.getChildCount());
        assertNull(ShadowToast.getTextOfLatestToast());

        // Deleting the last item empties the grid, and that is when the empty-list toast must
        // show.
        tap(a, 0, R.id.ll_share).findViewById(R.id.delete).performClick();
        idle();
        assertFalse(older.exists());
        assertEquals(0, a.rvMyCreation.getChildCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoFolderTheEmptyTextShows() {
        // Nothing is written in this test, so the screen opens with no creations folder to list.
        MyCreationActivity a = openFromLauncher();
        assertEquals(View.VISIBLE, a.tvEmptyView.getVisibility());
        assertEquals(View.GONE, a.rvMyCreation.getVisibility());
    }
}
