/*
 * Fills a cross-promotion grid of app icons, where tapping an icon records an analytics event and
 * opens that app's market page. When a list of app descriptions is given, each item loads its icon
 * through the image URI view and links to its description's link. Without a list, the items come
 * from the fixed arrays, both indexed by position. The item count follows whichever source is in
 * use.
 */
package bb.teamzibr.application.selector.more;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bb.teamzibr.application.AnalyticsExceptionApplication;
import bb.teamzibr.application.Util;
import bb.teamzibr.retrofit.AppDescription;
import bb.teamzibr.template.R;

import java.util.List;

public class MoreAdapter extends RecyclerView.Adapter<MoreAdapter.MoreHolder> {
    /**
     * The fallback pairs these two arrays by index. getItemCount uses this array's length, so
     * ICONS needs at least as many entries.
     */
    final String[] APP_NAMES = new String[]{"com.example.mp3.ringtonesladybug",
            "com.example.ladybugzipperlock",
            "example.com.patternlockjoker",
            "com.example.ladybugtheme"};
    final int[] ICONS = new int[]{
            R.drawable.lock_ladybug,
            R.drawable.lockscreen_ladybug,
            R.drawable.ringtones_ladybug,
            R.drawable.patternlock_ladybug,
    };

    private Context mContext;
    private List<AppDescription> mApps;

    /**
     * Leaves mApps null, which selects the fixed-array fallback.
     */
    public MoreAdapter(Context context) {
        mContext = context;
    }

    public MoreAdapter(Context context, List<AppDescription> apps) {
        this(context);
        mApps = apps;
    }

    @NonNull
    @Override
    public MoreHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new MoreHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MoreHolder holder, int position) {
        if (mApps != null) {
            // Appending "" turns a null icon into the text "null" instead of throwing.
            Log.d("TAG", mApps.get(holder.getAdapterPosition()).icon + "");
            Uri uri = Uri.parse(mApps.get(holder.getAdapterPosition()).icon + "");
            holder.imageFresco.setImageURI(uri);
            holder.imageFresco.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so a recycled holder opens the app it
                    // shows now.
                    AnalyticsExceptionApplication.track("Cross Promo", "Click", "Open " + mApps.get(holder.getAdapterPosition()).link);
                    Util.openMarketApp(mContext, mApps.get(holder.getAdapterPosition()).link);
                }
            });
        } else {
            // Only the plain image view is set in this mode, and the image URI view is only used
            // in list mode.
            holder.image.setImageResource(ICONS[holder.getAdapterPosition()]);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsExceptionApplication.track("Cross Promo", "Click", "Open " + APP_NAMES[holder.getAdapterPosition()]);
                    Util.openMarketApp(mContext, APP_NAMES[holder.getAdapterPosition()]);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mApps != null ? mApps.size() : APP_NAMES.length;
    }

    class MoreHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public String link;
        public ImageView imageFresco;

        /**
         * Both image views are looked up in every holder because the mode is decided at bind time.
         */
        public MoreHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            image.setBackground(null);
            imageFresco = itemView.findViewById(R.id.image_fresco);
            imageFresco.setBackground(null);
        }
    }
}
