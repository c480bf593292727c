// Stand-in for SpringView's DefaultFooter (com.liaoinstan.springview, not served by any registry):
// a text that tells the pull-up and loading states.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class DefaultFooter extends BaseFooter {

    private final Context mContext;
    private TextView mTitleTv;

    public DefaultFooter(Context context) {
        mContext = context;
    }

    /**
     * A bare TextView that ignores the inflater and parent. The library's DefaultFooter inflates a
     * layout with a progress bar.
     */
    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        mTitleTv = new TextView(mContext);
        int padding = Math.round(16 * mContext.getResources().getDisplayMetrics().density);
        mTitleTv.setPadding(padding, padding, padding, padding);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setText("上拉加载");
        return mTitleTv;
    }

    @Override
    public void onPreDrag(View rootView) {
        mTitleTv.setText("上拉加载");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
    }

    @Override
    public void onStartAnim() {
        mTitleTv.setText("正在加载");
    }

    @Override
    public void onFinishAnim() {
        mTitleTv.setText("上拉加载");
    }
}
