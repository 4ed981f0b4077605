/*
 * Places the tapped emoticon. The asset is loaded synchronously, the cell is highlighted, the
 * editor's GestureTool is created if needed and given a copy of the picture, and the emoticon
 * layer and its tools are shown.
 */
package editor;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.activity.EditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A tapped emoticon is highlighted and shows in iv_emoticon on the emoji layer with the emoji tools; the
 * editor's gestureTool is created on the first tap and holds the emoticon's picture.
 */
public class EmoticonItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public EmoticonItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The URI is built from the adapter's current folder and the name at the tapped position.
        Bitmap emoticon = ImageLoader.getInstance().loadImageSync(
                "assets://" + activity.emoticonAdapter.assetFolder + "/" + activity.emoticonAdapter.items.get(position));
        // If the load fails, the selection and the placed emoticon stay as they were.
        if (emoticon == null)
            return;
        activity.emoticonAdapter.selectedIndex = position;
        activity.emoticonAdapter.notifyDataSetChanged();
        // One tool is kept for the whole activity; creating it also takes over iv_emoticon's
        // touches.
        if (activity.gestureTool == null)
            activity.gestureTool = new GestureTool(activity);
        activity.gestureTool.setBitmap(emoticon);
        activity.emoTouchLayout.setVisibility(View.VISIBLE);
        activity.emoticonView.setVisibility(View.VISIBLE);
        EditActivity.emojiToolsLayout.setVisibility(View.VISIBLE);
    }
}
