/*
 * Shows one numbered indicator per page of a pager and keeps it in step with that pager. The item
 * count comes from the pager's adapter, and tapping an item scrolls the pager to that page. Each
 * bind reads the pager's current item to choose between two looks. The current page gets the
 * primary colour, a larger hint image and a smaller label brought to the front. Other pages get
 * the reverse sizes. The adapter stores no selection of its own, so the look only changes when an
 * item is bound again. Hint icons are chosen by matching the position against the index of each
 * option string in the options array.
 */
package bb.teamzibr.application.selector.indicator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bb.teamzibr.application.Util;
import bb.teamzibr.application.selector.WrapContentHeightViewPager;
import bb.teamzibr.template.R;

import java.util.Arrays;
import java.util.List;

public class IndicatorAdapter extends RecyclerView.Adapter<IndicatorHolder> {
    private Context mContext;
    private WrapContentHeightViewPager mPager;
    /**
     * May be null; the actor hint image is then left unchanged.
     */
    private Bitmap mBitmapActor;

    public IndicatorAdapter(Context context, WrapContentHeightViewPager pager, @Nullable Bitmap bitmapActor) {
        mContext = context;
        mPager = pager;
        mBitmapActor = bitmapActor;
    }

    @Override
    public IndicatorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_indicator, parent, false);
        return new IndicatorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final IndicatorHolder holder, int position) {
        // Labels are one-based, so position 0 shows "1".
        holder.text.setText(String.valueOf(position + 1));
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at click time rather than capturing the bound
                // position, so a recycled holder scrolls to the page it shows now.
                mPager.setCurrentItem(holder.getAdapterPosition(), true);
            }
        });

        // Position 55 is rendered as the special ad indicator
        if (position == 55) {
            holder.text.setText("AD");
            holder.text.setTextSize(15);
            holder.text.setAllCaps(true);
            holder.text.setTypeface(null, Typeface.BOLD);
            holder.text.setBackgroundResource(R.drawable.indicator_background_special);
            holder.imageHint.setBackgroundResource(R.drawable.indicator_background_special);

        } else {
            // This branch resets the typeface and backgrounds because holders are recycled; a
            // holder that last showed position 55 would otherwise keep the special background.
            holder.text.setTypeface(Util.getAppTypeface(mContext));
            holder.text.setBackgroundResource(R.drawable.indicator_background);
            holder.imageHint.setBackgroundResource(R.drawable.indicator_background);
        }

        // Sets the selected state on both views, so any state-dependent drawable follows the
        // current page.
        holder.text.setSelected(position == mPager.getCurrentItem());
        holder.imageHint.setSelected(position == mPager.getCurrentItem());

        // For example, with the pager on page 2, position 2 gets colorPrimary and the selected
        // sizes. Every other position gets colorAccent, except 55, which gets the ad button
        // colour.
        if (position == mPager.getCurrentItem()) {
            holder.text.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            updateSelectedHolder(holder);
        } else {
            if (position != 55) {
                holder.text.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            } else {
                holder.text.setTextColor(mContext.getResources().getColor(R.color.button_ad_normal));
            }

            updateNormalHolder(holder);
        }

        // Only the transition branch applies a filter, so a filter left by earlier use is cleared
        // before the icon is chosen.
        holder.imageHint.clearColorFilter();

        // indexOf returns -1 for a string missing from the array, and no position is negative, so
        // that option's branch never matches.
        List<String> options = Arrays.asList(mContext.getResources().getStringArray(R.array.options));

        // Only the first matching option sets an icon. A position with no matching option, or the
        // actor position with a null bitmap, keeps whatever image the view already had.
        if (position == options.indexOf(mContext.getResources().getString(R.string.option_actor))) {
            if (mBitmapActor != null) {
                holder.imageHint.setImageBitmap(mBitmapActor);
            }
        } else if (position == options.indexOf(mContext.getResources().getString(R.string.option_background))) {
            holder.imageHint.setImageResource(R.drawable.ic_background);
        } else if (position == options.indexOf(mContext.getResources().getString(R.string.option_sort))) {
            holder.imageHint.setImageResource(R.drawable.ic_sort_name);
        } else if (position == options.indexOf(mContext.getResources().getString(R.string.option_transition))) {
            holder.imageHint.setImageResource(R.drawable.ic_transition);
            // The icon is multiplied by the accent colour only when this item is not the current
            // page.
            if (holder.getAdapterPosition() != mPager.getCurrentItem()) {
                holder.imageHint.setColorFilter(mContext.getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            }
        } else if (position == options.indexOf(mContext.getResources().getString(R.string.option_native_ad))) {
            holder.imageHint.setImageResource(R.drawable.ic_ads);
        } else if (position == options.indexOf(mContext.getResources().getString(R.string.option_more))) {
            holder.imageHint.setImageResource(R.drawable.ic_more);
        } else if (position == options.indexOf(mContext.getResources().getString(R.string.option_rate))) {
            holder.imageHint.setImageResource(R.drawable.ic_star_on);
        }
    }

    /**
     * The unselected look shows the hint image at indicator_hint size in front, with the label at
     * indicator_normal size. The selected look below swaps these two sizes.
     */
    private void updateNormalHolder(IndicatorHolder holder) {
        ImageView iv = holder.imageHint;
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = (int) iv.getContext().getResources().getDimension(R.dimen.indicator_hint);
        params.height = (int) iv.getContext().getResources().getDimension(R.dimen.indicator_hint);
        iv.bringToFront();
        TextView tv = holder.text;
        params = tv.getLayoutParams();
        params.width = (int) tv.getContext().getResources().getDimension(R.dimen.indicator_normal);
        params.height = (int) tv.getContext().getResources().getDimension(R.dimen.indicator_normal);
        // getDimension already returns pixels, so the size is given in PX to avoid a second
        // scaling as sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getContext().getResources().getDimension(R.dimen.indicator_text_normal));
        // The LayoutParams were changed in place, so the new sizes only apply once layout is
        // requested.
        iv.requestLayout();
        tv.requestLayout();
    }

    private void updateSelectedHolder(IndicatorHolder holder) {
        ImageView iv = holder.imageHint;
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        params.width = (int) iv.getContext().getResources().getDimension(R.dimen.indicator_normal);
        params.height = (int) iv.getContext().getResources().getDimension(R.dimen.indicator_normal);
        TextView tv = holder.text;
        params = tv.getLayoutParams();
        params.width = (int) tv.getContext().getResources().getDimension(R.dimen.indicator_hint);
        params.height = (int) tv.getContext().getResources().getDimension(R.dimen.indicator_hint);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getContext().getResources().getDimension(R.dimen.indicator_text_hint));
        tv.bringToFront();
        iv.requestLayout();
        tv.requestLayout();
    }

    @Override
    public int getItemCount() {
        // The pager must already have an adapter when the RecyclerView asks for the count.
        return mPager.getAdapter().getCount();
    }
}
