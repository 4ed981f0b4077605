/*
 * Applies the tapped font to the currently selected text view, or shows a message asking the user
 * to select a text first.
 */
package editor;

import android.view.View;
import android.widget.AdapterView;

import com.dravovio.emoji.photoeditor.R;
import com.dravovio.emoji.photoeditor.activity.EditActivity;

import app.talletor.TalleTorView;
import editor.adapters.FontAdapter;

/**
 * Font list taps: the tapped font (the file name FontAdapter tags its label with) goes to the
 * selected text; with no text selected, the "select a text" message shows.
 */
public class FontItemClickListener implements AdapterView.OnItemClickListener {
    public EditActivity activity;

    public FontItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected view is looked up again on every tap. No view, or a view of another type,
        // leads to the toast.
        View selected = activity.findViewById(activity.selectedTextId);
        if (selected instanceof TalleTorView) {
            // The font file name is read from the label's tag inside the cell's holder, so this
            // depends on FontAdapter setting both tags.
            String fontName = (String) ((FontAdapter.FontHolder) view.getTag()).label.getTag();
            ((TalleTorView) selected).setFontFromAssets(fontName);
        } else
            activity.showToast(activity.getString(R.string.textvalidation));
    }
}
