/*
 * Turns a tap on a sticker grid cell into a new sticker on the photo. The adapter's basePath and
 * the tapped item name give an asset URI for a new ClipArtModel.ClipArtEntity, any text selection
 * on the activity is cleared, and a ClipArtView with a ClipArtHandler is added to the activity's
 * addStickerLayout.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.activity.EditActivity;

import app.talletor.ClipArtView;
import model.ClipArtModel;

/**
 * A tapped sticker in the grid becomes a ClipArtView on the photo (rl_add_sticker), at a default
 * place given in percent of the canvas; the grid closes.
 */
public class StickerItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public StickerItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ClipArtModel.ClipArtEntity entity = new ClipArtModel.ClipArtEntity();
        entity.imageUri = "assets://" + activity.stickerAdapter.basePath + "/" + activity.stickerAdapter.items.get(position);
        // These are percents of the canvas with no layoutState set, so the view places the sticker
        // from them: on a 1000 x 800 canvas it starts at 300, 240 and is 400 x 320 px.
        entity.x = 30;
        entity.y = 30;
        entity.width = 40;
        entity.height = 40;
        activity.clearTextSelection();
        ClipArtView clipArt = new ClipArtView(activity, activity.cropRatioHelper);
        clipArt.setOnClipArtListener(new ClipArtHandler());
        clipArt.setClipArtEntity(entity);
        activity.addStickerLayout.addView(clipArt);
    }
}
