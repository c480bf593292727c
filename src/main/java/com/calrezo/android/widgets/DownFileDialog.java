/*
 * Shows a bottom-anchored sheet for one video entry, with its cover image, its title and its file
 * list in a grid, and passes download requests to a listener the caller supplies. Callers chain
 * setData and setDownListener onto a new instance. initView then reads the stored entity, so
 * setData must come first. Tapping a grid item shows a toast and passes that one item to the
 * listener, while the download-all button passes the entity's whole list.
 */
package com.calrezo.android.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.annotations.DialogGravity;
import com.calrezo.android.app.BaseDialog;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.utils.GlideUtils;
import com.calrezo.android.view.adapter.VideoDetailAdapter;
import com.calrezo.android.view.entity.VideoDetailEntity;
import com.rijutv.android.R;

import java.util.List;

/**
 * 下载文件弹窗
 */

@ContentViews(value = R.layout.down_file_dialog)
@DialogGravity(Gravity.BOTTOM)
public class DownFileDialog extends BaseDialog {

    @BindView(R.id.img_iv)
    ImageView mImgIv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.director_tv)
    TextView mDirectorTv;
    @BindView(R.id.file_recycler_view)
    RecyclerView mRecyclerView;
    private VideoDetailEntity mEntity;
    /**
     * The adapter exists from construction, so initView only attaches it and fills it.
     */
    private VideoDetailAdapter mAdapter = new VideoDetailAdapter();
    public DownFileDialog.downListener mDownListener;

    public DownFileDialog(Context context) {
        super(context);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Five columns, so a list of 12 items lays out as rows of 5, 5 and 2.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mRecyclerView.setAdapter(mAdapter);
        GlideUtils.loadImage(mContext, mEntity.getImg(), mImgIv);
        mTitleTv.setText(mEntity.getTitle());
        mAdapter.setDataFirst(mEntity.getList());
        mAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener<VideoDetailEntity.ListBean>() {
            @Override
            public void onItemClick(VideoDetailEntity.ListBean entity) {
                showToast("下载" + entity.getZhuti());
                // The toast appears even when no listener is set, because the null check guards
                // only the callback.
                if (mDownListener != null)
                    mDownListener.downFile(entity);
            }
        });
    }


    @OnClick({R.id.down_all_tv, R.id.close_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.down_all_tv:
                if (mDownListener != null) {
                    // Passes the entity's full list from getList, the same source the grid was
                    // filled from.
                    mDownListener.downFile(mEntity.getList());
                }
                break;
        }
    }

    /**
     * Returns this so the setters can be chained onto the constructor.
     */
    public DownFileDialog setData(VideoDetailEntity entity) {
        mEntity = entity;
        return this;
    }

    public DownFileDialog setDownListener(downListener listener) {
        mDownListener = listener;
        return this;
    }

    /**
     * The two overloads keep a single-file request apart from a download-all request that carries
     * the whole list.
     */
    public interface downListener {

        void downFile(VideoDetailEntity.ListBean bean);

        void downFile(List<VideoDetailEntity.ListBean> beans);
    }
}
