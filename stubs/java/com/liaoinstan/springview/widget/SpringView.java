// Stand-in for the SpringView library (com.liaoinstan.springview, not served by any registry):
// wraps one scrolling child; a pull down at its top past the header's height refreshes, a pull up
// at its bottom past the footer's height loads more.
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends ViewGroup {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** What the header and the footer are told while they are dragged and while they work. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        void onPreDrag(View rootView);

        /** Crossing the pull limit: upORdown is false going past it, true coming back under it. */
        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    /** Pull limit used while a header or footer has no height yet. */
    private static final int DEFAULT_LIMIT_DP = 60;

    private final int mTouchSlop;
    private View mContentView;
    private BaseHeader mHeader;
    private BaseFooter mFooter;
    private View mHeaderView;
    private View mFooterView;
    private OnFreshListener mListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private int mPull = PULL_NONE;
    private boolean mPastLimit;
    private float mDownY;

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
    }

    public void setHeader(BaseHeader header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeader = header;
        mHeaderView = header.getView(LayoutInflater.from(getContext()), this);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooter(BaseFooter footer) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooter = footer;
        mFooterView = footer.getView(LayoutInflater.from(getContext()), this);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(OnFreshListener listener) {
        mListener = listener;
    }

    /** Shows the header refreshing; it does not call onRefresh. */
    public void callFresh() {
        if (mHeader == null || mRefreshing) {
            return;
        }
        mRefreshing = true;
        // Jumps straight to the open position. The library's SpringView animates this scroll with
        // a scroller.
        scrollTo(0, -limit(mHeaderView));
        mHeader.onStartAnim();
    }

    /** Hides the header and the footer once the refresh or the load is done. */
    public void onFinishFreshAndLoad() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeader.onFinishAnim();
        }
        if (mLoading) {
            mLoading = false;
            mFooter.onFinishAnim();
        }
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContentView) {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                measureChild(child, childWidth, unspecified);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, height);
        }
        if (mHeaderView != null) {
            mHeaderView.layout(0, -mHeaderView.getMeasuredHeight(), width, 0);
        }
        if (mFooterView != null) {
            mFooterView.layout(0, height, width, height + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                return mPull != PULL_NONE || startPull(ev.getY() - mDownY);
            default:
                return mPull != PULL_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPull = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPull == PULL_NONE) {
                    startPull(ev.getY() - mDownY);
                } else {
                    drag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPull != PULL_NONE) {
                    drag(ev.getY() - mDownY);
                    release(ev.getActionMasked() == MotionEvent.ACTION_UP);
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the move goes past the slop towards an edge the child cannot scroll from. */
    private boolean startPull(float dy) {
        if (mRefreshing || mLoading || mContentView == null) {
            return false;
        }
        if (dy > mTouchSlop && mHeader != null && !mContentView.canScrollVertically(-1)) {
            mPull = PULL_DOWN;
            mHeader.onPreDrag(mHeaderView);
        } else if (dy < -mTouchSlop && mFooter != null && !mContentView.canScrollVertically(1)) {
            mPull = PULL_UP;
            mFooter.onPreDrag(mFooterView);
        } else {
            return false;
        }
        mPastLimit = false;
        drag(dy);
        return true;
    }

    /**
     * The content follows the finger one to one, so a 90-pixel pull scrolls it by 90. The
     * library's SpringView damps the drag, so the content moves less than the finger.
     */
    private void drag(float dy) {
        boolean down = mPull == PULL_DOWN;
        int offset = Math.max(0, Math.round(down ? dy : -dy));
        scrollTo(0, down ? -offset : offset);
        boolean pastLimit = offset >= limit(down ? mHeaderView : mFooterView);
        if (pastLimit != mPastLimit) {
            mPastLimit = pastLimit;
            if (down) {
                mHeader.onLimitDes(mHeaderView, !pastLimit);
            } else {
                mFooter.onLimitDes(mFooterView, !pastLimit);
            }
        }
    }

    private void release(boolean up) {
        boolean down = mPull == PULL_DOWN;
        mPull = PULL_NONE;
        if (!up || !mPastLimit) {
            // Snaps back at once without animation, unlike the library, which scrolls back
            // smoothly.
            scrollTo(0, 0);
            return;
        }
        if (down) {
            callFresh();
            if (mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mLoading = true;
            scrollTo(0, limit(mFooterView));
            mFooter.onStartAnim();
            if (mListener != null) {
                mListener.onLoadmore();
            }
        }
    }

    /**
     * Falls back to 60 dp while the view has no measured height. For example, at density 2 the
     * limit is 120 pixels.
     */
    private int limit(View view) {
        int height = view.getMeasuredHeight();
        return height > 0 ? height : Math.round(DEFAULT_LIMIT_DP * getResources().getDisplayMetrics().density);
    }
}
