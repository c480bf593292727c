package com.calrezo.android.widgets.spring;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseHeader;

/**
 * Pull-down header of the detail screen: one line of text telling the pull and refresh states.
 */
public class MyHeader extends BaseHeader {

    private final Context context;
    private TextView headerTitle;

    public MyHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        headerTitle = new TextView(context);
        int padding = Math.round(15 * context.getResources().getDisplayMetrics().density);
        headerTitle.setPadding(padding, padding, padding, padding);
        headerTitle.setGravity(Gravity.CENTER);
        headerTitle.setTextColor(Color.GRAY);
        headerTitle.setText("下拉刷新");
        return headerTitle;
    }

    @Override
    public void onPreDrag(View rootView) {
        headerTitle.setText("下拉刷新");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        // false: the pull has gone past the header's height, so letting go refreshes.
        headerTitle.setText(upORdown ? "下拉刷新" : "松开刷新");
    }

    @Override
    public void onStartAnim() {
        headerTitle.setText("正在刷新");
    }

    @Override
    public void onFinishAnim() {
        headerTitle.setText("下拉刷新");
    }
}
