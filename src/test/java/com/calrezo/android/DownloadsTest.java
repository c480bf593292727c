/*
 * Drives the download flow from start to finish under Robolectric. A VideoDetailActivity's episode
 * dialog queues rows into CommonDao. MainActivity, with FileDownloader's service, fetches those
 * rows from the local catalogue server. MyDownActivity's two pages then show, pause, restart and
 * delete them. The test registers itself on EventBus in setUp, so each DownVideoEvent and TabEvent
 * lands in seen as TYPE(id) or Tab, and the latest progress event is kept to compare against the
 * cache list. Tests that start MainActivity leave it alive, so tearDown unregisters it and pauses
 * all transfers before draining the looper and stopping the server.
 */
package com.calrezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.dao.CommonDao;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.utils.FileUtils;
import com.calrezo.android.view.entity.DownVideoEvent;
import com.calrezo.android.view.entity.TabEvent;
import com.calrezo.android.view.ui.MyDownActivity;
import com.calrezo.android.view.ui.PlayVideoActivity;
import com.calrezo.android.view.ui.VideoDetailActivity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Queue, fetch and manage downloads. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * Upper bound for every wait on background work; each caller asserts that the condition was
     * met within it.
     */
    private static final Duration LIMIT = Duration.ofSeconds(30);
    /**
     * Forced file size in bytes. The cache test multiplies it by 100, giving 400,000,000, which
     * still fits in an int and keeps the first episode transferring long enough to pause it.
     */
    private static final int BIG = 4_000_000;
    private CatalogueServer server;
    private MainActivity main;
    /**
     * Same database the activities write to, so the rows they queue are read back here directly.
     */
    private final CommonDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).commonDao();
    /**
     * Event log in arrival order; tests compare it to exact sequences, so the order of posts
     * matters.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Latest PROGRESS event, or null until one arrives; the cache test resets it to detect the
     * next one.
     */
    private DownVideoEvent progress;

    @Subscribe
    public void onDown(DownVideoEvent event) {
        // Entries look like PENDING(2) or COMPLETED(-1); the first test expects id -1 on the
        // events posted when rows are queued.
        seen.add(event.getType() + "(" + event.getId() + ")");
        // Other event types keep the earlier value, so a PAUSED or COMPLETED after a progress does
        // not clear it.
        progress = event.getType() == DownVideoEvent.DownType.PROGRESS ? event : progress;
    }

    @Subscribe
    public void onTab(TabEvent event) {
        // Only the arrival is logged; tests check where Tab falls among the download events.
        seen.add("Tab");
    }

    @Before
    public void setUp() {
        server = CatalogueServer.start();
        // The proxy must be in place before any activity issues its first request.
        server.useAsProxy();
        AppStart.giveFreeSpace(RuntimeEnvironment.getApplication());
        // Registration is what fills seen and progress for the test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (main != null) {
            // not destroyed: OtherFragment's count thread still sets its views
            EventBus.getDefault().unregister(main);
            // Stops transfers still running so none outlives the test.
            FileDownloader.getImpl().pauseAll();
        }
        // Runs work already posted to the main looper, with no time added, before the server goes
        // away.
        AppStart.idle(Duration.ZERO);
        server.stop();
    }

    @Test
    public void queueStoresEachValidEpisodeOnce() throws Exception {
        // detail() waits for the title text, so the episode list is in place before the dialog
        // opens.
        VideoDetailActivity detail = detail("102");
        RecyclerView episodes = dialog(detail).findViewById(R.id.file_recycler_view);
        // Queuing episode 1 stores a row with down type 0, its episode label, and a target path
        // under the app's files directory.
        assertEquals("添加下载成功", tap(episodes.getChildAt(0)));
        DownFileEntity row = dao.getDownFileEntity().get(0);
        assertEquals(Arrays.asList(0, "第1集", true),
                Arrays.asList(row.getDownType(), row.getJi(), row.getFileUrl().startsWith(detail.getFilesDir().getPath())));

        episodes = dialog(detail).findViewById(R.id.file_recycler_view);
        // The reopened dialog's first row is the same episode, so it is refused with a different
        // toast and no second row is stored.
        assertEquals("该文件已经下载", tap(episodes.getChildAt(0)));
        // The third episode of this title is refused with its own message.
        assertEquals("暂时没有下载资源，正在修复中！", tap(episodes.getChildAt(2)));

        // Queue-all on title 101 adds six episodes at once; with the single row from 102 the
        // pending count reaches 7.
        queueAll(detail("101"));
        assertEquals("添加下载成功", ShadowToast.getTextOfLatestToast());
        assertEquals(7, dao.getDownFileEntityByDownType(0).size());
        // Each successful queue posts COMPLETED(-1) then Tab; the refused taps post nothing.
        assertEquals(Arrays.asList("COMPLETED(-1)", "Tab", "COMPLETED(-1)", "Tab"), seen);
    }

    @Test
    public void mainFetchesTheQueuedRowsOneAfterAnother() throws Exception {
        // Raises the served size of the queued title, so each fetched file must be exactly BIG
        // bytes.
        server.data().getJSONArray("titles").getJSONObject(0).put("size", BIG);
        runAll();
        List<String> expected = new ArrayList<>(Arrays.asList("COMPLETED(-1)", "Tab"));
        // Type 4 rows are the finished ones; for each, the file length and the stored total must
        // both be BIG, and the log must show that id's PENDING then COMPLETED before the next
        // row's.
        for (DownFileEntity row : dao.getDownFileEntityByDownType(4)) {
            assertEquals(Arrays.asList((long) BIG, BIG), Arrays.asList(new File(row.getFileUrl()).length(), row.getTotalBytes()));
            expected.addAll(Arrays.asList("PENDING(" + row.getId() + ")", "COMPLETED(" + row.getId() + ")"));
        }
        // The number of progress events depends on timing, so they are removed before the exact
        // comparison, and at least one must have been posted.
        assertTrue(seen.removeIf(event -> event.startsWith("PROGRESS")));
        assertEquals(expected, seen);
    }

    @Test
    public void cacheListShowsPausesRestartsAndDeletes() throws Exception {
        server.data().getJSONArray("titles").getJSONObject(0).put("size", BIG * 100);
        startMain();
        VideoDetailActivity detail = detail("101");
        // The cache page is opened before queueing, and the same view is read after the transfer
        // starts.
        View cache = tab(1);
        RecyclerView rows = cache.findViewById(R.id.recycler_view);
        dialog(detail).findViewById(R.id.down_all_tv).performClick();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // one task at a time: stop at the first progress
        for (int i = 0; i < 100_000 && progress == null; i++) {
            // Sleeps 1 ms only when no task is scheduled, giving the download threads time to
            // post; the 100,000 bound caps the loop.
            Thread.sleep(looper.getNextScheduledTaskTime().isZero() ? 1 : 0);
            looper.runOneTask();
        }
        String fileUrl = dao.getDownFileEntity().get(0).getFileUrl();
        // Partial file of the first row; it must survive a pause and be gone after delete.
        File temp = new File(FileDownloadUtils.getTempPath(fileUrl));
        assertEquals("暂停", text(cache, R.id.stop_tv));
        // Tapping stop pauses the row and flips its label to the start text.
        assertEquals("开始下载", text(click(cache, R.id.stop_tv), R.id.stop_tv));
        // The speed column shows the progress event's so-far bytes formatted per second, and the
        // bar's max and progress hold raw byte counts.
        assertEquals(Arrays.asList("深夜食堂的猫第1集", FileUtils.formatFileSize(progress.getSoFarBytes()) + "/s",
                FileUtils.formatFileSize(BIG * 100), BIG * 100, progress.getSoFarBytes()), firstRow(rows));
        // Pausing is asynchronous: wait for PAUSED(1), then check that the partial file was kept.
        assertTrue(AppStart.waitFor(() -> seen.contains("PAUSED(1)"), LIMIT) && temp.exists());
        // a list opened while paused offers to start, and its first tap does: the transfer goes
        // on from the bytes already fetched
        long fetched = FileDownloader.getImpl().getSoFar(FileDownloadUtils.generateId(dao.getDownFileEntity().get(0).getDownUrl(), fileUrl));
        // Cleared so the wait below sees only progress posted after the restart.
        progress = null;
        // A fresh page, so its label comes from the stored paused state.
        cache = tab(1);
        rows = cache.findViewById(R.id.recycler_view);
        assertEquals("开始下载", text(cache, R.id.stop_tv));
        assertEquals("暂停", text(click(cache, R.id.stop_tv), R.id.stop_tv));
        // Bytes at or above the pre-pause count show that the transfer continued instead of
        // starting from zero.
        assertTrue(AppStart.waitFor(() -> progress != null, LIMIT) && fetched > 0 && progress.getSoFarBytes() >= fetched);
        assertEquals(progress.getSoFarBytes(), firstRow(rows).get(4));
        click(cache, R.id.stop_tv);
        // A second PAUSED(1) later in the log than the first confirms the second pause.
        assertTrue(AppStart.waitFor(() -> seen.lastIndexOf("PAUSED(1)") > seen.indexOf("PAUSED(1)"), LIMIT));
        // Edit mode must be on before the row's select box and delete act.
        assertEquals("完成", text(click(cache, R.id.edit_tv), R.id.edit_tv));
        click(rows.getChildAt(0), R.id.select_iv);
        click(cache, R.id.delete_all_tv);
        // Deleting the selected row removes both the partial file and the target file.
        assertFalse(temp.exists() || new File(fileUrl).exists());
        // Five rows remain, episode 2 moves to the top of the list, and a Tab event is the last
        // thing posted.
        assertEquals(Arrays.asList(5, "深夜食堂的猫第2集", "Tab"), Arrays.asList(dao.getDownFileEntity().size(),
                text(rows.getChildAt(0), R.id.name_tv), seen.get(seen.size() - 1)));

        // Episode 2 is started and given time to go pending, so the delete below hits a live
        // transfer.
        assertEquals("暂停", text(click(cache, R.id.stop_tv), R.id.stop_tv));
        assertTrue(AppStart.waitFor(() -> seen.contains("PENDING(2)"), LIMIT));
        click(cache, R.id.select_all_tv);
        click(cache, R.id.delete_all_tv);
        // An empty list shows the hint and leaves edit mode.
        assertEquals(Arrays.asList(0, View.VISIBLE, "管理"), Arrays.asList(dao.getDownFileEntity().size(),
                cache.findViewById(R.id.hint_tv).getVisibility(), text(cache, R.id.edit_tv)));
        // let the deleted episode's transfer end
        assertTrue(AppStart.waitFor(() -> seen.contains("ERROR(2)") || seen.contains("COMPLETED(2)"), LIMIT));
    }

    @Test
    public void completedListPlaysOpensAndDeletes() throws Exception {
        // Queues title 101's six episodes and waits until all have finished at their served size.
        runAll();
        DownFileEntity first = dao.getDownFileEntity().get(0);
        View done = tab(0);
        RecyclerView rows = done.findViewById(R.id.recycler_view);
        View row = rows.getChildAt(0);
        assertEquals(Arrays.asList("深夜食堂的猫", "第1集", "大小：19.53KB"),
                Arrays.asList(text(row, R.id.name_tv), text(row, R.id.ji_tv), text(row, R.id.size_tv)));
        // Tapping a completed row opens the player with the local file path, title, episode and
        // video id.
        tap(row);
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Arrays.asList(PlayVideoActivity.class.getName(), first.getFileUrl(), "深夜食堂的猫", "第1集", "101"),
                Arrays.asList(play.getComponent().getClassName(), play.getStringExtra("url"), play.getStringExtra("title"),
                        play.getStringExtra("ji"), play.getStringExtra("id")));
        // On a completed row, stop_tv opens the detail page of the row's title.
        row.findViewById(R.id.stop_tv).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName() + "101", detail.getComponent().getClassName() + detail.getStringExtra("id"));

        assertEquals("完成", text(click(done, R.id.edit_tv), R.id.edit_tv));
        click(rows.getChildAt(0), R.id.select_iv);
        click(done, R.id.delete_all_tv);
        // One selected delete leaves five rows and removes that row's file.
        assertEquals(5, dao.getDownFileEntity().size());
        assertFalse(new File(first.getFileUrl()).exists());
        click(done, R.id.select_all_tv);
        click(done, R.id.delete_all_tv);
        // After select-all and delete the list is empty, the hint shows, and Tab is the last
        // event.
        assertEquals(Arrays.asList(0, View.VISIBLE, "Tab"), Arrays.asList(dao.getDownFileEntity().size(),
                done.findViewById(R.id.hint_tv).getVisibility(), seen.get(seen.size() - 1)));
    }

    /** MainActivity alive, FileDownloader's service started as the system would. */
    private void startMain() {
        // Kept in a field so tearDown can unregister it and pause its transfers.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    private void runAll() throws Exception {
        startMain();
        queueAll(detail("101"));
        // Done when no row remains outside type 4, that is, when every queued episode has
        // finished.
        assertTrue(AppStart.waitFor(() -> dao.getDownFileEntityNotByDownType(4).isEmpty(), LIMIT));
    }

    /** The first row, laid out: name, speed, size, bar max and bar progress. */
    private static List<Object> firstRow(RecyclerView rows) {
        // Measures and lays out at the current size so the first holder is rebound with fresh data
        // before it is read.
        rows.measure(rows.getWidth() | View.MeasureSpec.EXACTLY, rows.getHeight() | View.MeasureSpec.EXACTLY);
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // Looked up by adapter position, so it reads the holder bound in this layout pass.
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        ProgressBar bar = row.findViewById(R.id.progressBar_1);
        return Arrays.asList(text(row, R.id.name_tv), text(row, R.id.downloading_speed_tv), text(row, R.id.size_tv), bar.getMax(), bar.getProgress());
    }

    private static VideoDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // A filled title means the detail reply has arrived and the page is ready.
        assertTrue(AppStart.waitFor(() -> text(detail.getWindow().getDecorView(), R.id.title_tv).length() > 0, LIMIT));
        return detail;
    }

    private static View dialog(VideoDetailActivity detail) {
        click(detail.getWindow().getDecorView(), R.id.down_tv);
        // The latest dialog is the episode picker opened by the download button.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void queueAll(VideoDetailActivity detail) {
        click(dialog(detail), R.id.down_all_tv);
    }

    /** The page of MyDownActivity: 0 已完成, 1 缓存中. */
    private static View tab(int index) {
        // A new MyDownActivity on each call, so the page reflects the database at that moment.
        FragmentActivity down = Robolectric.buildActivity(MyDownActivity.class).setup().get();
        ((ViewPager) down.findViewById(R.id.view_pager)).setCurrentItem(index);
        AppStart.idle(Duration.ZERO);
        // Assumes the fragment manager lists the pages in pager order.
        return down.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /** Clicks, then lets the main looper run as after a tap. */
    private static View click(View root, int id) {
        root.findViewById(id).performClick();
        AppStart.idle(Duration.ZERO);
        return root;
    }

    private static String tap(View row) {
        row.findViewById(R.id.base_ll).performClick();
        // Returns the latest toast, which is an older one if this tap showed none.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
