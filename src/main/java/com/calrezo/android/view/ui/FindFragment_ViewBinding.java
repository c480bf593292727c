/*
 * Attaches a FindFragment to its layout. The constructor finds each required view under source,
 * stores eight of them in the fragment's fields and routes clicks on the clear icon and the hot
 * entry to onViewClicked. unbind clears the fields and both listeners, and it throws if the
 * binding was already cleared.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.rijutv.android.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Held so unbind can remove their click listeners.
   */
  private View clearIvView;
  private View hotLlView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    // Kept as a plain View, so no cast is needed.
    target.mTitleV = Utils.findRequiredView(source, R.id.title_v, "field 'mTitleV'");
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
    // A missing id throws with this description, which names the field and the method that need
    // the view.
    view = Utils.findRequiredView(source, R.id.clear_iv, "field 'mClearIv' and method 'onViewClicked'");
    target.mClearIv = Utils.castView(view, R.id.clear_iv, "field 'mClearIv'", ImageView.class);
    clearIvView = view;
    // The debouncing listener treats a burst of taps as one, so a double tap on the hot entry
    // triggers one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSpringView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
    target.mHintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'mHintTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hot_ll, "field 'mHotLl' and method 'onViewClicked'");
    target.mHotLl = Utils.castView(view, R.id.hot_ll, "field 'mHotLl'", LinearLayout.class);
    hotLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Calling unbind again throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleV = null;
    target.mSearchEt = null;
    target.mClearIv = null;
    target.mNameTv = null;
    target.mRecyclerView = null;
    target.mSpringView = null;
    target.mHintTv = null;
    target.mHotLl = null;

    clearIvView.setOnClickListener(null);
    clearIvView = null;
    hotLlView.setOnClickListener(null);
    hotLlView = null;
  }
}
