/*
 * Shows one video's detail page. initView reads the id and image passed by the launching Intent,
 * marks the last played item from the local database, and requests the detail JSON through the
 * presenter. onSuccess parses that JSON into mEntity, fills the header texts and the five-column
 * grid, and sets the attention icon from stored rows; pull-to-refresh repeats the same request.
 * Tapping a grid item opens PlayVideoActivity, while the attention and download buttons write
 * AttentionEntity or DownFileEntity rows and post EventBus events. Both button handlers check
 * mEntity for null first, and buildFileUrl is reached only from the download callbacks.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseMvpActivity;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.common.fast.FastContract;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.AttentionEntity;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.db.entity.PlayEntity;
import com.calrezo.android.utils.CJSON;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.utils.DateUtils;
import com.calrezo.android.utils.GlideUtils;
import com.calrezo.android.utils.StringUtils;
import com.calrezo.android.view.adapter.VideoDetailAdapter;
import com.calrezo.android.view.entity.DownVideoEvent;
import com.calrezo.android.view.entity.TabEvent;
import com.calrezo.android.view.entity.VideoDetailEntity;
import com.calrezo.android.widgets.DownFileDialog;
import com.calrezo.android.widgets.RoundImageView;
import com.calrezo.android.widgets.spring.MyHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.rijutv.android.R;
import com.vise.log.ViseLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 影片详情
 */
@ContentViews(R.layout.video_detail_activity)
public class VideoDetailActivity extends BaseMvpActivity<FastPresenter, FastModel> implements FastContract.IView {

