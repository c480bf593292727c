/*
 * Binds saved favourites (AttentionEntity) to my_collection_item rows showing cover, title,
 * director and lead actors. Row taps on base_ll go through the base adapter's clickListener
 * helper.
 */
package com.calrezo.android.view.adapter;

import android.widget.ImageView;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastBaseAdapter;
import com.calrezo.android.db.entity.AttentionEntity;
import com.calrezo.android.utils.GlideUtils;
import com.rijutv.android.R;

@ContentViews(R.layout.my_collection_item)
public class MyCollectionAdapter extends FastBaseAdapter<AttentionEntity> {

    @Override
    protected void convert(BaseViewHolder holder, AttentionEntity item) {
        GlideUtils.loadImage(mContext, item.getVideoImg(), (ImageView) holder.getView(R.id.iv));
        holder.setText(R.id.name_tv, item.getVideoTitle());
        // The director and actor values are prefixed with fixed labels; a null value is joined in
        // as the text "null".
        holder.setText(R.id.director_tv,"导演："+item.getVideoDirector());
        holder.setText(R.id.starring_tv,"主演："+item.getVideoProtagonist());

        clickListener(holder, R.id.base_ll, item);
    }
}
