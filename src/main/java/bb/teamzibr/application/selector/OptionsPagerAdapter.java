/*
 * Builds the pages of the options pager, one per entry of the options string array. Each position
 * is resolved by finding which option string sits at that index, and the matching layout is
 * inflated. The four picker pages keep their RecyclerView, and adapters registered from outside
 * are stored. An adapter registered before its page exists is attached when the page is built, and
 * one registered afterwards is attached at once. The rate page persists a 1 to 5 star rating in
 * shared preferences and lets the user rate only once.
 */
package bb.teamzibr.application.selector;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bb.teamzibr.application.AnalyticsExceptionApplication;
import bb.teamzibr.application.Util;
import bb.teamzibr.application.selector.rate.AlreadyRatedDialog;
import bb.teamzibr.application.selector.rate.RateDialog;
import bb.teamzibr.template.R;

import java.util.Arrays;
import java.util.List;

/**
 * Adapter for Options Pager
 * Handles options page layouts &
 * Layouts contains RecyclerViews handling different Adapters
 */

public class OptionsPagerAdapter extends PagerAdapter {

    /**
     * Each field holds the RecyclerView of the most recently instantiated page of that kind. It
     * stays null until the page is first built and is overwritten each time the page is rebuilt.
     */
    private RecyclerView mRecyclerActors;
    private RecyclerView mRecyclerBackgrounds;
    private RecyclerView mRecyclerSort;
    private RecyclerView mRecyclerTransitions;

    /**
     * Adapters are kept so that a page built after registration can still attach the right one.
     */
    private RecyclerView.Adapter mRecyclerAdapterActors;
    private RecyclerView.Adapter mRecyclerAdapterBackgrounds;
    private RecyclerView.Adapter mRecyclerAdapterSort;
    private RecyclerView.Adapter mRecyclerAdapterTransitions;

    private Context mContext;

    public OptionsPagerAdapter(final Context context) {
        this.mContext = context;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // updateAndGetLayout returns null for a position that matches no known option. No view is
        // added then, and null is returned to the pager.
        ViewGroup layout = updateAndGetLayout(container, position);
        if (layout != null) {
            container.addView(layout);
        }
        return layout;

    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // The title is the position as text, for example "2" for the third page.
        return "" + position;
    }