    /**
     * Set by VideoDetailActivity_ViewBinding from the layout and set back to null by its unbind,
     * so these views are usable only while bound.
     */
    @BindView(R.id.title_img)
    ImageView mTitleImg;
    @BindView(R.id.attention_tv)
    ImageView mAttentionTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.director_tv)
    TextView mDirectorTv;
    @BindView(R.id.star_tv)
    TextView mStarTv;
    @BindView(R.id.synopsis_tv)
    TextView mSynopsisTv;
    @BindView(R.id.img_iv)
    RoundImageView mImgIv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.spring_view)
    SpringView mSpringView;
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;

    /**
     * Created with the field, so getLastPlay can mark the last played item before any data has
     * arrived; setDataFirst fills it on each parsed response.
     */
    private VideoDetailAdapter mAdapter = new VideoDetailAdapter();
    /**
     * Read from the Intent's "id" extra and used in the request URL, the play-history lookup and
     * the download file name.
     */
    private String mId;
    /**
     * Null until the first successful parse; later parses replace it, and a failed one keeps the
     * last value.
     */
    private VideoDetailEntity mEntity;
    private DbManager mDbManager;
    /**
     * Matches whether an AttentionEntity row was found for mEntity's getIid in onSuccess, then
     * flips on each attention tap.
     */
    private boolean isAttention = false;

    @Override
    protected void initPresenter() {
        // Gives the presenter the model and this view; loadVideo's request relies on this having
        // run.
        mPresenter.setVM(mModel, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBarView(mTitleBar, "");
        // The database handle must be set before getLastPlay runs at the end of this method.
        mDbManager = DbManager.getInstance(this);
        mId = getIntent().getStringExtra("id");
        // The passed image shows at once; onSuccess reloads both image views with the image from
        // the response.
        String image = getIntent().getStringExtra("img");
        GlideUtils.loadImage(this, image, mTitleImg);
        GlideUtils.loadImage(this, image, mImgIv);
        // Five grid cells per row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        mRecyclerView.setAdapter(mAdapter);
        mSpringView.setHeader(new MyHeader(this));
        mSpringView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                mSpringView.callFresh();
                loadVideo();
            }

            @Override
            public void onLoadmore() {

            }
        });
        mAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener<VideoDetailEntity.ListBean>() {
            @Override
            public void onItemClick(VideoDetailEntity.ListBean item) {
                // Marks the tapped item's getZhuti value as last played and redraws the whole list
                // before leaving the screen.
                mAdapter.setLastPlay(item.getZhuti());
                mAdapter.notifyDataSetChanged();
                Bundle bundle = new Bundle();
                // PlayVideoActivity receives the item's getBofang value as "url", the detail's
                // getIid and title, and the item's getZhuti value as "ji".
                bundle.putString("url", item.getBofang());
                // Uses mEntity, which is set only after onSuccess parsed a response; the grid is
                // filled from that same response, and a later failed parse keeps both.
                bundle.putString("id", mEntity.getIid());
                bundle.putString("title", mEntity.getTitle());
                bundle.putString("ji", item.getZhuti());
                startNewActivity(PlayVideoActivity.class, bundle);
            }
        });
        // The stored marker is set before the request goes out, so it is in place before the first
        // response fills the grid.
        getLastPlay();
        loadVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 获取最后播放的视频记录
     */
    private void getLastPlay() {
        // Only the first returned row's getVideoGrade is used, so the marked item depends on the
        // order this DAO query returns; a null or empty list leaves the adapter unchanged.
        List<PlayEntity> playEntities = mDbManager.commonDao().getAllPlayEntity(mId);
        if (!CollectionUtils.isNullOrEmpty(playEntities)) {
            if (mAdapter != null) {
                mAdapter.setLastPlay(playEntities.get(0).getVideoGrade());
                mAdapter.notifyDataSetChanged();
            }
        }
        ViseLog.e(playEntities);
    }

    @Override
    public void onSuccess(JSONObject jsonObject, String tag) {
        // A failed parse keeps the previous mEntity with the view it fills; the refresh header
        // is still closed below.
        VideoDetailEntity entity = CJSON.parseObject(jsonObject.toJSONString(), VideoDetailEntity.class);
        // Only a non-null parse touches the views, mEntity and isAttention.
        if (entity != null) {
            mEntity = entity;
            GlideUtils.loadImage(this, mEntity.getImg(), mTitleImg);
            GlideUtils.loadImage(this, mEntity.getImg(), mImgIv);
            mTitleTv.setText(mEntity.getTitle());
            mStarTv.setText("主演:" + mEntity.getZhuyan());
            mDirectorTv.setText("导演:" + mEntity.getDaoyan());
            mSynopsisTv.setText("简介:" + mEntity.getJianjie());
            // Replaces the grid items with the list from this response.
            mAdapter.setDataFirst(mEntity.getList());
            // The lookup uses the parsed getIid rather than mId, so the icon and isAttention
            // follow the id the server returned; the attention handler deletes and inserts by that
            // same value.
            List<AttentionEntity> attentionEntities = mDbManager.commonDao().getAllAttentionEntity(mEntity.getIid());
            ViseLog.e(attentionEntities);
            if (CollectionUtils.isNullOrEmpty(attentionEntities)) {
                mAttentionTv.setImageResource(R.mipmap.unattention);
                isAttention = false;
            } else {
                mAttentionTv.setImageResource(R.mipmap.attention);
                isAttention = true;
            }
        }
        // Runs whether or not the parse produced an entity, ending any pull-to-refresh in
        // progress.
        mSpringView.onFinishFreshAndLoad();
    }

    @Override
    public void onError(String error, String tag) {
        // The refresh header is closed here too, so a failed refresh does not stay open.
        showToast("网络请求失败");
        mSpringView.onFinishFreshAndLoad();
    }

    private void loadVideo() {
        // Sends an empty parameter map; the id goes into the URL path, and a null mId is
        // concatenated as the text "null" rather than stopping the request.
        mPresenter.get(new HashMap<>(), "http://www.drama-api.example/Tv/rijuxiangxi/iid/" + mId);
    }

    /**
     * 生成下载文件路径，路径不在应用文件目录内时返回 null
     */
    private String buildFileUrl(String ji) {
        // Builds "<files dir>/<day>/<title>_<mId>_<ji>.mp4" and returns null if its canonical form
        // falls outside the files directory. Example: files dir /data/app/files and title
        // "../../a" give /data/app/files/<day>/../../a_5_1.mp4, which resolves to
        // /data/app/a_5_1.mp4 and so returns null.
        File base = getFilesDir();
        String fileUrl = base.getAbsolutePath() + "/" + DateUtils.getDay(new Date()) + "/" + mEntity.getTitle() + "_" + mId + "_" + ji + ".mp4";
        try {
            // The trailing separator keeps a sibling such as /data/app/files2 from passing the
            // prefix test against /data/app/files.
            String basePath = base.getCanonicalPath() + File.separator;
            if (!new File(fileUrl).getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            // getCanonicalPath can throw; the path is then treated as unusable, the same as one
            // outside the directory.
            return null;
        }
        return fileUrl;
    }

    @OnClick({R.id.attention_ll, R.id.down_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.attention_ll:
                if (mEntity != null) {
                    // isAttention follows each tap, so the next one undoes it.
                    if (isAttention) {
                        isAttention = false;
                        mAttentionTv.setImageResource(R.mipmap.unattention);
                        try {
                            // Deletes by the same getIid value that onSuccess used for its lookup;
                            // an exception is only printed, and the icon and flag have already
                            // changed.
                            mDbManager.commonDao().deleteAttentionEntity(mEntity.getIid());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    } else {
                        isAttention = true;
                        mAttentionTv.setImageResource(R.mipmap.attention);
                        try {
                            // The new row copies the detail's id, image, title, getDaoyan and
                            // getZhuyan, stamped with the current date.
                            AttentionEntity entity = new AttentionEntity();
                            entity.setVideoId(mEntity.getIid());
                            entity.setVideoImg(mEntity.getImg());
                            entity.setVideoTitle(mEntity.getTitle());
                            entity.setVideoDirector(mEntity.getDaoyan());
                            entity.setVideoProtagonist(mEntity.getZhuyan());
                            entity.setCreateTime(DateUtils.getDate(new Date()));
                            mDbManager.commonDao().insertAttentionEntity(entity);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    // Posted after either change, so TabEvent subscribers are told that attention
                    // rows changed.
                    EventBus.getDefault().post(new TabEvent());
                }
                break;
            case R.id.down_tv:
                if (mEntity != null) {
                    // The dialog gets the whole entity and calls back with either one item or a
                    // list of items.
                    DownFileDialog dialog = new DownFileDialog(this);
                    dialog.setData(mEntity);
                    dialog.setDownListener(new DownFileDialog.downListener() {
                        @Override
                        public void downFile(VideoDetailEntity.ListBean entity) {
                            // One item is refused when isDown is set, when getDown is empty or
                            // doesn't end in ".mp4", or when buildFileUrl returns null; all three
                            // paths only show a toast.
                            if (entity.isDown()) {
                                showToast("该文件已经下载");
                            } else if (StringUtils.isEmpty(entity.getDown()) || !entity.getDown().endsWith(".mp4")) {
                                showToast("暂时没有下载资源，正在修复中！");
                            } else {
                                String fileUrl = buildFileUrl(entity.getZhuti());
                                if (fileUrl == null) {
                                    showToast("暂时没有下载资源，正在修复中！");
                                    return;
                                }
                                DownFileEntity downFileEntity = new DownFileEntity();
                                // Each new row starts with 0 bytes done, 0 total and download type
                                // 0.
                                downFileEntity.setSoFarBytes(0);
                                downFileEntity.setTotalBytes(0);
                                downFileEntity.setCreateTime(DateUtils.getDate(new Date()));
                                downFileEntity.setDownType(0);
                                downFileEntity.setVideoId(mEntity.getIid());
                                downFileEntity.setImg(mEntity.getImg());
                                downFileEntity.setDownUrl(entity.getDown());
                                downFileEntity.setTitle(mEntity.getTitle());
                                downFileEntity.setDaoyan(mEntity.getDaoyan());
                                downFileEntity.setZhuyan(mEntity.getZhuyan());
                                downFileEntity.setJi(entity.getZhuti());
                                downFileEntity.setFileUrl(fileUrl);
                                ViseLog.e(downFileEntity);
                                showToast("添加下载成功");
                                mDbManager.commonDao().insertDownFileEntity(downFileEntity);
                                // The same DownVideoEvent with COMPLETED and -1, then a TabEvent,
                                // follow a successful add in both callbacks.
                                EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.COMPLETED, -1));
                                EventBus.getDefault().post(new TabEvent());
                            }
                        }

                        @Override
                        public void downFile(List<VideoDetailEntity.ListBean> data) {
                            // Items already downloaded, with no ".mp4" getDown, or whose path is
                            // rejected are skipped without a message; a toast shows only if none
                            // remain. Example: three items, one downloaded and one with an empty
                            // getDown, give a one-row batch.
                            if (CollectionUtils.isNullOrEmpty(data)) {
                                showToast("暂时没有下载资源，正在修复中！");
                            } else {
                                List<DownFileEntity> downFileList = new ArrayList<>();
                                for (VideoDetailEntity.ListBean entity : data) {
                                    if (!StringUtils.isEmpty(entity.getDown()) && entity.getDown().endsWith(".mp4") && !entity.isDown()) {
                                        String fileUrl = buildFileUrl(entity.getZhuti());
                                        if (fileUrl == null) {
                                            continue;
                                        }
                                        DownFileEntity downFileEntity = new DownFileEntity();
                                        downFileEntity.setSoFarBytes(0);
                                        downFileEntity.setTotalBytes(0);
                                        downFileEntity.setCreateTime(DateUtils.getDate(new Date()));
                                        downFileEntity.setDownType(0);
                                        downFileEntity.setVideoId(mEntity.getIid());
                                        downFileEntity.setImg(mEntity.getImg());
                                        downFileEntity.setDownUrl(entity.getDown());
                                        downFileEntity.setTitle(mEntity.getTitle());
                                        downFileEntity.setDaoyan(mEntity.getDaoyan());
                                        downFileEntity.setZhuyan(mEntity.getZhuyan());
                                        downFileEntity.setJi(entity.getZhuti());
                                        downFileEntity.setFileUrl(fileUrl);
                                        ViseLog.e(downFileEntity);
                                        downFileList.add(downFileEntity);
                                    }
                                }
                                if (CollectionUtils.isNullOrEmpty(downFileList)) {
                                    showToast("暂时没有下载资源，正在修复中！");
                                } else {
                                    // The whole batch goes in with one DAO call, followed by the
                                    // toast and the same two events as a single add.
                                    mDbManager.commonDao().insertDownFileEntity(downFileList);
                                    showToast("添加下载成功");
                                    EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.COMPLETED, -1));
                                    EventBus.getDefault().post(new TabEvent());
                                }
                            }
                        }
                    }).show();
                }else {
                    // Reached when no detail has loaded yet, so there is no list to offer.
                    showToast("没有可以下载的文件");
                }
                break;
        }
    }
}
