package com.calrezo.android.widgets.spring;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.container.DefaultHeader;

/**
 * Pull-down header of the detail screen: the pull and refresh states as text, in grey to read on
 * the dark page.
 */
public class MyHeader extends DefaultHeader {

    public MyHeader(Context context) {
        super(context);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // The cast assumes the parent's view is a TextView. Any other view type throws
        // ClassCastException.
        TextView headerTitle = (TextView) super.getView(inflater, viewGroup);
        headerTitle.setTextColor(Color.GRAY);
        return headerTitle;
    }
}
