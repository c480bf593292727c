/*
 * Connects OtherFragment's title view and its two count text fields to the layout, and attaches
 * click listeners to five rows that each forward the clicked view to onViewClicked. Each row view
 * is kept in its own field so that unbind can detach its listener. unbind also sets the fragment's
 * fields to null and may be called only once.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rijutv.android.R;

public class OtherFragment_ViewBinding implements Unbinder {
    private OtherFragment target;

    /**
     * One field per clickable row, held only so unbind can clear its listener.
     */
    private View downloadLl;
    private View favoritesLl;
    private View watchHistoryLl;
    private View privacyPolicyLl;
    private View aboutUsLl;

    public OtherFragment_ViewBinding(final OtherFragment target, View source) {
        this.target = target;

        target.mTitleV = Utils.findRequiredView(source, R.id.title_v, "field 'mTitleV'");
        target.mDownloadSumTv = Utils.findRequiredViewAsType(source, R.id.download_sum_tv, "field 'mDownloadSumTv'", TextView.class);
        target.mFavoritesSumTv = Utils.findRequiredViewAsType(source, R.id.favorites_sum_tv, "field 'mFavoritesSumTv'", TextView.class);
        View view;
        // The same view variable is reused for each row; the field assignment right after each
        // lookup is what keeps the reference.
        view = Utils.findRequiredView(source, R.id.download_ll, "method 'onViewClicked'");
        downloadLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passing clickedView lets the fragment's switch tell the rows apart by id.
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.favorites_ll, "method 'onViewClicked'");
        favoritesLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.watch_history_ll, "method 'onViewClicked'");
        watchHistoryLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.privacy_policy_ll, "method 'onViewClicked'");
        privacyPolicyLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.about_us_ll, "method 'onViewClicked'");
        aboutUsLl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        OtherFragment target = this.target;
        // Throws on a second call, since the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are set to null so the fragment does not keep its old views after they are
        // gone.
        target.mTitleV = null;
        target.mDownloadSumTv = null;
        target.mFavoritesSumTv = null;

        // Each listener is removed before its reference is dropped, so a stray click cannot call
        // into the fragment after unbinding.
        downloadLl.setOnClickListener(null);
        downloadLl = null;
        favoritesLl.setOnClickListener(null);
        favoritesLl = null;
        watchHistoryLl.setOnClickListener(null);
        watchHistoryLl = null;
        privacyPolicyLl.setOnClickListener(null);
        privacyPolicyLl = null;
        aboutUsLl.setOnClickListener(null);
        aboutUsLl = null;
    }
}
