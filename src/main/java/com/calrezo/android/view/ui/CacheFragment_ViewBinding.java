/*
 * Connects CacheFragment to its inflated layout. The constructor looks up each required view,
 * assigns the five view fields, and routes clicks on edit_tv, stop_tv, select_all_tv and
 * delete_all_tv to onViewClicked. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rijutv.android.R;

/**
 * 缓存
 */
public class CacheFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a second unbind call is detected.
   */
  private CacheFragment target;

  /**
   * The clickable views are kept so unbind can remove their listeners, even though select_all_tv
   * and delete_all_tv have no field in the fragment.
   */
  private View editTvView;
  private View stopTvView;
  private View selectAllTvView;
  private View deleteAllTvView;

  public CacheFragment_ViewBinding(final CacheFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, and puts the description
    // string in its message.
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'mEditTv' and method 'onViewClicked'");
    target.mEditTv = Utils.castView(view, R.id.edit_tv, "field 'mEditTv'", TextView.class);
    editTvView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the next main-loop
    // pass, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_tv, "field 'mStopTv' and method 'onViewClicked'");
    target.mStopTv = Utils.castView(view, R.id.stop_tv, "field 'mStopTv'", TextView.class);
    stopTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    target.mEditLl = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'mEditLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_all_tv, "method 'onViewClicked'");
    selectAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all_tv, "method 'onViewClicked'");
    deleteAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CacheFragment target = this.target;
    // A second call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTv = null;
    target.mStopTv = null;
    target.mRecyclerView = null;
    target.mHintTv = null;
    target.mEditLl = null;

    // Removing the listeners breaks the views' references back to the fragment through the
    // anonymous click handlers.
    editTvView.setOnClickListener(null);
    editTvView = null;
    stopTvView.setOnClickListener(null);
    stopTvView = null;
    selectAllTvView.setOnClickListener(null);
    selectAllTvView = null;
    deleteAllTvView.setOnClickListener(null);
    deleteAllTvView = null;
  }
}
