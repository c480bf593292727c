/*
 * Binds in-progress downloads to cache_item rows: cover, title with episode, speed, size, progress
 * and a selection icon. setEdit decides whether the selection icon is shown, but it only takes
 * effect on the next bind. Tapping the icon flips the entry's select flag in the adapter data,
 * redraws that row, and then reports to the listener. The listener has the
 * CompletedAdapter.clickListener type, so one implementation can serve both download lists.
 */
package com.calrezo.android.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.utils.FileUtils;
import com.calrezo.android.utils.GlideUtils;
import com.rijutv.android.R;

@ContentViews(R.layout.cache_item)
public class CacheAdapter extends FastBaseAdapter<DownFileEntity> {

    /**
     * setEdit does not redraw anything, so after changing it the caller must refresh the list
     * before visible rows change.
     */
    private boolean isEdit = false;

    public CompletedAdapter.clickListener mClickListener;

    @Override
    protected void convert(final BaseViewHolder helper, final DownFileEntity item) {
        //视频封面链接
        GlideUtils.loadImage(mContext, item.getImg(), (ImageView) helper.getView(R.id.iv));
        // Title and episode are joined with no separator, for example "Drama" and 3 give "Drama3".
        helper.setText(R.id.name_tv, item.getTitle() + item.getJi());

        // A speed of 0 shows a blank label instead of "0 B/s"; the same applies to size below.
        if (item.getDownSpeed() != 0) {
            helper.setText(R.id.downloading_speed_tv, FileUtils.formatFileSize(item.getDownSpeed()) + "/s");
        } else {
            helper.setText(R.id.downloading_speed_tv, "");
        }

        if (item.getTotalBytes() != 0) {
            helper.setText(R.id.size_tv, FileUtils.formatFileSize(item.getTotalBytes()));
        } else {
            helper.setText(R.id.size_tv, "");
        }

        ProgressBar progressBar = (ProgressBar) helper.getView(R.id.progressBar_1);
        // The bar is scaled in bytes, so 50 of 200 bytes fills it by a quarter.
        progressBar.setMax(item.getTotalBytes());
        progressBar.setProgress(item.getSoFarBytes());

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

        // The listener is set again on every bind so that it captures the item currently in this
        // row.
        helper.getView(R.id.select_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.isSelect()) {
                    // The position is read at click time, so the flip lands on the row's current
                    // slot even if items have shifted since the bind.
                    getData().get(helper.getAdapterPosition()).setSelect(false);
                    notifyItemChanged(helper.getAdapterPosition());
                } else {
                    getData().get(helper.getAdapterPosition()).setSelect(true);
                    notifyItemChanged(helper.getAdapterPosition());
                }

                if (mClickListener != null) {
                    // Runs after the flag is flipped, so the listener sees the new selection
                    // state.
                    mClickListener.selectItem(item, helper.getAdapterPosition());
                }
            }
        });
    }

    public void setEdit(boolean b) {
        isEdit = b;
    }

    public void setClickListener(CompletedAdapter.clickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the entity's database id.
        return mData.get(position).getId();
    }

    public interface clickListener {
        void selectItem(DownFileEntity item, int position);

        void toPlay(DownFileEntity item);

        void toDetail(DownFileEntity item);
    }
}
