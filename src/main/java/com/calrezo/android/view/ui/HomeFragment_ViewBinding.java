/*
 * Connects HomeFragment's five view fields to the views found in the inflated layout, and clears
 * them again on unbind.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.liaoinstan.springview.widget.SpringView;
import com.rijutv.android.R;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Each lookup is required and typed: a missing id or a view of another class stops binding
     * with an error naming the field, so the layout must contain all five ids.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.mTitleV = Utils.findRequiredView(source, R.id.title_v, "field 'mTitleV'");
        target.mTab = Utils.findRequiredViewAsType(source, R.id.tl, "field 'mTab'", CommonTabLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSpringView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
        target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleV = null;
        target.mTab = null;
        target.mRecyclerView = null;
        target.mSpringView = null;
        target.mHintTv = null;
    }
}
