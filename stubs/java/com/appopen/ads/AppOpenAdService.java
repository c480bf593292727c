// Stand-in for the ad network's app-open ad service, which is not rebuilt: it never has an ad,
// so a request for one gets none and showing tells the caller at once that nothing is on screen.
package com.appopen.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppOpenAdService {

    private static final String TAG = "AppOpenAdService";

    public AppOpenAdService(Context context) {
    }

    public boolean isAdAvailable() {
        return false;
    }

    public void loadAd() {
        Log.d(TAG, "no app-open ad to load");
    }

    public void show(Activity activity, Runnable onDismissed) {
        onDismissed.run();
    }
}
