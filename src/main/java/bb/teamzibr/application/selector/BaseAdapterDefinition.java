/*
 * Provides the common RecyclerView adapter behaviour for the option pickers. Every item inflates
 * the same item layout. Binding sets the image, adds a click handler that forwards the clicked
 * position to the abstract onClick, and then applies the selected or normal look by comparing the
 * position with getSelected. Subclasses supply the item count, the images and the selection, and
 * can override the per-step hooks.
 */
package bb.teamzibr.application.selector;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bb.teamzibr.application.Util;
import bb.teamzibr.template.R;

public abstract class BaseAdapterDefinition extends RecyclerView.Adapter<ItemHolder> {

    public abstract void onClick(int position);

    public abstract int getSelected();

    /**
     * The default of null makes setImageBitmap clear the image, so a subclass that shows items
     * must override this or updateResourse.
     */
    public Bitmap getImage(int position) {
        return null;
    }

    @Override
    public ItemHolder onCreateViewHolder(final ViewGroup view, final int viewType) {
        View v = LayoutInflater.from(view.getContext()).inflate(R.layout.item_actor, view, false);
        return new ItemHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // Every step reads holder.getAdapterPosition() and ignores the position parameter. The
        // selection step runs last so its styling is applied after the image is set.
        updateResourse(holder);
        addListener(holder);
        updateSelected(holder);
    }

    protected void updateResourse(ItemHolder holder) {
        holder.image.setImageBitmap(getImage(holder.getAdapterPosition()));
    }

    protected void addListener(ItemHolder holder) {
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the item is bound, so it
                // matches the item's current place in the list.
                BaseAdapterDefinition.this.onClick(holder.getAdapterPosition());
            }
        });
    }

    protected void updateSelected(ItemHolder holder) {
        if (holder.getAdapterPosition() == getSelected()) {
            Util.makeItemSelected(holder.image);
        } else {
            Util.makeItemNormal(holder.image);
        }
    }
}
