/*
 * Supplies frame thumbnails read from the app's assets through the shared Universal Image Loader
 * instance, and marks one position as selected. The constructor sets neither items nor
 * assetFolder, so the caller must assign both before the adapter is shown. selectedIndex starts at
 * 0, which highlights the first row.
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

public class FrameAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;
    public ImageLoader imageLoader;
    public int selectedIndex;
    public String assetFolder;

    public static class FrameHolder
    {
        public ImageView thumb;
        public ImageView selectIcon;
    }

    public FrameAdapter(Context context) {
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
        FrameHolder holder;

        if (view == null) {
            holder = new FrameHolder();
            view = inflater.inflate(R.layout.item_frame_editor, null);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_back_item);
            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_back_select);
            view.setTag(holder);
        } else {
            holder = (FrameHolder) view.getTag();
        }
        imageLoader.displayImage("assets://" + assetFolder+"/" + items.get(position), holder.thumb, displayOptions);
        // The thumbnail's tag carries the item name, so the chosen entry can be read back from the
        // view.
        holder.thumb.setTag(items.get(position));

        // Every bound row sets or clears the mark, because a recycled row may still show it from
        // an earlier position. After selectedIndex changes, the adapter must be refreshed for the
        // mark to move.
        if(selectedIndex == position)
            holder.selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
        else
            holder.selectIcon.setImageDrawable(null);
        return view;
    }
}
