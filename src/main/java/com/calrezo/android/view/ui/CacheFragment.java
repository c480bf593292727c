/*
 * Shows the downloads whose download type is not 4 and keeps them current. Progress events from
 * EventBus update the matching row's byte counts, and a COMPLETED event reloads the list from the
 * database. An edit mode lets the user select rows and delete them, which removes the database
 * row, the downloaded file and its temporary file. A stop/start toggle either pauses every
 * FileDownloader task or posts a COMPLETED event that reloads the list. EventBus registration
 * happens in initUI and is undone in onDestroy.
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

import com.calrezo.android.MainActivity;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.fragment.BaseFragment;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.adapter.CacheAdapter;
import com.calrezo.android.view.adapter.CompletedAdapter;
import com.calrezo.android.view.entity.DownVideoEvent;
import com.calrezo.android.view.entity.TabEvent;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.rijutv.android.R;
import com.vise.log.ViseLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存
 */
@ContentViews(R.layout.completed_fragment)
public class CacheFragment extends BaseFragment {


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
     * Created in the constructor, not in initUI, so the same adapter instance and its data are
     * reused whenever initUI runs again on this fragment.
     */
    private CacheAdapter mAdapter;
    private DbManager mDbManager;
    /**
     * Mirrors the adapter's edit mode and the edit_tv label; it is reset to false when a deletion
     * empties the list.
     */
    private boolean isEdit = false;
    /**
     * True means downloads count as running. initData takes it from MainActivity.isDownStart with
     * the label, and tapping stop_tv flips it.
     */
    private boolean isStop = true;

    public static CacheFragment newInstance() {
        return new CacheFragment();
    }

    public CacheFragment() {
        mAdapter = new CacheAdapter();
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so this check guards repeated
        // initUI calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mStopTv.setVisibility(View.VISIBLE);
        mDbManager = DbManager.getInstance(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This must come before setAdapter, because RecyclerView rejects a stable-id change once
        // the adapter has observers.
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new CompletedAdapter.clickListener() {
            @Override
            public void toDetail(DownFileEntity entity) {

            }

            @Override
            public void selectItem(DownFileEntity entity, int position) {

            }

            @Override
            public void toPlay(DownFileEntity entity) {

            }
        });

        initData();
    }

    /**
     * Reloads the list from the database, then resets isStop and the stop_tv label from
     * MainActivity.isDownStart. Both the COMPLETED event and the resume branch of stop_tv depend
     * on this to resync.
     */
    private void initData() {
        // 4 为已完成的下载类型
        List<DownFileEntity> data = mDbManager.commonDao().getDownFileEntityNotByDownType(4);
        if (!CollectionUtils.isNullOrEmpty(data)) {
            mAdapter.setDataFirst(data);
            mHintTv.setVisibility(View.GONE);
        } else {
            // clearData plus the hint view covers both a null and an empty query result.
            mAdapter.clearData();
            mHintTv.setVisibility(View.VISIBLE);
        }
        isStop = MainActivity.isDownStart;
        if (MainActivity.isDownStart) {
            mStopTv.setText("暂停");
        } else {
            mStopTv.setText("开始下载");
        }
    }

    /**
     * Delivered on the main thread, which the view and adapter updates here require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setProgress(DownVideoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case PROGRESS:
                    List<DownFileEntity> data = mAdapter.getData();
                    if (!CollectionUtils.isNullOrEmpty(data)) {
                        int size = data.size();
                        for (int i = 0; i < size; i++) {
                            if (event.getId() == data.get(i).getId()) {
                                ViseLog.e("进来了");
                                // Speed is the byte difference since this row's previous event,
                                // read before the stored count is overwritten. For example, a
                                // stored 1000 and an event value of 1500 give 500. The first event
                                // after a reload measures from the count the database row held.
                                long downSpeed = event.getSoFarBytes() - mAdapter.getData().get(i).getSoFarBytes();
                                mAdapter.getData().get(i).setSoFarBytes(event.getSoFarBytes());
                                mAdapter.getData().get(i).setDownSpeed(downSpeed);
                                mAdapter.getData().get(i).setTotalBytes(event.getTotalBytes());
                                // Redraws only this row, not the whole list.
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                    }

                    break;
                case COMPLETED:
                    // Reloads everything so that rows entering or leaving the query result, and
                    // the stop label, are refreshed.
                    initData();

                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.edit_tv, R.id.delete_all_tv, R.id.select_all_tv, R.id.stop_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit_tv:
                // Edit mode cannot be entered while the list is empty.
                if (CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    return;
                }
                isEdit = !isEdit;
                mAdapter.setEdit(isEdit);
                mAdapter.notifyDataSetChanged();
                if (isEdit) {
                    mEditTv.setText("完成");
                    mEditLl.setVisibility(View.VISIBLE);
                } else {
                    mEditTv.setText("管理");
                    mEditLl.setVisibility(View.GONE);
                }
                break;
            case R.id.delete_all_tv:
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    // Selected rows are gathered first; the adapter list itself is not replaced
                    // until the database is queried again below.
                    List<DownFileEntity> data = new ArrayList<>();
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        if (mAdapter.getData().get(i).isSelect()) {
                            data.add(mAdapter.getData().get(i));
                        }
                    }
                    if (!CollectionUtils.isNullOrEmpty(data)) {
                        for (DownFileEntity downFileEntity : data) {
                            // The database row is deleted first. If building a path then throws,
                            // for example new File with a null file URL, the catch logs it and the
                            // loop moves on with the row already gone.
                            mDbManager.commonDao().deleteDownFileEntity(downFileEntity.getId());
                            try {
                                File file = new File(downFileEntity.getFileUrl());
                                file.delete();
                                // FileDownloadUtils.getTempPath gives the path FileDownloader
                                // writes partial data to, so an unfinished download's partial file
                                // is deleted as well.
                                File file2 = new File(FileDownloadUtils.getTempPath(downFileEntity.getFileUrl()));
                                file2.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Requeries rather than editing the adapter list; an empty result leaves
                        // edit mode and shows the hint, matching initData's empty case.
                        List<DownFileEntity> list = mDbManager.commonDao().getDownFileEntityNotByDownType(4);
                        if (CollectionUtils.isNullOrEmpty(list)) {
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
                    // Posted whenever the list was non-empty, even when nothing was selected.
                    EventBus.getDefault().post(new TabEvent());
                }
                break;
            case R.id.select_all_tv:
                if (!CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    int size = mAdapter.getData().size();
                    for (int i = 0; i < size; i++) {
                        // Only sets selection; there is no matching deselect-all here.
                        mAdapter.getData().get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.stop_tv:
                if (CollectionUtils.isNullOrEmpty(mAdapter.getData())) {
                    return;
                }
                // Pausing goes through FileDownloader.pauseAll, so every task of that library
                // stops, not just the rows listed here.
                if (isStop) {
                    isStop = false;
                    mStopTv.setText("开始下载");
                    FileDownloader.getImpl().pauseAll();
                } else {
                    isStop = true;
                    mStopTv.setText("暂停");
                    // Resuming posts a COMPLETED event with id -1. This fragment's own MAIN
                    // subscriber receives it too, and its initData then sets isStop and the label
                    // again from MainActivity.isDownStart.
                    EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.COMPLETED, -1));
                }
                break;
        }
    }
}
