/*
 * Searches videos by name through the shared FastPresenter and shows the results in a
 * pull-to-refresh list. A query is read from the search box only on the keyboard's search action;
 * it is stored in mName and sent by loadVideo, while refresh, load-more and the hot_ll entry reuse
 * mName. Results come back through onSuccess or onError, and both stop the SpringView spinner.
 * Tapping a row opens that video's detail screen by id.
 */
package com.calrezo.android.view.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.common.fast.FastContract;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;
import com.calrezo.android.common.fragment.BaseMvpFragment;
import com.calrezo.android.utils.BarUtils;
import com.calrezo.android.utils.CJSON;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.adapter.FindAdapter;
import com.calrezo.android.view.entity.VideoEntity;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.rijutv.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentViews(R.layout.find_fragment)
public class FindFragment extends BaseMvpFragment<FastPresenter, FastModel> implements FastContract.IView {
    @BindView(R.id.search_et)
    EditText mSearchEt;
    @BindView(R.id.clear_iv)
    ImageView mClearIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.spring_view)
    SpringView mSpringView;
    private FindAdapter mAdapter = new FindAdapter();
    /**
     * Holds the last submitted query. Typing alone does not change it, so a pull refresh repeats
     * the previous search, and before any search it is empty.
     */
    private String mName = "";
    @BindView(R.id.hint_tv)
    TextView mHintTv;
    @BindView(R.id.hot_ll)
    LinearLayout mHotLl;
    @BindView(R.id.title_v)
    View mTitleV;

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected void initPresenter() {
        // Passes this fragment as the view that the presenter reports back to through onSuccess
        // and onError.
        mPresenter.setVM(mModel, this);
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        BarUtils.setTitleBarHeight(mTitleV, getActivity());
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from the clear button, which is
                // what hides the clear icon again.
                textChange(s, mClearIv);
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Other editor actions return false, so their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    hideKeyboard();
                    //执行搜索
                    mName = mSearchEt.getText().toString().trim();
                    loadVideo();
                    return true;
                }
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mSpringView.setHeader(new DefaultHeader(getActivity()));
        mSpringView.setFooter(new DefaultFooter(getActivity()));
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mSpringView.callFresh();
                loadVideo();
            }

            @Override
            public void onLoadmore() {
                // Load-more sends the same request as refresh, because loadVideo takes no page
                // parameter.
                loadVideo();
            }
        });
        mAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener<VideoEntity>() {
            @Override
            public void onItemClick(VideoEntity object) {
                Bundle bundle = new Bundle();
                // The detail screen is given only the video id.
                bundle.putString("id", object.getId());
                startNewActivity(VideoDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void onSuccess(JSONObject result, String tag) {
        // A null or empty result shows a zero count and the hint and clears earlier results.
        List<VideoEntity> list = CJSON.getResultsArray(result, VideoEntity.class);
        if (!CollectionUtils.isNullOrEmpty(list)) {
            // The result count is spliced between the two fixed text parts.
            mNameTv.setText("\u641c\u7d22\u5230" + list.size() + "\u6761\u6761\u76ee");
            mHintTv.setVisibility(View.GONE);
            mAdapter.setNewData(list);
        } else {
            mNameTv.setText("\u641c\u7d22\u52300\u6761\u6761\u76ee");
            mHintTv.setVisibility(View.VISIBLE);
            mAdapter.clearData();
        }
        // Once any answer arrives, the hot entry is hidden, and nothing here shows it again.
        mHotLl.setVisibility(View.GONE);
        mSpringView.onFinishFreshAndLoad();
    }

    /**
     * A failure is reported and the refresh spinner is stopped.
     */
    @Override
    public void onError(String error, String tag) {
        // The current list and hint are left as they were.
        showToast("网络请求失败");
        mSpringView.onFinishFreshAndLoad();
    }


    @OnClick({R.id.clear_iv, R.id.hot_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clear_iv:
                // Only the box is emptied; mName keeps the last query.
                mSearchEt.setText("");
                break;
            case R.id.hot_ll:
                // Resetting mName makes loadVideo request with an empty name segment.
                mName = "";
                mSearchEt.setText("");
                loadVideo();
                break;
            default:
                break;
        }
    }

    /**
     * 按名称搜索影视
     */
    private void loadVideo() {
        // The map stays empty, and the only parameter travels in the URL path.
        Map<String, String> map = new HashMap<String, String>();
        //地址
        String url = "http://www.videosite.example/Tv/rijusou/name/" + Uri.encode(mName);
        mPresenter.get(map, url);
    }

    public void textChange(Editable s, ImageView clearIv) {
        // The icon appears as soon as the text is non-empty and hides whenever it is empty;
        // TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(s)) {
            if (clearIv.getVisibility() == View.GONE) {
                clearIv.setVisibility(View.VISIBLE);
            }
        } else {
            clearIv.setVisibility(View.GONE);
        }
    }
}
