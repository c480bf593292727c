/*
 * Connects PlayRecordingActivity to its layout. The constructor looks up each required view in the
 * given root and stores it in the activity's fields. It then attaches click listeners to the
 * select-all and delete buttons, and both call onViewClicked. The one-argument constructor uses
 * the window's decor view as that root. unbind reverses this work and may run only once.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.title.TitleBarView;
import com.rijutv.android.R;

public class PlayRecordingActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; it becomes null once unbind has run.
   */
  private PlayRecordingActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View selectAllTvView;

  private View deleteAllTvView;

  public PlayRecordingActivity_ViewBinding(PlayRecordingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayRecordingActivity_ViewBinding(final PlayRecordingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an error naming the field if the id is missing from the layout or the
    // view has a different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    target.mEditLl = Utils.findRequiredViewAsType(source, R.id.edit_ll, "field 'mEditLl'", LinearLayout.class);
    target.mUnSelectLl = Utils.findRequiredViewAsType(source, R.id.un_select_ll, "field 'mUnSelectLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.select_all_tv, "method 'onViewClicked'");
    selectAllTvView = view;
    // DebouncingOnClickListener ignores a click that follows too closely on an earlier one, so a
    // quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_all_tv, "method 'onViewClicked'");
    deleteAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PlayRecordingActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNameTv = null;
    target.mRecyclerView = null;
    target.mHintTv = null;
    target.mEditLl = null;
    target.mUnSelectLl = null;

    // Removing the listeners drops their references to the activity, along with the cleared view
    // fields.
    selectAllTvView.setOnClickListener(null);
    selectAllTvView = null;
    deleteAllTvView.setOnClickListener(null);
    deleteAllTvView = null;
  }
}
