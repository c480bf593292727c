/*
 * Lists the downloads stored with download type 4 and lets the user play one, open its details, or
 * select several and delete them. initUI registers with EventBus, wires the adapter callbacks and
 * loads the list from the database. A COMPLETED download event reloads that list. Edit mode is
 * shared state across isEdit, the adapter's edit flag, the edit button label and the bottom bar,
 * and each path that leaves edit mode resets all four. Deleting removes the database row and the
 * files on disk, then posts a TabEvent.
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

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.fragment.BaseFragment;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.adapter.CompletedAdapter;
import com.calrezo.android.view.entity.DownVideoEvent;
import com.calrezo.android.view.entity.TabEvent;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.rijutv.android.R;
import com.vise.log.ViseLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentViews(R.layout.completed_fragment)
public class CompletedFragment extends BaseFragment {
    @BindView(R.id.edit_tv)
    TextView mEditTv;
    @BindView(R.id.stop_tv)
    TextView mStopTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.hint_tv)
    TextView mHintTv;
    @BindView(R.id.edit_ll)
    LinearLayout mEditLl;
    /**
     * Created with the fragment, so it exists before initUI attaches it; its data list is what the
     * edit, select-all and delete handlers read and change.
     */
    private CompletedAdapter mAdapter = new CompletedAdapter();
    /**
     * Set in initUI; every database read and delete goes through it, so initData cannot run before
     * initUI.
     */
    private DbManager mDbManager;
    /**
     * Tracks whether rows are in selection mode; it is kept in step with the adapter's edit flag,
     * the edit button label and mEditLl visibility.
     */
    private boolean isEdit = false;

    public static CompletedFragment newInstance() {
        return new CompletedFragment();
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initUI on this instance from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDbManager = DbManager.getInstance(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new CompletedAdapter.clickListener() {
            @Override
            public void toPlay(DownFileEntity entity) {
                ViseLog.e(entity);
                // The play screen receives the title, the stored file path under "url", the ji
                // value and the video id.
                Bundle bundle = new Bundle();
                bundle.putString("title", entity.getTitle());
                bundle.putString("url", entity.getFileUrl());
                bundle.putString("ji", entity.getJi());
                bundle.putString("id", entity.getVideoId());
                startNewActivity(PlayVideoActivity.class, bundle);
            }

            @Override
            public void toDetail(DownFileEntity entity) {
                Bundle bundle = new Bundle();
                bundle.putString("id", entity.getVideoId());
                startNewActivity(VideoDetailActivity.class, bundle);
            }

            @Override
            public void selectItem(DownFileEntity entity, int position) {
                // Flips the select flag on the adapter's own item at position rather than on the
                // entity argument, then redraws only that row.
                mAdapter.getData().get(position).setSelect(!mAdapter.getData().get(position).isSelect());
                mAdapter.notifyItemChanged(position);
            }
        });
        initData();
    }

    private void initData() {
        // Re-queries the full set of type 4 rows on each call, so the screen is rebuilt from the
        // database rather than patched.
        List<DownFileEntity> list = mDbManager.commonDao().getDownFileEntityByDownType(4);
        if (!CollectionUtils.isNullOrEmpty(list)) {
            mAdapter.setDataFirst(list);
            mHintTv.setVisibility(View.GONE);
        } else {
            // A null or empty result clears the rows and shows the hint text instead.
            mAdapter.clearData();
            mHintTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接收推送过来的进度
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setProgress(DownVideoEvent event) {
        if (event != null) {
            // Only COMPLETED matters here, because a finished download belongs in this list, so
            // the list is read again; all other types are ignored.
            switch (event.getType()) {
                case COMPLETED:
                    initData();
                    break;
                default:
                    break;
            }
        }
    }


    @OnClick({R.id.edit_tv, R.id.stop_tv, R.id.select_all_tv, R.id.delete_all_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_tv:
                // With no rows, isEdit is not toggled, but the label and bar below are still set
                // from its current value, so a click on an empty list only re-applies the present
                // state.
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    isEdit = !isEdit;
                    mAdapter.setEdit(isEdit);
                    mAdapter.notifyDataSetChanged();
                }
                // The label text and the bar's visibility both follow isEdit; the bar is shown
                // only in edit mode.
                if (isEdit) {
                    mEditTv.setText("完成");
                    mEditLl.setVisibility(View.VISIBLE);
                } else {
                    mEditTv.setText("管理");
                    mEditLl.setVisibility(View.GONE);
                }
                break;
            case R.id.stop_tv:
                break;
            case R.id.select_all_tv:
                // Marks every row selected; there is no deselect-all here, so rows are cleared one
                // at a time through selectItem.
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        mAdapter.getData().get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.delete_all_tv:
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    // Selected rows are gathered first. If none are selected, nothing is deleted,
                    // but the TabEvent below is still posted.
                    List<DownFileEntity> delete = new ArrayList<>();
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        if (mAdapter.getData().get(i).isSelect()) {
                            delete.add(mAdapter.getData().get(i));
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(delete)) {
                        for (DownFileEntity downFileEntity : delete) {
                            // The database row is removed first and outside the try, so an
                            // exception here ends the loop, while file errors are only printed.
                            mDbManager.commonDao().deleteDownFileEntity(downFileEntity.getId());
                            try {
                                // Deletes the finished file at the stored path and also
                                // FileDownloader's temp file derived from that path; File.delete
                                // returns false rather than throwing when a file is already gone.
                                File file = new File(downFileEntity.getFileUrl());
                                file.delete();
                                File file1 = new File(FileDownloadUtils.getTempPath(downFileEntity.getFileUrl()));
                                file1.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Re-reads the table instead of removing items from the adapter list. For
                        // example, with 3 rows and 2 selected, the query returns 1 row, which
                        // replaces the adapter data while edit mode stays on.
                        List<DownFileEntity> list = mDbManager.commonDao().getDownFileEntityByDownType(4);
                        if (CollectionUtils.isNullOrEmpty(list)) {
                            // With nothing left, edit mode is turned off in the adapter, the
                            // label, the bar and isEdit together, so the next edit click starts
                            // from off.
                            mAdapter.setEdit(false);
                            mAdapter.clearData();
                            mEditTv.setText("管理");
                            mHintTv.setVisibility(View.VISIBLE);
                            mEditLl.setVisibility(View.GONE);
                            isEdit = false;
                        } else {
                            mHintTv.setVisibility(View.GONE);
                            mAdapter.setDataFirst(list);
                        }
                    }
                    //更新缓存tab上面的数量
                    EventBus.getDefault().post(new TabEvent());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initUI, so later events no longer reach this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