    @Override
    public int getCount() {
        // The page count follows the length of R.array.options, so adding an entry there adds a
        // page.
        return mContext.getResources().getStringArray(R.array.options).length;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    /**
     * Each branch compares the position with the index of one option string in the array, and the
     * first match wins. For example, if the option_background string is the second entry, position
     * 1 builds the background page. A string missing from the array gives -1 and never matches.
     */
    private ViewGroup updateAndGetLayout(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        List<String> options = Arrays.asList(mContext.getResources().getStringArray(R.array.options));
        return position == options.indexOf(mContext.getResources().getString(R.string.option_actor)) ? createLayoutOptionsActor(container, inflater)
                : position == options.indexOf(mContext.getResources().getString(R.string.option_background)) ? createLayoutOptionsBackground(container, inflater)
                : position == options.indexOf(mContext.getResources().getString(R.string.option_sort)) ? createLayoutOptionSort(container, inflater)
                : position == options.indexOf(mContext.getResources().getString(R.string.option_transition)) ? createLayoutOptionsTransition(container, inflater)
                : position == options.indexOf(mContext.getResources().getString(R.string.option_native_ad)) ? createLayoutAd(container, inflater)
                : position == options.indexOf(mContext.getResources().getString(R.string.option_more)) ? createLayoutMore(container, inflater)
                : position == options.indexOf(mContext.getResources().getString(R.string.option_rate)) ? createLayoutRate(container, inflater)
                : null;
    }

    /**
     * The layout must contain R.id.text_option. When no adapter is registered yet, the recycler is
     * configured without one and gets it later through registerAdapter.
     */
    private ViewGroup createLayoutOptions(ViewGroup layout, RecyclerView recycler, RecyclerView.Adapter adapter, int textId) {
        if (adapter != null) {
            recycler.setAdapter(adapter);
            recycler.getAdapter().notifyDataSetChanged();
        }
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        TextView tvOption = layout.findViewById(R.id.text_option);
        tvOption.setText(mContext.getResources().getString(textId));
        tvOption.setTypeface(Util.getAppTypeface(mContext));
        return layout;
    }

    /**
     * The layout is inflated with attachToRoot false because instantiateItem adds it to the
     * container itself.
     */
    private ViewGroup createLayoutOptionsActor(ViewGroup container, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.option_card_layout, container, false);
        // The recycler is stored so that a later registerActorAdapter or updateActors call reaches
        // this page.
        mRecyclerActors = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerActors, mRecyclerAdapterActors, R.string.step1);
    }

    private ViewGroup createLayoutOptionsBackground(ViewGroup container, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.option_card_layout, container, false);
        mRecyclerBackgrounds = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerBackgrounds, mRecyclerAdapterBackgrounds, R.string.step2);
    }

    private ViewGroup createLayoutOptionSort(ViewGroup container, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.option_card_layout, container, false);
        mRecyclerSort = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerSort, mRecyclerAdapterSort, R.string.step3);
    }

    private ViewGroup createLayoutOptionsTransition(ViewGroup container, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.option_card_layout, container, false);
        mRecyclerTransitions = layout.findViewById(R.id.recylcer_option);
        return createLayoutOptions(layout, mRecyclerTransitions, mRecyclerAdapterTransitions, R.string.step4);
    }

    /**
     * The ad page is only inflated and gets no further setup here.
     */
    private ViewGroup createLayoutAd(ViewGroup container, LayoutInflater inflater) {
        return (ViewGroup) inflater.inflate(R.layout.option_native_layout, container, false);
    }


    private ViewGroup createLayoutMore(ViewGroup container, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.option_more_layout, container, false);
        TextView tvOption = layout.findViewById(R.id.text_option);
        tvOption.setTypeface(Util.getAppTypeface(mContext));
        // Setting even an empty listener makes the layout clickable, so taps on the page
        // background are consumed and do nothing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
            }
        });
        RecyclerView recycler = layout.findViewById(R.id.recycler_more);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

        Util.createCrossPromoAdapter(mContext, recycler);
        return layout;
    }

    private ViewGroup createLayoutRate(ViewGroup container, LayoutInflater inflater) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.option_rate_layout, container, false);
        TextView tvOption = layout.findViewById(R.id.text_option);
        tvOption.setTypeface(Util.getAppTypeface(mContext));
        // The index i in this array holds star i+1, so the rating n selects indices 0 to n-1.
        final ImageView[] stars = {
                layout.findViewById(R.id.star1),
                layout.findViewById(R.id.star2),
                layout.findViewById(R.id.star3),
                layout.findViewById(R.id.star4),
                layout.findViewById(R.id.star5)
        };

        //Stored rating, 0 when not rated yet
        int rated = mContext.getSharedPreferences("rate", Context.MODE_PRIVATE).getInt("key_rate", 0);

        // The two loops split the stars at the stored rating. For rated 3, stars 1 to 3 are
        // selected and 4 to 5 are not. A stored value above 5 would overrun the array, and only
        // values from pos+1 (1 to 5) are written.
        int i;
        for (i = 0; i < rated; i++) {
            stars[i].setSelected(true);
        }
        for (i = rated; i < stars.length; i++) {
            stars[i].setSelected(false);
        }

        for (i = 0; i < stars.length; i++) {
            // pos is a final copy of i so each anonymous listener captures its own star index.
            final int pos = i;
            //Not rated
            if (rated == 0) {
                stars[pos].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The event label carries the 1-based star count, for example "Stars 4"
                        // for pos 3.
                        AnalyticsExceptionApplication.track("Rate", "Click", "Stars " + (pos + 1));

                        // The 1-based rating is written with apply(), which saves in the
                        // background. A later rebuild of this page then reads a nonzero rating and
                        // takes the rated-before branch.
                        mContext.getSharedPreferences("rate", Context.MODE_PRIVATE).
                                edit().
                                putInt("key_rate", pos + 1).
                                apply();

                        int i;
                        // This repeats the fill logic with the new rating pos+1, so the stars
                        // update without rebuilding the page.
                        for (i = 0; i < pos + 1; i++) {
                            stars[i].setSelected(true);
                        }
                        for (i = pos + 1; i < stars.length; i++) {
                            stars[i].setSelected(false);
                        }
                        // pos 3 or 4 means 4 or 5 stars. Only then does the dialog offer to open
                        // the app's own store listing, keyed by getPackageName().
                        if (pos >= 3) { //user rated 4 or 5
                            RateDialog rateDialog = new RateDialog(mContext);
                            rateDialog.
                                    setAction(new View.OnClickListener() {
                                        @Override
                                        public void onClick(final View v) {
                                            Util.openMarketApp(mContext, mContext.getPackageName());
                                        }
                                    }).show();
                        }
                        // Every star's listener is replaced, so further taps on this still-visible
                        // page show AlreadyRatedDialog instead of rating again.
                        for (i = 0; i < stars.length; i++) {
                            stars[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    new AlreadyRatedDialog(mContext).show();
                                }
                            });
                        }
                    }
                });
            }
            //Rated Before
            else {
                // A rating is already stored, so every star only shows AlreadyRatedDialog.
                stars[pos].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        new AlreadyRatedDialog(mContext).show();
                    }
                });
            }
        }
        return layout;
    }

    private void updateRecycler(RecyclerView recycler) {
        // Either check can fail: the page may not have been instantiated yet, or no adapter may
        // have been attached to it.
        if (recycler != null && recycler.getAdapter() != null) {
            recycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Called from outside after the actor data changes. It has no effect until the actor page
     * exists with an adapter.
     */
    public void updateActors() {
        updateRecycler(mRecyclerActors);
    }

    public void updateBackgrounds() {
        updateRecycler(mRecyclerBackgrounds);
    }

    public void updateSort() {
        updateRecycler(mRecyclerSort);
    }

    public void updateTransitions() {
        updateRecycler(mRecyclerTransitions);
    }

    /**
     * @param recycler recycler
     * @param adapter  Adapter to be assigned to recycler
     */
    private void registerAdapter(RecyclerView recycler, RecyclerView.Adapter adapter) {
        // If the page is not built yet, the adapter stays only in its field, and
        // createLayoutOptions attaches it when the page is created.
        if (recycler != null) {
            recycler.setAdapter(adapter);
            recycler.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The adapter is stored first, so it survives a later rebuild of the page, and then it is
     * attached if the recycler already exists.
     */
    public void registerActorAdapter(RecyclerView.Adapter actorsAdapter) {
        mRecyclerAdapterActors = actorsAdapter;
        registerAdapter(mRecyclerActors, mRecyclerAdapterActors);
    }

    public void registerBackgroundAdapter(RecyclerView.Adapter backgroundsAdapter) {
        mRecyclerAdapterBackgrounds = backgroundsAdapter;
        registerAdapter(mRecyclerBackgrounds, mRecyclerAdapterBackgrounds);
    }

    public void registerSortAdapter(RecyclerView.Adapter sortAdapter) {
        mRecyclerAdapterSort = sortAdapter;
        registerAdapter(mRecyclerSort, mRecyclerAdapterSort);
    }

    public void registerTransitionsAdapter(RecyclerView.Adapter transitionsAdapter) {
        mRecyclerAdapterTransitions = transitionsAdapter;
        registerAdapter(mRecyclerTransitions, mRecyclerAdapterTransitions);
    }
}
