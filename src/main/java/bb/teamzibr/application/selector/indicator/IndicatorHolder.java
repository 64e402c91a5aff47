/*
 * Holds one indicator item's number label and hint image, found once per inflated view so that
 * each bind reuses them without a fresh lookup.
 */
package bb.teamzibr.application.selector.indicator;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bb.teamzibr.template.R;

public class IndicatorHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public ImageView imageHint;

    public IndicatorHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
        imageHint = itemView.findViewById(R.id.image_hint);
    }
}
