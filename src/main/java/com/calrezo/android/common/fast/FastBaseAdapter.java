/*
 * Generic RecyclerView adapter that inflates every item from the subclass's @ContentViews layout,
 * keeps the items in a list, and passes each item with its holder to the subclass's convert. The
 * set, add and clear methods change that list and call notifyDataSetChanged. Subclasses wire
 * clicks with clickListener, which forwards the bound item to the single registered listener.
 */
package com.calrezo.android.common.fast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrezo.android.annotations.ContentViews;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：条目布局取自 @ContentViews
 */
public abstract class FastBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private onFastItemClickListener<T> mListener;

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is taken from the parent on each holder creation, so it stays null until the
        // first item is inflated.
        mContext = parent.getContext();
        int layout = getClass().getAnnotation(ContentViews.class).value();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        // This is the live list, not a copy; changes made through it are not announced to the
        // RecyclerView.
        return mData;
    }

    /**
     * 替换全部数据并刷新；null 视为空列表
     */
    public void setDataFirst(List<T> data) {
        // Copying keeps later changes to the caller's list from reaching the adapter.
        mData = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        setDataFirst(data);
    }

    /**
     * 追加到末尾
     */
    public void addData(List<T> data) {
        // Unlike setDataFirst, this has no null handling, so a null list throws from addAll.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * 点击 viewId 对应的视图时把 item 交给条目点击监听
     */
    protected void clickListener(BaseViewHolder holder, int viewId, final T item) {
        // mListener is read at click time, so a listener set later still applies to holders that
        // are already bound.
        holder.getView(viewId).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(item);
            }
        });
    }

    public void setOnFastItemClickListener(onFastItemClickListener<T> listener) {
        mListener = listener;
    }

    public interface onFastItemClickListener<T> {
        void onItemClick(T item);
    }
}
