package editor.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dravovio.emoji.photoeditor.R;

import java.util.ArrayList;

/**
 * RecyclerView adapter over saved creation paths; each cell shows the image and opens zoom or
 * delete/share on tap.
 */
public class CreationAdapter extends RecyclerView.Adapter {
    public Dialog dialog;
    public Context context;
    /**
     * The listeners remove entries from this same list on delete, so it is shared state.
     */
    public ArrayList<String> items;

    public CreationAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CreationHolder myHolder = (CreationHolder) viewHolder;
        String str = this.items.get(i);
        // Any failure while loading the image is swallowed, so the cell just stays without a
        // picture.
        try {
            Context context = myHolder.adapter.context;
            Glide.with(context).load(str).thumbnail(0.1f).into(myHolder.image);
        } catch (Exception e) {
        }
        // Listeners are set again on every bind because a recycled holder now stands for a
        // different path.
        myHolder.shareButton.setOnClickListener(new CreationMenuClickListener(myHolder, str));
        myHolder.clickView.setOnClickListener(new CreationZoomClickListener(myHolder, str));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent is still
        // passed so layout params apply.
        return new CreationHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mycreation_item, viewGroup, false));
    }

    /**
     * An inner class, so each holder reaches the outer adapter's context, items and dialog.
     */
    public class CreationHolder extends RecyclerView.ViewHolder {
        // the adapter that created this holder
        final CreationAdapter adapter = CreationAdapter.this;
        public View clickView;
        public ImageView image;
        public final LinearLayout shareButton;

        public CreationHolder(View view) {
            super(view);
            this.clickView = view.findViewById(R.id.clickview);
            this.image = (ImageView) view.findViewById(R.id.img_item2);
            this.shareButton = (LinearLayout) view.findViewById(R.id.ll_share);
        }
    }
}
