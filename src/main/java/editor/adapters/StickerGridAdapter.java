/*
 * Shows a grid of sticker images from the asset folder named by basePath, loaded through the
 * shared Universal Image Loader instance. Names arrive through setItems, which copies them into
 * the adapter's own list and refreshes the grid; before that call the grid is empty. Each bound
 * row logs the asset path it loads and tags its image with the sticker name.
 */
package editor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dravovio.emoji.photoeditor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import config.ImageConfig;

import java.util.ArrayList;
import java.util.List;

public class StickerGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<String> items;
    public ImageLoader imageLoader;
    public DisplayImageOptions displayOptions = ImageConfig.displayOptions;
    /**
     * Must be set before rows are bound, because every asset path is built from it.
     */
    public String basePath;

    public static class StickerGridHolder
    {
        public ImageView image;
    }

    public StickerGridAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    public void setItems(List<String> files)
    {
        // A non-empty list is cleared and reused, while a null or empty one is replaced with a new
        // list. Either way, the new names are copied in and the grid is refreshed.
        if (items != null && items.size() > 0)
        {
            items.clear();
        }
        else
        {
            items = new ArrayList<>();
        }
        items.addAll(files);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero until setItems runs, so the grid can be attached before any data arrives.
        return items != null ? items.size() : 0;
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
        StickerGridHolder holder;
        if (view == null) {
            holder = new StickerGridHolder();
            view = inflater.inflate(R.layout.sticker_item, null);
            holder.image = (ImageView) view.findViewById(R.id.ivSticker);
            view.setTag(holder);
        }else{
            holder = (StickerGridHolder) view.getTag();
        }
        // Logs at error level each time a row is bound, including while scrolling.
        Log.e("Shape Path","assets://" + basePath + "/" + items.get(position));
        imageLoader.displayImage ("assets://" + basePath + "/" + items.get(position), new ImageViewAware(holder.image), this.displayOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingComplete (String imageUri, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingStarted (String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed (String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingCancelled (String imageUri, View view) {
            }
        },null);
        // The image's tag holds the sticker name, so a tapped cell's name can be read back from
        // its view.
        holder.image.setTag(items.get (position));
        return view;
    }
}
