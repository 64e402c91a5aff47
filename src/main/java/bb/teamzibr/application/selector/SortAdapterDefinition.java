package bb.teamzibr.application.selector;

import bb.teamzibr.template.R;

public abstract class SortAdapterDefinition extends BaseAdapterDefinition {
    /**
     * Icon order sets what each position means: 0 is name, 1 is recent, 2 is usage.
     */
    public static final int[] SORT_ICONS = {R.drawable.ic_sort_name, R.drawable.ic_sort_recent, R.drawable.ic_sort_usage};


    @Override
    protected void updateResourse(ItemHolder holder) {
        holder.image.setImageResource(SORT_ICONS[holder.getAdapterPosition()]);
    }

    @Override
    protected void updateSelected(ItemHolder holder) {
        // The selected flag is also set on the view, so icons with state selectors switch their
        // drawable.
        super.updateSelected(holder);
        holder.image.setSelected(holder.getAdapterPosition() == getSelected());
    }

    @Override
    public int getItemCount() {
        // A fixed count of three, matching the icon array.
        return SORT_ICONS.length;
    }
}
