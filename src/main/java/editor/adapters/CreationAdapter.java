/*
 * Shows a RecyclerView list of saved image file paths, each row a Glide thumbnail with a share
 * button and a clickable area. Binding attaches two listeners to each row, and each listener
 * receives the row's holder and path. Through the holder's adapter reference, the listeners reach
 * the context, the items list and the single dialog field. Each click overwrites that field with
 * the dialog it opens.
 */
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

public class CreationAdapter extends RecyclerView.Adapter {
    /**
     * Holds the most recent dialog opened by either listener, so that dialog's buttons can dismiss
     * it. One field serves all rows.
     */
    public Dialog dialog;
    public Context context;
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
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CreationHolder holder = (CreationHolder) viewHolder;
        // The path is read at bind time and handed to both listeners, so a later click acts on the
        // path this row was bound with.
        String path = this.items.get(position);
        try {
            // Loads a thumbnail at a tenth of full size first. An exception thrown while starting
            // the load is ignored, and the row still gets its listeners below.
            Glide.with(holder.adapter.context).load(path).thumbnail(0.1f).into(holder.image);
        } catch (Exception e) {
        }
        // The share button opens the delete-or-share dialog, while the wider click area opens the
        // full-screen view.
        holder.shareButton.setOnClickListener(new CreationMenuClickListener(holder, path));
        holder.clickView.setOnClickListener(new CreationZoomClickListener(holder, path));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mycreation_item, parent, false));
    }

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
