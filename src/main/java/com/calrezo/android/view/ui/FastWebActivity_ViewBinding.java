/*
 * Looks up the title bar, heading text and web view of a FastWebActivity and stores them in its
 * fields; unbind nulls them and fails if called twice.
 */
package com.calrezo.android.view.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.widgets.CustomWebView;
import com.rijutv.android.R;

public class FastWebActivity_ViewBinding implements Unbinder {
  private FastWebActivity target;

  public FastWebActivity_ViewBinding(FastWebActivity target) {
    // With no root view given, the lookups start from the window's decor view, which contains the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public FastWebActivity_ViewBinding(FastWebActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBarView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", CustomWebView.class);
  }

  @Override
  public void unbind() {
    FastWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTitleTv = null;
    target.mWebView = null;
  }
}
