/*
 * Runs the launch screen. It asks for storage and internet permissions, shows a countdown, offers
 * the application a chance to show an ad when the count ends, and opens the main activity after
 * that. The countdown starts from the permission callback whatever the answer was, so the flow
 * continues even when permissions are refused. The timer is kept in a field so onDestroy can
 * cancel it.
 */
package com.calrezo.android.view.ui;

import android.Manifest;
import android.app.Application;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrezo.android.MainActivity;
import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.app.App;
import com.calrezo.android.common.activity.BaseActivity;
import com.rijutv.android.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

@ContentViews(R.layout.splash_activity)
public class SplashActivity extends BaseActivity {
    /**
     * Countdown length in seconds; createTimer turns it into milliseconds.
     */
    private static final long COUNTER_TIME = 5;

    private FrameLayout mAdContainer;
    /**
     * Seconds shown on the counter, recomputed on each tick and set to zero when the count ends.
     */
    private long secondsRemaining;
    private CountDownTimer countDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAdContainer = findViewById(R.id.ad_container);

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        createTimer(COUNTER_TIME);
                    }
                });
    }

    /**
     * Create the countdown timer, which counts down to zero and then shows an ad if one is
     * available before opening the main activity.
     */
    private void createTimer(long seconds) {
        final TextView counterTextView = findViewById(R.id.timer);

        // With 5 seconds this becomes a 5000 ms timer that ticks every 1000 ms.
        countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so one is added to show the current second rather
                // than the next one. About 4999 ms left gives 4 + 1 = 5, and about 3999 ms left
                // gives 3 + 1 = 4.
                secondsRemaining = ((millisUntilFinished / 1000) + 1);
                counterTextView.setText(secondsRemaining + "s 跳过");
            }

            @Override
            public void onFinish() {
                secondsRemaining = 0;
                counterTextView.setText("跳过");
                Application application = getApplication();

                // Without the App instance no ad can be shown, so go straight on.
                if (!(application instanceof App)) {
                    startMainActivity();
                    return;
                }

                ((App) application)
                        .showAdIfAvailable(
                                SplashActivity.this,
                                new App.OnShowAdCompleteListener() {
                                    @Override
                                    public void onShowAdComplete() {
                                        startMainActivity();
                                    }
                                });
            }
        };
        countDownTimer.start();
    }

    public void startMainActivity() {
        startNewActivity(MainActivity.class);
        // Finishing removes the splash from the back stack, so pressing Back on the main screen
        // does not return to it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left during the countdown opens nothing afterwards.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
