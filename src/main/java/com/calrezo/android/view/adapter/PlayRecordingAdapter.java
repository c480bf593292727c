/*
 * Binds play-history entries to play_recording_item rows showing date, name, episode and play
 * time. A row shows the date header and un_select_ll only when its date differs from the previous
 * row's, so the data must be ordered by date for days to group. In edit mode a selection column
 * appears, and tapping its icon toggles the entry's flag in place and redraws the row. Content
 * taps go through the base clickListener helper.
 */
package com.calrezo.android.view.adapter;

import android.view.View;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.entity.PlayEntity;
import com.rijutv.android.R;

@ContentViews(R.layout.play_recording_item)
public class PlayRecordingAdapter extends FastBaseAdapter<PlayEntity> {

    private boolean isEdit = false;

    @Override
    protected void convert(final BaseViewHolder helper, final PlayEntity item) {
        helper.setText(R.id.time_tv, item.getCreateDate());
        helper.setText(R.id.name_tv, item.getVideoName());
        helper.setText(R.id.ji_tv, item.getVideoGrade() + "");
        // Play time is shown in the form getPlayTimeToMinutes already formats.
        helper.setText(R.id.play_time_tv, item.getPlayTimeToMinutes());

        // show the date header only for the first entry of each day
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.time_tv, true);
            helper.setGone(R.id.un_select_ll, true);
        } else {
            // For rows dated A, A, B, headers appear on rows 0 and 2 only; the previous row's date
            // must be non-null for this comparison.
            if (mData.get(helper.getAdapterPosition() - 1).getCreateDate().equals(item.getCreateDate())) {
                helper.setGone(R.id.time_tv, false);
                helper.setGone(R.id.un_select_ll, false);
            } else {
                helper.setGone(R.id.time_tv, true);
                helper.setGone(R.id.un_select_ll, true);
            }
        }

        // setEdit does not refresh, so this takes effect on the next bind.
        if (isEdit) {
            // The selection column is shown while in edit mode and hidden otherwise.
            helper.setGone(R.id.select_ll, true);
        } else {
            helper.setGone(R.id.select_ll, false);
        }

        if (item.isSelect()) {
            helper.setImageResource(R.id.select_iv, R.mipmap.select);
        } else {
            helper.setImageResource(R.id.select_iv, R.mipmap.unselect);
        }

        helper.getView(R.id.select_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles from the captured item and writes to the entry at the row's click-time
                // position, with no listener involved.
                mData.get(helper.getAdapterPosition()).setSelect(!item.isSelect());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });

        // Taps on the content area, not the select icon, go to the shared item click handling.
        clickListener(helper, R.id.content_ll, item);
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }
}
