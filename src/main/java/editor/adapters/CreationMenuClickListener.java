/*
 * Opens a small dialog for one saved image that offers delete and share. Delete removes the file,
 * drops the path from the adapter's list and refreshes the list. Share sends the file as a content
 * URI through a system chooser. The dialog is stored on the adapter so each button handler can
 * dismiss it, and every click builds a fresh one.
 */
package editor.adapters;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dravovio.emoji.photoeditor.R;

import java.io.File;

public class CreationMenuClickListener implements View.OnClickListener {
    public final String path;
    public final CreationAdapter.CreationHolder owner;

    public CreationMenuClickListener(CreationAdapter.CreationHolder holder, String path) {
        owner = holder;
        this.path = path;
    }

    public void onClick(View view) {
        owner.adapter.dialog = new Dialog(owner.adapter.context);
        // The window feature must be requested before setContentView.
        owner.adapter.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background with a transparent one, so only the views of the
        // layout are drawn.
        owner.adapter.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        owner.adapter.dialog.setContentView(R.layout.delete_dialog);
        final LinearLayout btnDel = owner.adapter.dialog.findViewById(R.id.delete);
        LinearLayout btnShare = owner.adapter.dialog.findViewById(R.id.btnShare);
        btnDel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                File file = new File(CreationMenuClickListener.this.path);
                // A file that is already gone is skipped, but its path is still removed from the
                // list below.
                if (file.exists()) {
                    file.delete();
                }
                // Removes the first entry equal to this path. If no entry matches, the list stays
                // unchanged and the refresh still runs.
                CreationMenuClickListener.this.owner.adapter.items.remove(CreationMenuClickListener.this.path);
                CreationMenuClickListener.this.owner.adapter.notifyDataSetChanged();
                // Once the last image is deleted the list is empty, and a long toast tells the
                // user.
                if (CreationMenuClickListener.this.owner.adapter.items.size() == 0) {
                    Toast.makeText(CreationMenuClickListener.this.owner.adapter.context, "No Image Found..", Toast.LENGTH_LONG).show();
                }
                CreationMenuClickListener.this.owner.adapter.dialog.dismiss();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                try {
                    File file = new File(CreationMenuClickListener.this.path);
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider declared for the app. If getUriForFile throws, the exception is
                    // printed and the intent below is still sent, without a stream.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(CreationMenuClickListener.this.owner.adapter.context, CreationMenuClickListener.this.owner.adapter.context.getPackageName() + ".provider", file));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                shareIntent.setType("image/*");
                // Lets the receiving app read the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Wrapping the intent in a chooser lets the user pick the receiving app, with the
                // chooser title taken from the share string.
                CreationMenuClickListener.this.owner.adapter.context.startActivity(Intent.createChooser(shareIntent, CreationMenuClickListener.this.owner.adapter.context.getResources().getString(R.string.share)));
                CreationMenuClickListener.this.owner.adapter.dialog.dismiss();
            }
        });
        owner.adapter.dialog.show();
    }
}
