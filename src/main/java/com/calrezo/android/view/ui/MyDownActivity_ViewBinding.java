/*
 * Connects MyDownActivity's pager, tab strip and title view fields to its layout and routes clicks
 * on the close icon to onViewClicked; unbind undoes both.
 */
package com.calrezo.android.view.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.rijutv.android.R;

public class MyDownActivity_ViewBinding implements Unbinder {
    private MyDownActivity target;

    /**
     * Kept only so unbind can remove the click listener; this view is not a field of the activity.
     */
    private View closeIv;

    public MyDownActivity_ViewBinding(MyDownActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyDownActivity_ViewBinding(final MyDownActivity target, View source) {
        this.target = target;

        target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.tabLayout_segment, "field 'mSlidingTab'", SlidingTabLayout.class);
        target.vpContent = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'vpContent'", ViewPager.class);
        target.mTitleV = Utils.findRequiredView(source, R.id.title_v, "field 'mTitleV'");
        View view;
        view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
        closeIv = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not call back()
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MyDownActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSlidingTab = null;
        target.vpContent = null;
        target.mTitleV = null;

        // Removing the listener stops a late click from reaching an activity whose bound fields
        // are already null.
        closeIv.setOnClickListener(null);
        closeIv = null;
    }
}
