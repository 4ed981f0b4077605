/*
 * Opens a sticker pack. The tapped position picks both a loaded name list and its folder string,
 * the category is highlighted, and the sticker grid's adapter gets the folder and names before the
 * grid is shown.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.activity.EditActivity;

import java.util.Arrays;

/**
 * A tapped sticker category puts its pack (sticker_1 .. sticker_9, by position) into the sticker
 * grid's adapter and shows the grid.
 */
public class StickerCategoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The order must match the packs array in onItemClick: index 0 is stickerList1, and so on
     * through index 8.
     */
    public static final int[] PACK_FOLDERS = {R.string.sticker_1, R.string.sticker_2, R.string.sticker_3,
            R.string.sticker_4, R.string.sticker_5, R.string.sticker_6, R.string.sticker_7,
            R.string.sticker_8, R.string.sticker_9};
    public EditActivity activity;

    public StickerCategoryItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[][] packs = {activity.stickerList1, activity.stickerList2, activity.stickerList3,
                activity.stickerList4, activity.stickerList5, activity.stickerList6,
                activity.stickerList7, activity.stickerList8, activity.stickerList9};
        // Positions past the nine packs, packs that have not loaded yet, or a missing adapter are
        // ignored.
        if (position >= packs.length || packs[position] == null || activity.stickerAdapter == null)
            return;
        activity.stickerCategoryAdapter.selectedIndex = position;
        activity.stickerCategoryAdapter.notifyDataSetChanged();
        // The base path is set before the items, so the new names are resolved against the new
        // folder.
        activity.stickerAdapter.basePath = activity.getString(PACK_FOLDERS[position]);
        activity.stickerAdapter.setItems(Arrays.asList(packs[position]));
        // The adapter is attached only once; later taps change its data in place instead of
        // setting it on the grid again.
        if (activity.stickerGrid.getAdapter() != activity.stickerAdapter)
            activity.stickerGrid.setAdapter(activity.stickerAdapter);
        activity.stickerGrid.setVisibility(View.VISIBLE);
    }
}
