/*
 * Shows one saved image full screen in a translucent, titleless dialog that is stored on the
 * adapter's shared dialog field. The window is sized to match its parent before it is shown, and
 * again afterwards through a copy of its attributes.
 */
package editor.adapters;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dravovio.emoji.photoeditor.R;

public class CreationZoomClickListener implements View.OnClickListener {
    public final String path;
    public final CreationAdapter.CreationHolder owner;

    public CreationZoomClickListener(CreationAdapter.CreationHolder holder, String path) {
        owner = holder;
        this.path = path;
    }

    public final void onClick(View view) {
        // The raw path string is parsed as-is into the URI that the ImageView loads.
        Uri uri = Uri.parse(this.path);
        owner.adapter.dialog = new Dialog(owner.adapter.context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        owner.adapter.dialog.setContentView(R.layout.creationzoom);
        owner.adapter.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        ((ImageView) owner.adapter.dialog.findViewById(R.id.iv_creationzoom)).setImageURI(uri);
        owner.adapter.dialog.show();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = owner.adapter.dialog.getWindow();
        // Copying the current attributes first keeps every other window setting, while only width
        // and height are replaced.
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
