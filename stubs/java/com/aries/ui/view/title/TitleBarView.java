// Stand-in for Aries UIWidget's TitleBarView (not served by any registry): a bar with a left back
// control, a centred main title and a right text, each a plain TextView child.
package com.aries.ui.view.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class TitleBarView extends LinearLayout {

    private final TextView mLeftTv;
    private final TextView mTitleMainTv;
    private final TextView mRightTv;

    /**
     * Reads no custom layout attributes, so texts and colours set in XML are ignored. The
     * library's TitleBarView applies its own layout attributes.
     */
    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        mLeftTv = newText(context, padding);
        mLeftTv.setText("返回");
        mTitleMainTv = newText(context, padding);
        mTitleMainTv.setGravity(Gravity.CENTER);
        mRightTv = newText(context, padding);
        addView(mLeftTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mTitleMainTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newText(Context context, int padding) {
        TextView textView = new TextView(context);
        textView.setPadding(padding, padding, padding, padding);
        textView.setSingleLine(true);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    public TitleBarView setTitleMainText(CharSequence text) {
        mTitleMainTv.setText(text);
        return this;
    }

    public TitleBarView setOnLeftTextClickListener(View.OnClickListener listener) {
        mLeftTv.setOnClickListener(listener);
        return this;
    }

    public TitleBarView setRightTextColorResource(int colorRes) {
        mRightTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleBarView setRightText(CharSequence text) {
        mRightTv.setText(text);
        return this;
    }

    public TitleBarView setOnRightTextClickListener(View.OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
        return this;
    }
}
