/*
 * Binds finished downloads to completed_item rows: cover, title, director, actors, episode and
 * size. Tapping the row calls toPlay, tapping stop_tv calls toDetail, and tapping the select icon
 * calls selectItem. Unlike CacheAdapter, the select click does not change the flag here; the
 * listener must update the item and refresh the row to redraw the icon. setEdit shows or hides the
 * icon on the next bind.
 */
package com.calrezo.android.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.utils.FileUtils;
import com.calrezo.android.utils.GlideUtils;
import com.rijutv.android.R;

@ContentViews(R.layout.completed_item)
public class CompletedAdapter extends FastBaseAdapter<DownFileEntity> {

    private boolean isEdit = false;

    /**
     * Every callback is skipped while this is null.
     */
    public clickListener mClickListener;

    @Override
    protected void convert(final BaseViewHolder helper, final DownFileEntity item) {
        //视频封面链接
        GlideUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv));
        // Appending "" turns the episode into a String for setText.
        helper.setText(R.id.name_tv, item.getTitle())
                .setText(R.id.director_tv, "导演：" + item.getDaoyan())
                .setText(R.id.starring_tv, "主演：" + item.getZhuyan())
                .setText(R.id.ji_tv, item.getJi() + "")
                .setText(R.id.size_tv, "大小：" + FileUtils.formatFileSize(item.getTotalBytes()));

        helper.getView(R.id.base_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击播放
                if (mClickListener != null) {
                    mClickListener.toPlay(item);
                }
            }
        });

        helper.getView(R.id.stop_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击跳转到详情
                if (mClickListener != null) {
                    mClickListener.toDetail(item);
                }
            }
        });

        helper.getView(R.id.select_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //选择
                if (mClickListener != null) {
                    // The position is taken at click time, so it matches the row's current slot.
                    mClickListener.selectItem(item, helper.getAdapterPosition());
                }
            }
        });

        // The icon reflects the flag only as of this bind; it changes only after the listener
        // triggers a refresh.
        if (item.isSelect()) {
            helper.setImageResource(R.id.select_iv, R.mipmap.select);
        } else {
            helper.setImageResource(R.id.select_iv, R.mipmap.unselect);
        }

        if (isEdit) {
            // The selection icon is shown while in edit mode and hidden otherwise.
            helper.setGone(R.id.select_iv, true);
        } else {
            helper.setGone(R.id.select_iv, false);
        }
    }

    /**
     * Stores the flag only; the caller must refresh the list for rows to show or hide the icon.
     */
    public void setEdit(boolean b) {
        isEdit = b;
    }

    public void setClickListener(clickListener listener) {
        mClickListener = listener;
    }

    public interface clickListener {
        void selectItem(DownFileEntity item, int position);

        void toPlay(DownFileEntity item);

        void toDetail(DownFileEntity item);
    }
}
