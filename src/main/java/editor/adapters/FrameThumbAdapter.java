/*
 * Supplies frame thumbnails from the app's assets through the shared Universal Image Loader
 * instance, and marks the row at selectedIndex. Each thumbnail file name is the item name with the
 * "Frames_" prefix text removed, while the view tag keeps the full name. The caller must assign
 * items and assetFolder before the adapter is shown, because the constructor sets neither.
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

public class FrameThumbAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;
    public ImageLoader imageLoader;
    public int selectedIndex;
    public String assetFolder;

    public static class FrameThumbHolder
    {
        public ImageView thumb;
        public ImageView selectIcon;
    }

    public FrameThumbAdapter(Context context) {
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
        FrameThumbHolder holder;

        if (view == null) {
            holder = new FrameThumbHolder();
            view = inflater.inflate(R.layout.item_frame_editor, null);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_back_item);
            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_back_select);
            view.setTag(holder);
        } else {
            holder = (FrameThumbHolder) view.getTag();
        }
        imageLoader.displayImage("assets://" + assetFolder+"/" + items.get(position).replace("Frames_",""), holder.thumb, displayOptions);
        holder.thumb.setTag(items.get(position));

        // Each bind sets or clears the mark, so a recycled row never keeps a highlight from its
        // old position.
        if(selectedIndex == position)
            holder.selectIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_fx_live));
        else
            holder.selectIcon.setImageDrawable(null);
        return view;
    }
}
