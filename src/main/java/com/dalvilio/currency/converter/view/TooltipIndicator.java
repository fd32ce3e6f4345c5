/*
 * Row of square marks, one per ViewPager page, which setupViewPager builds and a page-change
 * listener keeps in step through select. select colors the current page's mark colorAccent and the
 * others grey, and sets the selected state that IntroActivityTest checks. setupViewPager needs a
 * pager whose adapter is already set.
 */
package com.dalvilio.currency.converter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.voicegps.currency.converter.R;

/**
 * One mark per page of a ViewPager; the current page's mark is highlighted.
 */
public class TooltipIndicator extends LinearLayout {

    public TooltipIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupViewPager(final ViewPager viewPager) {
        removeAllViews();
        // Converts ten density-independent pixels to pixels; for example, a density of 2.0 gives
        // 20 px marks with 10 px of margin on each side.
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        // Marks the current page right away, because the listener fires only on later page
        // changes.
        select(viewPager.getCurrentItem());
        // Added beside the pager's own listener, which IntroActivity sets.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the child range leaves every mark grey and unselected.
            getChildAt(i).setBackgroundResource(i == position ? R.color.colorAccent : R.color.grey);
            getChildAt(i).setSelected(i == position);
        }
    }
}
