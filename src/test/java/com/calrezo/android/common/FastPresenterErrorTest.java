package com.calrezo.android.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.calrezo.android.common.fast.FastContract;
import com.calrezo.android.common.fast.FastModel;
import com.calrezo.android.common.fast.FastPresenter;
import com.calrezo.android.host.AppStart;

import catalogue.server.CatalogueServer;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Failures of a request reach onError on the main thread instead of crashing.
 */
@RunWith(RobolectricTestRunner.class)
public class FastPresenterErrorTest {

    static class Reply implements FastContract.IView {
        JSONObject json;
        String error;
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

    private static Reply get(String url) throws Exception {
        Reply reply = new Reply();
        FastPresenter presenter = new FastPresenter();
        presenter.setVM(new FastModel(), reply);
        presenter.get(new HashMap<>(), url, false);
        assertTrue(AppStart.waitFor(() -> reply.error != null || reply.json != null, Duration.ofSeconds(20)));
        assertNull(reply.json);
        assertNotNull(reply.error);
        assertTrue(reply.onMain);
        return reply;
    }

    @Test
    public void deadPortReachesOnError() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            get("http://www.video-catalog.example/Tv/riju/p/1/type/1");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void pageThatIsNotJsonOrMissingReachesOnError() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        server.useAsProxy();
        try {
            get("http://www.video-catalog.example/about/yinsi.html");
            get("http://www.video-catalog.example/Tv/nothing-here");
        } finally {
            server.stop();
        }
    }
}
