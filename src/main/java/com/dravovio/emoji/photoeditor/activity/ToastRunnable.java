package com.dravovio.emoji.photoeditor.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovio.emoji.photoeditor.R;

/**
 * Shows a centered custom toast on EditActivity and replaces any toast it is still showing.
 */
public class ToastRunnable implements Runnable {
    public final EditActivity activity;
    public final String message;

    public ToastRunnable(EditActivity editActivity, String text) {
        this.activity = editActivity;
        this.message = text;
    }

    @Override
    public void run() {
        Toast toast = this.activity.toast;
        // Cancelling the previous toast keeps quick messages from queueing behind one another.
        if (toast != null) {
            toast.cancel();
        }
        View inflate = activity.getLayoutInflater().inflate(R.layout.layout_toast, null);
        ((TextView) inflate.findViewById(R.id.texttoast)).setText(this.message);
        this.activity.toast = new Toast(activity.getApplicationContext());
        Toast toast2 = this.activity.toast;
        toast2.setView(inflate);
        // 0 is Toast.LENGTH_SHORT, and 17 is Gravity.CENTER.
        this.activity.toast.setDuration(0);
        this.activity.toast.setGravity(17, 0, 0);
        this.activity.toast.show();
    }
}
