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
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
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

    @Test
    public void cache() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("main up " + AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10)));
        VideoDetailActivity detail = detail("101");
        detail.findViewById(R.id.down_tv).performClick();
        AppStart.idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(R.id.down_all_tv).performClick();
        AppStart.idle(Duration.ofMillis(500));
        android.app.Activity down = Robolectric.buildActivity(com.calrezo.android.view.ui.MyDownActivity.class).setup().get();
        AppStart.idle(Duration.ofMillis(100));
        androidx.viewpager.widget.ViewPager pager = down.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        AppStart.idle(Duration.ofMillis(100));
        View cache = ((androidx.fragment.app.FragmentActivity) down).getSupportFragmentManager().getFragments().get(1).getView();
        RecyclerView rows = cache.findViewById(R.id.recycler_view);
        TextView stop = cache.findViewById(R.id.stop_tv);
        System.out.println("rows " + rows.getChildCount() + " stop=" + stop.getText() + " " + texts(rows));
        stop.performClick();
        AppStart.idle(Duration.ofMillis(500));
        System.out.println("after pause stop=" + stop.getText() + " " + events.seen + " start=" + MainActivity.isDownStart);
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        AppStart.waitFor(() -> false, Duration.ofSeconds(2));
        System.out.println("after service " + events.seen + " " + texts(rows));
        stop.performClick();
        for (int i = 0; i < 200 && !events.seen.toString().contains("PROGRESS"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(5);
        }
        System.out.println("after restart " + events.seen + " " + texts(rows));
        AppStart.idle(Duration.ZERO);
        System.out.println("after idle0 " + events.seen + " " + texts(rows));
        for (DownFileEntity e : dao.getDownFileEntity()) {
            System.out.println(e.getId() + " " + e.getDownType() + " " + new File(e.getFileUrl()).exists() + " " + new File(e.getFileUrl() + ".temp").exists());
        }
    }

    private static String texts(RecyclerView rows) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            android.widget.ProgressBar bar = r.findViewById(R.id.progressBar_1);
            b.append("[").append(((TextView) r.findViewById(R.id.name_tv)).getText()).append("|")
                    .append(((TextView) r.findViewById(R.id.downloading_speed_tv)).getText()).append("|")
                    .append(((TextView) r.findViewById(R.id.size_tv)).getText()).append("|")
                    .append(bar.getProgress()).append("/").append(bar.getMax()).append("]");
        }
        return b.toString();
    }

    private static VideoDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        boolean ok = AppStart.waitFor(() -> title.getText().length() > 0, Duration.ofSeconds(10));
        System.out.println("detail " + ok + " toast=" + ShadowToast.getTextOfLatestToast() + " dlg=" + ShadowDialog.getLatestDialog());
        if (!ok) Thread.getAllStackTraces().forEach((t, st) -> { System.out.println(t); for (StackTraceElement e : st) System.out.println("    " + e); });
        assertTrue(ok);
        return detail;
    }
}
