/*
 * Exercises the request layer, the adapter base class and a visibility rule. Reply records what a
 * FastPresenter hands back and whether onError ran on the main looper. assertOnError wires
 * presenter, model and Reply, then waits for either callback. The adapter tests create and bind
 * holders by hand with a bare FrameLayout parent, so no RecyclerView is involved.
 */
package com.calrezo.android.common;

import static org.junit.Assert.*;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrezo.android.common.adapterHelper.BaseViewHolder;
import com.calrezo.android.common.fast.FastContract;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.view.adapter.CompletedAdapter;
import com.calrezo.android.view.adapter.VideoAdapter;
import com.calrezo.android.view.entity.VideoEntity;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Request failures reach onError on the main thread; the adapter rules; setGone's meaning.
 */
@RunWith(RobolectricTestRunner.class)
public class FastLayerTest {

    /**
     * Callback sink; its fields are written from the presenter's callbacks and read by the waiting
     * test.
     */
    static class Reply implements FastContract.IView {
        JSONObject json;
        String error;
        /**
         * Set only from onError; true when it ran on the main looper.
         */
        boolean onMain;

        @Override
        public void onSuccess(JSONObject json, String tag) {
            this.json = json;
        }

        @Override
        public void onError(String error, String tag) {
            this.error = error;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private static void assertOnError(String url) throws Exception {
        Reply reply = new Reply();
        FastPresenter presenter = new FastPresenter();
        presenter.setVM(new FastModel(), reply);
        presenter.get(new HashMap<>(), url, false);
        // Waits on either field, so a success that arrives instead ends the wait and then fails
        // the json check.
        assertTrue(AppStart.waitFor(() -> reply.error != null || reply.json != null, Duration.ofSeconds(20)));
        assertNull(reply.json);
        assertTrue(reply.onMain);
    }

    @Test
    public void deadPortNonJsonBodyAndMissingPageReachOnError() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        server.useAsProxy();
        try {
            // An HTML path and an unknown path on the running server, both expected to end in
            // onError.
            assertOnError("http://www.video-catalog.example/about/yinsi.html");
            assertOnError("http://www.video-catalog.example/Tv/nothing-here");
            // Binding port 0 picks a free port; once closed, nothing listens on it, so the third
            // request fails to connect through the proxy.
            ServerSocket closed = new ServerSocket(0);
            closed.close();
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            assertOnError("http://www.video-catalog.example/Tv/riju/p/1/type/1");
        } finally {
            // Stopped even when an assertion fails.
            server.stop();
        }
    }

    private static List<VideoEntity> videos(String... titles) {
        return Arrays.stream(titles).map(title -> {
            VideoEntity entity = new VideoEntity();
            entity.setTitle(title);
            return entity;
        }).collect(Collectors.toList());
    }

    private static List<String> titles(VideoAdapter adapter) {
        return adapter.getData().stream().map(VideoEntity::getTitle).collect(Collectors.toList());
    }

    @Test
    public void adapterReplacesAppendsClearsAndHandsTheTappedItem() {
        VideoAdapter adapter = new VideoAdapter();
        adapter.setNewData(videos("a", "b"));
        // addData appends to the current list, while setDataFirst below leaves only the given
        // items.
        adapter.addData(videos("c"));
        assertEquals(Arrays.asList("a", "b", "c"), titles(adapter));
        adapter.setDataFirst(videos("d"));
        assertEquals(Collections.singletonList("d"), titles(adapter));
        adapter.clearData();
        assertEquals(0, adapter.getItemCount());
        adapter.setNewData(videos("e", "f"));

        List<VideoEntity> tapped = new ArrayList<>();
        adapter.setOnFastItemClickListener(tapped::add);
        // View type 0; binding position 1 must show the second item's title, f.
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 1);
        assertEquals("f", ((TextView) holder.getView(R.id.name_tv)).getText().toString());
        // The click hands the bound item itself to the listener.
        holder.getView(R.id.base_ll).performClick();
        assertEquals(Collections.singletonList(adapter.getData().get(1)), tapped);
    }

    @Test
    public void setGoneTrueShowsFalseHides() {
        CompletedAdapter adapter = new CompletedAdapter();
        adapter.setNewData(Collections.singletonList(new DownFileEntity()));
        BaseViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // The same holder is rebound after each setEdit, so the select box's visibility follows
        // the edit flag alone.
        adapter.setEdit(true);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.getView(R.id.select_iv).getVisibility());
        adapter.setEdit(false);
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.getView(R.id.select_iv).getVisibility());
    }
}
