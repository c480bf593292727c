package com.calrezo.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.view.adapter.CompletedAdapter;
import com.calrezo.android.view.adapter.VideoAdapter;
import com.calrezo.android.view.entity.VideoEntity;
import com.rijutv.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FastBaseAdapter's list rules and item click, and setGone's meaning as the adapters use it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {
    private final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

    private static List<VideoEntity> videos(String... titles) {
        List<VideoEntity> list = new ArrayList<>();
        for (String title : titles) {
            VideoEntity entity = new VideoEntity();
            entity.setTitle(title);
            list.add(entity);
        }
        return list;
    }

    private static List<String> titles(VideoAdapter adapter) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            titles.add(adapter.getData().get(i).getTitle());
        }
        return titles;
    }

    @Test
    public void replaceAppendClearAndItemClick() {
        VideoAdapter adapter = new VideoAdapter();
        int[] changes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        adapter.setNewData(videos("a", "b"));
        adapter.addData(videos("c"));
        assertEquals(Arrays.asList("a", "b", "c"), titles(adapter));
        adapter.setDataFirst(videos("d"));
        assertEquals(Collections.singletonList("d"), titles(adapter));
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        adapter.setNewData(videos("e", "f"));
        assertEquals(5, changes[0]);

        List<VideoEntity> clicked = new ArrayList<>();
        adapter.setOnFastItemClickListener(clicked::add);
        BaseViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("f", ((TextView) holder.getView(R.id.name_tv)).getText().toString());
        holder.getView(R.id.base_ll).performClick();
        assertEquals(1, clicked.size());
        assertSame(adapter.getData().get(1), clicked.get(0));
    }

    @Test
    public void setGoneTrueShowsFalseHides() {
        CompletedAdapter adapter = new CompletedAdapter();
        adapter.setNewData(Collections.singletonList(new DownFileEntity()));
        BaseViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.setEdit(true);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.getView(R.id.select_iv).getVisibility());
        adapter.setEdit(false);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.getView(R.id.select_iv).getVisibility());
    }
}
