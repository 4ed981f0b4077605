/*
 * Shows a short, centred toast with the given text in the layout_toast view. It first cancels the
 * EditActivity's previous toast, so a new message replaces the old one instead of queueing, and
 * then stores the new toast back in the activity's toast field.
 */
package com.dravovio.emoji.photoeditor.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovio.emoji.photoeditor.R;

public class ToastRunnable implements Runnable {
    public final EditActivity activity;
    public final String message;

    public ToastRunnable(EditActivity editActivity, String text) {
        this.activity = editActivity;
        this.message = text;
    }

    /**
     * Creating a Toast needs a thread with a Looper, so this should run on the main thread.
     */
    @Override
    public void run() {
        Toast toast = this.activity.toast;
        if (toast != null) {
            toast.cancel();
        }
        View toastView = activity.getLayoutInflater().inflate(R.layout.layout_toast, null);
        ((TextView) toastView.findViewById(R.id.texttoast)).setText(this.message);
        this.activity.toast = new Toast(activity.getApplicationContext());
        this.activity.toast.setView(toastView);
        this.activity.toast.setDuration(Toast.LENGTH_SHORT);
        this.activity.toast.setGravity(Gravity.CENTER, 0, 0);
        this.activity.toast.show();
    }
}
