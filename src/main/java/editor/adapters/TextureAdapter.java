/*
 * Supplies texture thumbnails from the app's assets through the shared Universal Image Loader
 * instance, and marks the row at selectedIndex, which starts at the first row. The constructor
 * sets neither items nor assetFolder, so the caller must assign both before the adapter is shown.
 * Each row's thumbnail view is tagged with its item name.
 */
package editor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dravovio.emoji.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import config.ImageConfig;

import java.util.List;

public class TextureAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;
    public ImageLoader imageLoader;
    public String assetFolder;
    public int selectedIndex = 0;

    public static class TextureHolder
    {
        public ImageView thumb;
        public ImageView selectIcon;
    }

    public TextureAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        // Throws if items was never assigned.
        return items.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        TextureHolder holder;

        if (view == null) {
            holder = new TextureHolder();
            view = inflater.inflate(R.layout.item_texture_editor, null);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_back_item);
            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_back_select);
            view.setTag(holder);
        } else {
            holder = (TextureHolder) view.getTag();
        }
        imageLoader.displayImage("assets://" + assetFolder+"/" + items.get(position), holder.thumb, displayOptions);
        holder.thumb.setTag(items.get(position));

        // Each bind sets or clears the mark, so a recycled row never keeps a highlight from its
        // old position. After selectedIndex changes, the adapter must be refreshed for the mark to
        // move.
        if(selectedIndex == position)
            holder.selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
        else
            holder.selectIcon.setImageDrawable(null);
        return view;
    }
}
