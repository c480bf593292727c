/*
 * Shows a two-column grid of video entries for the tab chosen in a four-tab bar, fetched page by
 * page through the presenter as JSON. Tab selection, pull-to-refresh and load-more each set
 * pageNum (and mType on tab change) and then call loadVideo. The reply arrives in onSuccess or
 * onError, which read that same pageNum to decide whether to replace or append data, and both then
 * stop the spring animation. pageNum and mType are shared between the request side and the reply
 * side, so they must be set before loadVideo runs. Tapping an item opens the detail screen with
 * its id and image.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.common.fast.FastContract;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;
import com.calrezo.android.common.fragment.BaseMvpFragment;
import com.calrezo.android.utils.BarUtils;
import com.calrezo.android.utils.CJSON;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.adapter.VideoAdapter;
import com.calrezo.android.view.entity.TabEntity;
import com.calrezo.android.view.entity.VideoEntity;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.rijutv.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentViews(R.layout.home_fragment)
public class HomeFragment extends BaseMvpFragment<FastPresenter, FastModel> implements FastContract.IView {

    @BindView(R.id.title_v)
    View mTitleV;
    @BindView(R.id.tl)
    CommonTabLayout mTab;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.spring_view)
    SpringView mSpringView;
    @BindView(R.id.hint_tv)
    TextView mHintTv;

    /**
     * Tab labels; their order fixes mType, since the index of the selected label becomes the type
     * sent with the request.
     */
    private String[] strings = {"日剧", "美剧", "韩剧", "泰剧"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Page being requested, starting at 1; onSuccess reads it to tell a first page (replace the
     * grid) from a later one (append to it).
     */
    private int pageNum = 1;
    /**
     * Zero-based index of the selected tab; loadVideo sends it plus one.
     */
    private int mType = 0;

    private VideoAdapter mVideoAdapter = new VideoAdapter();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected void initPresenter() {
        // Gives the presenter the model and this view, so replies come back to onSuccess or
        // onError.
        mPresenter.setVM(mModel, this);
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        BarUtils.setTitleBarHeight(mTitleV, getActivity());

        for (int i = 0; i < strings.length; i++) {
            mTabEntities.add(new TabEntity(strings[i], 0, 0));
        }
        mTab.setTabData(mTabEntities);
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new tab starts again from its first page, so onSuccess replaces the grid
                // instead of appending to it.
                mType = position;
                pageNum = 1;
                loadVideo();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setAdapter(mVideoAdapter);

        mSpringView.setHeader(new DefaultHeader(getActivity()));
        mSpringView.setFooter(new DefaultFooter(getActivity()));
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mSpringView.callFresh();
                pageNum = 1;
                loadVideo();
            }

            @Override
            public void onLoadmore() {
                // The page is advanced before the request; onError rolls it back, an empty reply
                // does not.
                pageNum++;
                loadVideo();
            }
        });

        mVideoAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener<VideoEntity>() {
            @Override
            public void onItemClick(VideoEntity item) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.getId());
                bundle.putString("img", item.getImg());
                startNewActivity(VideoDetailActivity.class, bundle);
            }
        });

        // First load: page 1 of the first tab.
        loadVideo();
    }

    /**
     * Handles every reply from the presenter; tag is not checked, so all requests share
     * this path.
     */
    @Override
    public void onSuccess(JSONObject jsonObject, String tag) {
        List<VideoEntity> videoEntityList = CJSON.getResultsArray(jsonObject, VideoEntity.class);
        // An empty first page clears the list and shows the hint; an empty later page only reports
        // that there is no more data.
        if (CollectionUtils.isNullOrEmpty(videoEntityList)) {
            if (pageNum == 1) {
                mVideoAdapter.clearData();
                mHintTv.setVisibility(View.VISIBLE);
            } else {
                showToast("没有更多数据了");
            }
        } else {
            mHintTv.setVisibility(View.GONE);
            if (pageNum == 1) {
                mVideoAdapter.setNewData(videoEntityList);
            } else {
                mVideoAdapter.addData(videoEntityList);
            }
        }

        // Reached on both the empty and the non-empty branch, so the header or footer animation
        // stops after every reply.
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void onError(String error, String tag) {
        // A failed next page is asked for again by the next load-more.
        if (pageNum > 1) {
            // For example, a failed load of page 3 sets pageNum back to 2, so the next load-more
            // asks for 3 again; a failed page 1 is never lowered to 0.
            pageNum--;
        }
        showToast("网络请求失败");
        mSpringView.onFinishFreshAndLoad();
    }


    private void loadVideo() {
        // The page number and mType + 1 are appended as path segments, so pageNum 2 on the first
        // tab ends the path with p/2/type/1. The parameter map is empty.
        mPresenter.get(new HashMap<>(), "http://www.video-catalog.example/Tv/riju/p/" + pageNum + "/type/" + (mType + 1));
    }

}
