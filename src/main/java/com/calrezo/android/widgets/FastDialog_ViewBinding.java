/*
 * Connects FastDialog to its layout by binding the message text view and both buttons by id. It
 * sends clicks on either button to the dialog's onViewClicked. The button views are kept so unbind
 * can remove their listeners. unbind clears every bound field and may be called only once.
 */
package com.calrezo.android.widgets;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rijutv.android.R;

public class FastDialog_ViewBinding implements Unbinder {
  private FastDialog target;

  private View okTvView;

  private View cancelTvView;

  public FastDialog_ViewBinding(FastDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public FastDialog_ViewBinding(final FastDialog target, View source) {
    this.target = target;

    View view;
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    // One lookup serves both the field and the click handler, and castView then checks that the
    // found view is a Button.
    view = Utils.findRequiredView(source, R.id.ok_tv, "field 'mOkTv' and method 'onViewClicked'");
    target.mOkTv = Utils.castView(view, R.id.ok_tv, "field 'mOkTv'", Button.class);
    okTvView = view;
    // The listener is debounced, so a fast double tap on OK does not fire affirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'mCancelTv' and method 'onViewClicked'");
    target.mCancelTv = Utils.castView(view, R.id.cancel_tv, "field 'mCancelTv'", Button.class);
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FastDialog target = this.target;
    // Calling unbind again throws instead of touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentTv = null;
    target.mOkTv = null;
    target.mCancelTv = null;

    okTvView.setOnClickListener(null);
    okTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
  }
}
