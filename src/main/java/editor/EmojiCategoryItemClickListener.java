/*
 * Switches the emoticon list to the tapped category. The position picks both the loaded name list
 * and the asset folder string, the category cell is highlighted, and the emoticon adapter is
 * refilled and redrawn.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.activity.EditActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tapped emoji category (emoji_1 or emoji_2, by position) fills the emoticon list from its
 * folder.
 */
public class EmojiCategoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The order must match the name lists in onItemClick: index 0 is emojiList1 and index 1 is
     * emojiList2.
     */
    public static final int[] EMOJI_FOLDERS = {R.string.emoji_1, R.string.emoji_2};
    public EditActivity activity;

    public EmojiCategoryItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[][] lists = {activity.emojiList1, activity.emojiList2};
        // Positions past the two categories, lists that have not loaded yet, or a missing adapter
        // are ignored.
        if (position >= lists.length || lists[position] == null || activity.emoticonAdapter == null)
            return;
        activity.emojiCategoryAdapter.selectedIndex = position;
        activity.emojiCategoryAdapter.notifyDataSetChanged();
        activity.emoticonAdapter.assetFolder = activity.getString(EMOJI_FOLDERS[position]);
        // The names are copied into a new ArrayList, so the adapter gets a resizable list of its
        // own instead of a fixed-size view of the array.
        activity.emoticonAdapter.items = new ArrayList<>(Arrays.asList(lists[position]));
        activity.emoticonAdapter.notifyDataSetChanged();
    }
}
