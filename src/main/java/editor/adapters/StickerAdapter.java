/*
 * Supplies sticker thumbnails from one asset folder through the shared Universal Image Loader
 * instance, and marks the row at selectedIndex. The constructor takes the list, the folder and the
 * selected position, so the adapter can be shown right away. Rows are recycled through a holder
 * kept in each view's tag, and each thumbnail is tagged with its item name.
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

public class StickerAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<String> items;
    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;
    public ImageLoader imageLoader;
    public int selectedIndex;
    public String assetFolder;

    public static class StickerHolder
    {
        public ImageView thumb;
        public ImageView selectIcon;
    }

    public StickerAdapter(Context context, List<String> items, String assetFolder, int selectedIndex) {
        this.context = context;
        // The list is kept by reference, so later changes to it show up after the adapter is
        // refreshed.
        this.items = items;
        this.assetFolder = assetFolder;
        this.selectedIndex = selectedIndex;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        context.getResources().getStringArray(R.array.stickerText);
    }

    @Override
    public int getCount() {
        // Throws if the list passed in was null.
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
        StickerHolder holder;

        if (view == null) {
            holder = new StickerHolder();
            view = inflater.inflate(R.layout.item_stickers_editor, null);
            holder.thumb = (ImageView) view.findViewById(R.id.iv_back_item);
            holder.selectIcon = (ImageView) view.findViewById(R.id.iv_back_select);
            view.setTag(holder);
        } else {
            holder = (StickerHolder) view.getTag();
        }
        imageLoader.displayImage("assets://" + assetFolder+"/" + items.get(position), holder.thumb, displayOptions);
        // The thumbnail's tag holds the item name, so the chosen sticker can be read back from the
        // view.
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
