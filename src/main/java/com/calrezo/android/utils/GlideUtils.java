package com.calrezo.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrezo.android.widgets.GlideRoundTransform;
import com.rijutv.android.R;

/**
 * Loads remote images with Glide into image views, with rounded corners and a placeholder.
 */
public class GlideUtils {

    /**
     * 圆角加载网络图片；地址为空时只显示占位图
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            // A load still running for a recycled row would otherwise replace the placeholder.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.placeholder);
            return;
        }
        // The placeholder shows while loading and also replaces a failed load; a new rounding
        // transform is created for each call.
        Glide.with(context).load(url)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .transform(new GlideRoundTransform(context))
                .into(imageView);
    }
}
