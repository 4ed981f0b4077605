/*
 * Holds an intent until run, then launches it through the saver's activity. The result comes back
 * to that activity's onActivityResult with request code 101.
 */
package saving;

import android.content.Intent;

/**
 * Starts the given intent from the saver's screen for result 101, the request the editor waits for.
 */
public class StartActivityRunnable implements Runnable {
    public final ImageSaver saver;
    public final Intent intent;

    public StartActivityRunnable(ImageSaver saver, Intent intent) {
        this.saver = saver;
        this.intent = intent;
    }

    @Override
    public void run() {
        saver.activity.startActivityForResult(intent, 101);
    }
}
