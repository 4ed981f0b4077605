/*
 * Carries a saver and one saved file. When run, it asks the media scanner to scan that single
 * absolute path, with no MIME type and no completion callback.
 */
package saving;

import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Tells the system's media scanner about a newly saved file, so galleries see it.
 */
public class SavedFileRunnable implements Runnable {
    public final ImageSaver saver;
    public final File file;

    public SavedFileRunnable(ImageSaver saver, File file) {
        this.saver = saver;
        this.file = file;
    }

    @Override
    public void run() {
        MediaScannerConnection.scanFile(saver.activity, new String[]{file.getAbsolutePath()}, null, null);
    }
}
