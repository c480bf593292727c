package com.calrezo.android.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * <p/>
 * 应用市场工具类
 */
public class MarketUtil {

    /**
     * 启动应用市场（进入指定app的详情界面）
     *
     * @param context     上下文对象
     * @param appPkg      应用包名
     * @param marketPkg   应用市场包名
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            // An empty app package returns without doing anything.
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
