/*
 * Lists the user's saved videos from the local database in a single column and opens the detail
 * screen for a tapped entry. initView sets up the adapter and click handling once, while the list
 * itself is read in onResume, so entries added or removed on other screens show up each time the
 * activity comes back to the front.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseActivity;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.AttentionEntity;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.adapter.MyCollectionAdapter;
import com.rijutv.android.R;

import java.util.List;

@ContentViews(R.layout.my_collection_activity)
public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.hint_tv)
    TextView mHintTv;

    private DbManager mDbManager;
    private MyCollectionAdapter mAdapter = new MyCollectionAdapter();

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBarView(mTitleBar, "");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener<AttentionEntity>() {
            @Override
            public void onItemClick(AttentionEntity item) {
                Bundle bundle = new Bundle();
                // Only the video id is passed; unlike HomeFragment, no image is sent to the detail
                // screen.
                bundle.putString("id", item.getVideoId());
                startNewActivity(VideoDetailActivity.class, bundle);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

        mDbManager = DbManager.getInstance(this);
        // This read runs synchronously inside onResume, on the main thread.
        List<AttentionEntity> entityList = mDbManager.commonDao().getAllAttentionEntity();
        // A null or empty result clears the old rows, so entries deleted elsewhere do not linger,
        // and shows the hint instead.
        if (CollectionUtils.isNullOrEmpty(entityList)) {
            mAdapter.clearData();
            mHintTv.setVisibility(View.VISIBLE);
        } else {
            mHintTv.setVisibility(View.GONE);
            mAdapter.setDataFirst(entityList);
        }
    }
}
