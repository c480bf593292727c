/*
 * Binds VideoEntity items to video_item rows with a cover image and title. Taps on base_ll are
 * routed through the base adapter's clickListener helper.
 */
package com.calrezo.android.view.adapter;

import android.widget.ImageView;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.utils.GlideUtils;
import com.calrezo.android.view.entity.VideoEntity;
import com.rijutv.android.R;

@ContentViews(R.layout.video_item)
public class VideoAdapter extends FastBaseAdapter<VideoEntity> {
    @Override
    protected void convert(BaseViewHolder holder, VideoEntity item) {
        GlideUtils.loadImage(mContext, item.getImg(),(ImageView) holder.getView(R.id.iv));
        holder.setText(R.id.name_tv, item.getTitle());

        // The whole base_ll container acts as the click target for this item.
        clickListener(holder, R.id.base_ll, item);
    }
}
