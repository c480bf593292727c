/*
 * Plays one episode whose url, title, episode label and title id arrive as intent extras, and
 * records it in the play history. The same PlayEntity is written twice: once when the screen
 * opens, with no position, and again on pause with the position reached. The player is released on
 * every pause.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseActivity;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.PlayEntity;
import com.calrezo.android.utils.DateUtils;
import com.rijutv.android.R;

import java.util.Date;

/**
 * 播放，extras: url, title, ji, id
 */
@ContentViews(R.layout.play_video_activity)
public class PlayVideoActivity extends BaseActivity {
    TitleBarView mTitleBar;
    TextView mTitleTv;
    JzvdStd mVideoView;

    private DbManager mDbManager;
    /**
     * Reused across both writes so the pause-time write carries the same title, episode and
     * creation time.
     */
    private PlayEntity mPlayEntity = new PlayEntity();

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBarView(mTitleBar, "");
        mDbManager = DbManager.getInstance(this);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String ji = getIntent().getStringExtra("ji");
        // The heading shows title and episode label separated by a space.
        mTitleTv.setText(title + " " + ji);
        mVideoView.setUp(url, title);
        mVideoView.startVideo();
        // 打开即记入播放记录，离开时再记下看到的位置
        mPlayEntity.setVideoId(getIntent().getStringExtra("id"));
        mPlayEntity.setVideoName(title);
        mPlayEntity.setVideoGrade(ji);
        mPlayEntity.setCreateTime(DateUtils.getDate(new Date()));
        // Written before any position is known, so playTime is still 0 in this row.
        mDbManager.commonDao().insertPlayEntity(mPlayEntity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 0 when the player is not playing or paused (e.g. already released by an earlier pause)
        long position = mVideoView.getCurrentPositionWhenPlaying();
        // Skipping a zero position means a pause that follows an earlier release leaves the stored
        // position untouched.
        if (position > 0) {
            mPlayEntity.setPlayTime(position);
            mDbManager.commonDao().insertPlayEntity(mPlayEntity);
        }
        // The position must be read before this line; after the release the player reports 0.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Lets the player handle back first, for example to leave fullscreen; the activity only
        // finishes when the player does not handle it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
