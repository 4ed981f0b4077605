/*
 * Feeds a list widget with one row per font file name. Each row shows the same font label text,
 * drawn in that row's font loaded from the app's assets. Rows are recycled through a holder kept
 * in each view's tag.
 */
package editor.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravovio.emoji.photoeditor.R;

public class FontAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it, and the last constructor call decides which activity
     * all instances use for resources and assets.
     */
    public static Activity activity;
    public LayoutInflater inflater;
    public String[] fonts;

    public FontAdapter(Activity activity, String[] fonts) {
        FontAdapter.activity = activity;
        this.fonts = fonts;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count follows the array passed in, and a null array throws here.
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        FontHolder holder = null;
        // Only a new row needs inflating and a holder. A recycled row already carries its holder,
        // and the next line reads it back in both cases.
        if (view == null) {
            view = inflater.inflate(R.layout.custom_font_view, null);
            holder = new FontHolder();

            holder.label = view.findViewById(R.id.itemfont);

            view.setTag(holder);
        }
        holder = (FontHolder) view.getTag();

        try {
            holder.label.setText(FontAdapter.activity.getResources().getString(R.string.font));
            // The asset path is the fontfilepath string, a slash and the file name. For example,
            // if that string were "fonts" and the name "a.ttf", the path would be "fonts/a.ttf". A
            // missing font throws, the exception is printed, and the row is returned with its text
            // already set.
            holder.label.setTypeface(Typeface.createFromAsset(FontAdapter.activity.getAssets(), activity.getString(R.string.fontfilepath) + "/" + this.fonts[position]));
            // The label's tag holds the file name, so the font a row stands for can be read back
            // from its view.
            holder.label.setTag(fonts[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    public static class FontHolder
    {
        public TextView label;
    }
}
