/*
 * Connects DownFileDialog to its layout by finding each annotated view by id and storing it in the
 * dialog's fields. It also wires the close and download-all buttons to the dialog's onViewClicked.
 * It keeps both button views so unbind can detach their listeners and clear every field it set.
 * unbind may run only once.
 */
package com.calrezo.android.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rijutv.android.R;

public class DownFileDialog_ViewBinding implements Unbinder {
  private DownFileDialog target;

  private View closeIvView;

  private View downAllTvView;

  public DownFileDialog_ViewBinding(DownFileDialog target) {
    // With no explicit root, views are searched under the dialog window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DownFileDialog_ViewBinding(final DownFileDialog target, View source) {
    this.target = target;

    View view;
    // These required lookups throw if an id is missing or the view has the wrong type, and the
    // message names the field.
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mDirectorTv = Utils.findRequiredViewAsType(source, R.id.director_tv, "field 'mDirectorTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.file_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onViewClicked'");
    closeIvView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after one it just handled, so
    // a double tap triggers a single callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_all_tv, "method 'onViewClicked'");
    downAllTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DownFileDialog target = this.target;
    // A second unbind fails fast instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgIv = null;
    target.mTitleTv = null;
    target.mDirectorTv = null;
    target.mRecyclerView = null;

    closeIvView.setOnClickListener(null);
    closeIvView = null;
    downAllTvView.setOnClickListener(null);
    downAllTvView = null;
  }
}
