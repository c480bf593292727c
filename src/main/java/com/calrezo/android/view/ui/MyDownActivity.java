/*
 * Hosts two download pages, finished and in progress, in a swipeable pager with a sliding tab
 * strip above it, plus a close icon that leaves the screen.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseActivity;
import com.calrezo.android.utils.BarUtils;
import com.calrezo.android.view.adapter.BaseFragmentAdapter;
import com.rijutv.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentViews(R.layout.my_down_activity)
public class MyDownActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager vpContent;
    @BindView(R.id.tabLayout_segment)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.title_v)
    View mTitleV;

    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        BarUtils.setTitleBarHeight(mTitleV, this);

        // Titles and fragments are matched by index: the first title labels CompletedFragment, the
        // second CacheFragment.
        String[] titles = {"已完成", "缓存中"};

        mFragmentList.add(CompletedFragment.newInstance());
        mFragmentList.add(CacheFragment.newInstance());

        BaseFragmentAdapter mFragmentAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList, Arrays.asList(titles));
        vpContent.setAdapter(mFragmentAdapter);
        // With only two pages, this limit keeps both alive while swiping between them.
        vpContent.setOffscreenPageLimit(2);
        // The tab strip is attached after the pager has its adapter, and it is given the same
        // titles array.
        mSlidingTab.setViewPager(vpContent, titles);
    }


    @OnClick({R.id.close_iv})
    public void onViewClicked() {
        back();
    }
}
