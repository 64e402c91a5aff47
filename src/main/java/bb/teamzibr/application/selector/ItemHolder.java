package bb.teamzibr.application.selector;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import bb.teamzibr.template.R;

/**
 * Holds the picture of one item_actor; the adapters set its image, size and click on every bind.
 */
public class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView image;

    public ItemHolder(View itemView) {
        super(itemView);
        // Looked up once here, so each bind reuses the view instead of searching the item layout
        // again.
        image = itemView.findViewById(R.id.image);
    }
}
