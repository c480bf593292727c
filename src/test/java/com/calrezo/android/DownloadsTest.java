package com.calrezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.dao.CommonDao;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.view.entity.DownVideoEvent;
import com.calrezo.android.view.entity.TabEvent;
import com.calrezo.android.view.ui.VideoDetailActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private CatalogueServer server;
    private final Events events = new Events();
    private final CommonDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).commonDao();

    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void onDown(DownVideoEvent event) {
            seen.add(event.getType() + "(" + event.getId() + "," + event.getSoFarBytes() + "/" + event.getTotalBytes() + ")@" + android.os.SystemClock.uptimeMillis());
        }

        @Subscribe
        public void onTab(TabEvent event) {
            seen.add("Tab");
        }
    }

    @Before
    public void setUp() {
        server = CatalogueServer.start();
        server.useAsProxy();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        AppStart.idle(Duration.ZERO);
        server.stop();
    }

    @Test
    public void run() throws Exception {
        //Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("main up");
        //Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        System.out.println("service up");
        VideoDetailActivity detail = detail("101");
        detail.findViewById(R.id.down_tv).performClick();
        AppStart.idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(R.id.down_all_tv).performClick();
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        boolean done = AppStart.waitFor(() -> dao.getDownFileEntityNotByDownType(4).isEmpty(), Duration.ofSeconds(30));
        System.out.println("done " + done + " " + events.seen);
        for (DownFileEntity e : dao.getDownFileEntity()) {
            System.out.println(e + " " + new File(e.getFileUrl()).length());
        }
    }

    private static VideoDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        boolean ok = AppStart.waitFor(() -> title.getText().length() > 0, Duration.ofSeconds(10));
        System.out.println("detail " + ok + " toast=" + ShadowToast.getTextOfLatestToast() + " dlg=" + ShadowDialog.getLatestDialog());
        assertTrue(ok);
        return detail;
    }
}
