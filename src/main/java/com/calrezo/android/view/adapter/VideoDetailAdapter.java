/*
 * Binds each ListBean row of the episode list: shows getZhuti text, wires base_ll clicks, checks
 * the download table to show down_iv and record the isDown flag, and highlights the row whose
 * getZhuti equals lastPlay. setLastPlay only stores the value, so the caller must refresh the rows
 * for the color to change.
 */
package com.calrezo.android.view.adapter;

import android.graphics.Color;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.utils.CollectionUtils;
import com.calrezo.android.utils.ResourcesUtils;
import com.calrezo.android.utils.StringUtils;
import com.calrezo.android.view.entity.VideoDetailEntity;
import com.rijutv.android.R;

import java.util.List;

/**
 * 视频详情适配器
 */
@ContentViews(R.layout.video_detail_item)
public class VideoDetailAdapter extends FastBaseAdapter<VideoDetailEntity.ListBean> {
    /**
     * An empty string means no row is highlighted; it is compared against getZhuti on every bind.
     */
    private String lastPlay = "";


    @Override
    protected void convert(BaseViewHolder helper, VideoDetailEntity.ListBean item) {
        helper.setText(R.id.name_tv, item.getZhuti());
        clickListener(helper, R.id.base_ll, item);

        // Looks up the database by both download URL and episode title. Any matching row counts as
        // downloaded.
        List<DownFileEntity> downFileEntityList = DbManager.getInstance(mContext)
                .commonDao().getDownFileEntity(item.getDown(),item.getZhuti());
        if (CollectionUtils.isNullOrEmpty(downFileEntityList)) {
            helper.setGone(R.id.down_iv, false);
            // Writes the result back into the bound list entry through the boolean setDown
            // overload, not the String one.
            getData().get(helper.getAdapterPosition()).setDown(false);
        } else {
            helper.setGone(R.id.down_iv, true);
            getData().get(helper.getAdapterPosition()).setDown(true);
        }
        // Both branches set a color because row views are recycled; without the else branch a
        // reused view would keep the highlight.
        if (!StringUtils.isEmpty(lastPlay) && lastPlay.equals(item.getZhuti())) {
            helper.setTextColor(R.id.name_tv, Color.parseColor("#60A3D5"));
        }else{
            helper.setTextColor(R.id.name_tv, ResourcesUtils.getColor(R.color.white));
        }
    }

    public void setLastPlay(String lastPlay) {
        this.lastPlay = lastPlay;
    }
}
