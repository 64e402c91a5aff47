/*
 * Extends ViewPager so that its height follows its content instead of filling the parent. On the
 * first measure pass that finds a child, it measures that child with unconstrained height and
 * caches the result as an exact height spec. Every later pass reuses the cached spec.
 * reMeasureCurrentPage records a page index and requests layout, and the cached height is then
 * applied again.
 */
package bb.teamzibr.application.selector;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager with the height of its first child, measured once
 */

public class WrapContentHeightViewPager extends ViewPager {
    private int mCurrentPagePosition = 0;
    /**
     * -1 means no child has been measured yet. After that the field holds a complete EXACTLY
     * measure spec, not a plain pixel height.
     */
    private int mMeasuredHeight = -1;

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We are only measuring the Height

        if (mMeasuredHeight == -1) {
            try {
                View rootView = getChildAt(0);
                if (rootView != null) {
                    // An UNSPECIFIED height lets the child report its natural height under the
                    // pager's real width constraint.
                    rootView.measure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    // For example, a child measuring 300 px tall yields an EXACTLY spec of 300,
                    // which then fixes the pager's height.
                    mMeasuredHeight = MeasureSpec.makeMeasureSpec(rootView.getMeasuredHeight(), MeasureSpec.EXACTLY);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Until a child exists, the field still holds -1 and that value is passed on as the height
        // spec.
        super.onMeasure(widthMeasureSpec, mMeasuredHeight);
    }

    /**
     * Stores the current page and requests a new layout
     */
    public void reMeasureCurrentPage(int currentPage) {
        mCurrentPagePosition = currentPage;
        // requestLayout triggers onMeasure again, which reuses the cached height once one is
        // stored.
        requestLayout();
    }
}
