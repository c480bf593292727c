/*
 * Binds VideoDetailActivity's annotated fields and click handler to views found under a root view,
 * which defaults to the window's decor view. Each lookup passes a description that Utils uses when
 * a view is missing or has the wrong type; the attention_ll and down_tv views get debouncing
 * listeners that forward to onViewClicked. unbind clears the fields and listeners and may run only
 * once.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.widgets.RoundImageView;
import com.liaoinstan.springview.widget.SpringView;
import com.rijutv.android.R;

public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private VideoDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View attentionLlView;

  private View downTvView;

  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    // Searches the whole window, so the activity's layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleImg = Utils.findRequiredViewAsType(source, R.id.title_img, "field 'mTitleImg'", ImageView.class);
    target.mAttentionTv = Utils.findRequiredViewAsType(source, R.id.attention_tv, "field 'mAttentionTv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mDirectorTv = Utils.findRequiredViewAsType(source, R.id.director_tv, "field 'mDirectorTv'", TextView.class);
    target.mStarTv = Utils.findRequiredViewAsType(source, R.id.star_tv, "field 'mStarTv'", TextView.class);
    target.mSynopsisTv = Utils.findRequiredViewAsType(source, R.id.synopsis_tv, "field 'mSynopsisTv'", TextView.class);
    target.mImgIv = Utils.findRequiredViewAsType(source, R.id.img_iv, "field 'mImgIv'", RoundImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSpringView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    view = Utils.findRequiredView(source, R.id.attention_ll, "method 'onViewClicked'");
    attentionLlView = view;
    // DebouncingOnClickListener drops a rapid repeat tap, so a double tap on either button reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_tv, "method 'onViewClicked'");
    downTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    if (target == null) {
      // A second unbind fails here instead of touching fields and views that were already cleared.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleImg = null;
    target.mAttentionTv = null;
    target.mTitleTv = null;
    target.mDirectorTv = null;
    target.mStarTv = null;
    target.mSynopsisTv = null;
    target.mImgIv = null;
    target.mRecyclerView = null;
    target.mSpringView = null;
    target.mTitleBar = null;

    attentionLlView.setOnClickListener(null);
    attentionLlView = null;
    downTvView.setOnClickListener(null);
    downTvView = null;
  }
}
