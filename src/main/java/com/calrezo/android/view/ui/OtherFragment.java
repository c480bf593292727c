/*
 * Shows how many favorites and downloads are stored locally, with rows that open downloads,
 * favorites, watch history and two web pages. updateData reads the counts on a background thread
 * and writes them on the UI thread. It runs once from initUI and again whenever a TabEvent is
 * posted on EventBus, so other screens can refresh it. Registration happens in initUI and is
 * undone in onDestroy, and mDbManager must be set before the first updateData call.
 */
package com.calrezo.android.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.fragment.BaseFragment;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.utils.BarUtils;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.view.entity.TabEvent;
import com.rijutv.android.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentViews(R.layout.other_fragment)
public class OtherFragment extends BaseFragment {

    @BindView(R.id.title_v)
    View mTitleV;
    @BindView(R.id.download_sum_tv)
    TextView mDownloadSumTv;
    @BindView(R.id.favorites_sum_tv)
    TextView mFavoritesSumTv;

    private DbManager mDbManager;

    public static OtherFragment newInstance() {
        return new OtherFragment();
    }

    @Override
    public void initUI(View view, Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects with an exception, if initUI
        // runs again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        BarUtils.setTitleBarHeight(mTitleV, getActivity());
        mDbManager = DbManager.getInstance(getActivity());
        // The event argument is not read, so null is passed for the first load.
        updateData(null);
    }

    /**
     * One handler serves all five rows; the clicked view's id picks the destination.
     */
    @OnClick({R.id.download_ll, R.id.favorites_ll, R.id.watch_history_ll, R.id.privacy_policy_ll, R.id.about_us_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.download_ll:
                startNewActivity(MyDownActivity.class);
                break;
            case R.id.favorites_ll:
                startNewActivity(MyCollectionActivity.class);
                break;
            case R.id.watch_history_ll:
                startNewActivity(PlayRecordingActivity.class);
                break;
            case R.id.privacy_policy_ll: {
                // The web screen takes its title under name and the page to load under url.
                Bundle bundle = new Bundle();
                bundle.putString("name", "隐私政策");
                bundle.putString("url", "http://www.video-catalog.example/about/yinsi.html");
                startNewActivity(FastWebActivity.class, bundle);
                break;
            }
            case R.id.about_us_ll: {
                Bundle bundle = new Bundle();
                bundle.putString("name", "关于我们");
                bundle.putString("url", "http://www.video-catalog.example/about/about.html");
                startNewActivity(FastWebActivity.class, bundle);
                break;
            }
            default:
        }
    }

    /**
     * Delivered on the main thread, but the database reads are moved to a new thread so they do
     * not block it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(TabEvent tabEvent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<?> collectionEntities = mDbManager.commonDao().getAllAttentionEntity();
                List<?> downFileEntities = mDbManager.commonDao().getDownFileEntity();

                // The fragment may have left its activity, or lost its views, before the read
                // finishes; the counts are then dropped.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            return;
                        }
                        // A null or empty list shows 0; otherwise the list size is shown, so three
                        // saved entries give 3.
                        if (CollectionUtils.isNullOrEmpty(collectionEntities)) {
                            mFavoritesSumTv.setText("0");
                        } else {
                            mFavoritesSumTv.setText(collectionEntities.size() + "");
                        }
                        if (CollectionUtils.isNullOrEmpty(downFileEntities)) {
                            mDownloadSumTv.setText("0");
                        } else {
                            mDownloadSumTv.setText(downFileEntities.size() + "");
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initUI, so the bus keeps no reference to a destroyed
        // fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
