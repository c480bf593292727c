/*
 * Shows the saved play history as a list that can switch into an edit mode for selecting and
 * deleting entries. The list is reloaded from the database in onResume each time the screen
 * returns, and again after a delete, so the adapter holds the rows getAllPlayEntity returned at
 * that moment. The title bar's right text flips the shared isEdit flag, which decides which bottom
 * bar is visible and is passed into the adapter. The select-all and delete buttons act on the
 * select flags stored on the entities in the adapter, and tapping a row opens the video detail
 * screen for that entry.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseActivity;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.PlayEntity;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.adapter.PlayRecordingAdapter;
import com.rijutv.android.R;

import java.util.ArrayList;
import java.util.List;

@ContentViews(R.layout.play_recording_activity)
public class PlayRecordingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.hint_tv)
    TextView mHintTv;
    @BindView(R.id.edit_ll)
    LinearLayout mEditLl;
    @BindView(R.id.un_select_ll)
    LinearLayout mUnSelectLl;


    /**
     * Created with the activity so it exists before initView attaches it to the list and before
     * onResume fills it.
     */
    private PlayRecordingAdapter mAdapter = new PlayRecordingAdapter();
    /**
     * Set in initView and used by onResume and the delete handler to read and remove stored play
     * entries.
     */
    private DbManager mDbManager;
    /**
     * Whether edit mode is on. The toggle flips it, and a delete that empties the list sets it
     * back to false. Both paths update the title text and the bottom bars to match.
     */
    private boolean isEdit = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBarView(mTitleBar, "");
        mNameTv.setText("播放记录");
        mDbManager = DbManager.getInstance(this);
        mTitleBar.setRightTextColorResource(R.color.white)
                .setRightText("编辑")
                .setOnRightTextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Leaving edit mode hides the edit bar and shows the other bar again.
                        // Entering edit mode does the reverse, but uses INVISIBLE rather than
                        // GONE, so the hidden bar still takes up its space in the layout.
                        if (isEdit){
                            mTitleBar.setRightText("编辑");
                            mEditLl.setVisibility(View.GONE);
                            mUnSelectLl.setVisibility(View.VISIBLE);
                            isEdit = false;
                        }else {
                            mTitleBar.setRightText("关闭");
                            mUnSelectLl.setVisibility(View.INVISIBLE);
                            mEditLl.setVisibility(View.VISIBLE);
                            isEdit = true;
                        }
                        // The adapter gets the new flag and a full refresh, so every visible row
                        // redraws in the current mode.
                        mAdapter.setEdit(isEdit);
                        mAdapter.notifyDataSetChanged();
                    }
                });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        // The adapter passes the tapped row's entity here, and its video id goes to the detail
        // screen under the key "id".
        mAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener<PlayEntity>() {
            @Override
            public void onItemClick(PlayEntity item) {
                Bundle bundle = new Bundle();
                bundle.putString("id",item.getVideoId());
                startNewActivity(VideoDetailActivity.class,bundle);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, and not only once in initView, picks up plays recorded while another
        // screen was on top. A null or empty result clears the list and shows the hint text
        // instead.
        List<PlayEntity> playEntities = mDbManager.commonDao().getAllPlayEntity();
        if (CollectionUtils.isNullOrEmpty(playEntities)){
            mAdapter.clearData();
            mHintTv.setVisibility(View.VISIBLE);
        }else {
            mHintTv.setVisibility(View.GONE);
            mAdapter.setDataFirst(playEntities);
        }
    }

    @OnClick({R.id.delete_all_tv, R.id.select_all_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delete_all_tv:
                // Selected entries are first collected into a separate list, then each is deleted
                // from the database by its id. Nothing happens if the adapter is empty or no row
                // is selected. For example, with three rows where the first and third are
                // selected, two deletes run and the reload returns the one remaining row.
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())){
                    List<PlayEntity> selList = new ArrayList<>();
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        if (mAdapter.getData().get(i).isSelect()){
                            selList.add(mAdapter.getData().get(i));
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(selList)){
                        for (PlayEntity play: selList) {
                            mDbManager.commonDao().deletePlayEntity(play.getId());
                        }
                        // The list is rebuilt from the database rather than by removing rows from
                        // the adapter, so the screen shows exactly what is stored after the
                        // deletes.
                        List<PlayEntity> playEntities = mDbManager.commonDao().getAllPlayEntity();
                        // When the last row is gone, edit mode is also closed, as the toggle would
                        // do, because there is nothing left to edit.
                        if (CollectionUtils.isNullOrEmpty(playEntities)){
                            mAdapter.setEdit(false);
                            mAdapter.clearData();
                            mHintTv.setVisibility(View.VISIBLE);
                            mTitleBar.setRightText("编辑");
                            mEditLl.setVisibility(View.GONE);
                            mUnSelectLl.setVisibility(View.VISIBLE);
                            isEdit = false;
                        }else {
                            mHintTv.setVisibility(View.GONE);
                            mAdapter.setDataFirst(playEntities);
                        }
                    }
                }
                break;
            case R.id.select_all_tv:
                // Sets the select flag on every loaded entity and redraws. Nothing is ever
                // deselected here, and an empty list is skipped.
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())){
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        mAdapter.getData().get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
