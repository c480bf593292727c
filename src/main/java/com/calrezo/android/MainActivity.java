/*
 * Hosts the app's three-tab main screen and runs a chain of background file downloads. initView
 * registers the activity on EventBus, attaches the home, find and other fragments to the tab bar,
 * requests storage, location and internet permissions, and sends a version-check request whose
 * answer arrives in onSuccess. Download states are broadcast as DownVideoEvent objects. Each
 * COMPLETED event, including the ones this class posts itself, makes downVideo pick the next
 * database entry and start it, so downloads run one after another. onDestroy removes the EventBus
 * registration and pauses every running download.
 */
package com.calrezo.android;

import android.Manifest;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.activity.BaseMvpActivity;
import com.calrezo.android.common.fast.FastContract;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.utils.MarketUtil;
import com.calrezo.android.utils.ToastUtils;
import com.calrezo.android.view.entity.DownVideoEvent;
import com.calrezo.android.view.entity.TabEntity;
import com.calrezo.android.view.entity.TabEvent;
import com.calrezo.android.view.ui.FindFragment;
import com.calrezo.android.view.ui.HomeFragment;
import com.calrezo.android.view.ui.OtherFragment;
import com.calrezo.android.widgets.FastDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.rijutv.android.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vise.log.ViseLog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页
 **/
@ContentViews(R.layout.activity_main)
public class MainActivity extends BaseMvpActivity<FastPresenter, FastModel> implements FastContract.IView {

    @BindView(R.id.tl)
    CommonTabLayout mTabLayout;

    /**
     * Icons are matched to fragments by index, so both icon arrays must keep the same length and
     * order as listFragment.
     */
    private int[] mIconUnSelectIds = {
            R.mipmap.tab_icon_home_inactive, R.mipmap.tab_icon_find_inactive, R.mipmap.tab_icon_other_inactive};
    private int[] mIconSelectIds = {
            R.mipmap.tab_icon_home_active, R.mipmap.tab_icon_find_active, R.mipmap.tab_icon_other_active};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> listFragment = new ArrayList<>();

    private DbManager mDbManager;
    private int downloadId = -1;
    /**
     * Static so other screens can read it. It is set true when a download starts and set back to
     * false only by the paused callback.
     */
    public static boolean isDownStart = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDbManager = DbManager.getInstance(this);
        listFragment.add(HomeFragment.newInstance());
        listFragment.add(FindFragment.newInstance());
        listFragment.add(OtherFragment.newInstance());
        for (int i = 0, length = mIconSelectIds.length; i < length; i++) {
            mTabEntities.add(new TabEntity("", mIconSelectIds[i], mIconUnSelectIds[i]));
        }
        mTabLayout.setTabData(mTabEntities, this, R.id.frg, listFragment);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Index 2 is the third tab, the OtherFragment, which is told through a TabEvent
                // that it was selected.
                if (position == 2) {
                    EventBus.getDefault().post(new TabEvent());
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // RxPermissions emits a single Boolean that is true only when every requested permission
        // is granted, so one denial shows the warning toast.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.INTERNET).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (!granted) {
                    ToastUtils.showToast("App未能获取全部需要的相关权限，部分功能可能不能正常使用.");
                }
            }
        });
        // checks whether a newer app version is required
        mPresenter.get(new HashMap(), "https://api.example/Tv/checkrijutv", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downVideo(DownVideoEvent event) {
        if (event != null) {
            switch (event.getType()) {
                case COMPLETED:
                    // After any download completes, the DAO is queried with
                    // getDownFileEntityNotByDownType(4). Only the first returned entry is started,
                    // and a null or empty list ends the chain.
                    List<DownFileEntity> list = mDbManager.commonDao().getDownFileEntityNotByDownType(4);
                    if (!CollectionUtils.isNullOrEmpty(list)) {
                        down((int) list.get(0).getId(), list.get(0).getDownUrl(), list.get(0).getFileUrl());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void down(final int id, String downUrl, String fileUrl) {
        ViseLog.e("开始下载");
        isDownStart = true;
        // The library fires progress callbacks at most once every 1500 ms. Each callback reposts
        // its state with the database id, so subscribers can match events to rows.
        downloadId = FileDownloader.getImpl().create(downUrl).setPath(fileUrl)
                .setCallbackProgressMinInterval(1500)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.PENDING, id));
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ViseLog.e(soFarBytes + "---下载进度----" + totalBytes + "-----------" + id);
                        EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.PROGRESS, id, soFarBytes, totalBytes));
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The row is updated with the final byte count before COMPLETED is posted,
                        // so the downVideo handler runs its query after this update.
                        mDbManager.commonDao().updateDownFileEntity(id, task.getSmallFileTotalBytes());
                        EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.COMPLETED, id));
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.PAUSED, id));
                        // Only pausing clears isDownStart; completion, error and warn leave it
                        // true.
                        isDownStart = false;
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.ERROR, id));
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        EventBus.getDefault().post(new DownVideoEvent(DownVideoEvent.DownType.WARN, id));
                    }
                }).start();
    }

    @Override
    protected void initPresenter() {
        mPresenter.setVM(mModel, this);
    }

    @Override
    public void onSuccess(final JSONObject json, String tag) {
        // The response tag is ignored, so any successful response whose update value is above zero
        // shows the forced-update dialog.
        if (json.getInteger("update") > 0) {
            final FastDialog dialog = new FastDialog(this);
            dialog.setContent("必须更新成新版才能使用");
            dialog.setListenerCancel(new FastDialog.listenerCancel() {
                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
            dialog.setListener(new FastDialog.listener() {
                @Override
                public void affirm() {
                    // Opens the store page for the package named in updateurl, directed at the
                    // Play Store app.
                    MarketUtil.launchAppDetail(MainActivity.this, json.getString("updateurl"), "com.android.vending");
                }
            });
            // The back key and touches outside the dialog cannot dismiss it; only the cancel
            // button closes it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    public void onError(String error, String tag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Downloads are paused here so they stop posting events after this activity has
        // unregistered from EventBus.
        FileDownloader.getImpl().pauseAll();
    }
}
