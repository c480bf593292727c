/*
 * Connects a CompletedFragment to the views in its layout. The constructor looks up each id under
 * source, stores five of the views in the fragment's fields and routes the four clickable ones to
 * onViewClicked, which tells them apart by id. unbind reverses this by nulling the fields and
 * listeners, and it may run only once per binding.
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

public class CompletedFragment_ViewBinding implements Unbinder {
  private CompletedFragment target;

  /**
   * Kept only so unbind can detach their click listeners; the select-all and delete views have no
   * matching fragment field.
   */
  private View editTvView;
  private View stopTvView;
  private View selectAllTvView;
  private View deleteAllTvView;

  public CompletedFragment_ViewBinding(final CompletedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so a layout missing any
    // of these ids fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'mEditTv' and method 'onViewClicked'");
    target.mEditTv = Utils.castView(view, R.id.edit_tv, "field 'mEditTv'", TextView.class);
    editTvView = view;
    // Butter Knife's debouncing listener drops further clicks until the main thread has handled
    // the first, so a quick double tap on edit is taken as one toggle.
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
    // Views without click handlers are looked up and cast in a single call.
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
    CompletedFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTv = null;
    target.mStopTv = null;
    target.mRecyclerView = null;
    target.mHintTv = null;
    target.mEditLl = null;

    // Clearing the listeners means the views no longer hold the fragment through their click
    // callbacks.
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
