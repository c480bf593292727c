/*
 * Drives MainActivity, VideoDetailActivity and their fragments under Robolectric, with each app
 * request answered by CatalogueServer. The tests read server.data() for the expected titles and
 * edit it to change later answers. answerEachWith temporarily reroutes requests to one fixed
 * reply, and server.useAsProxy() points them back. Results appear only after the main looper runs,
 * so assertions poll through waitFor, and the helpers read rows by adapter position.
 */
package com.calrezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.entity.PlayEntity;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.view.ui.FindFragment;
import com.calrezo.android.view.ui.HomeFragment;
import com.calrezo.android.view.ui.PlayVideoActivity;
import com.calrezo.android.view.ui.VideoDetailActivity;
import com.calrezo.android.widgets.FastDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check, browsing, search and the detail page through the real screens, answered by the
 * catalogue server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueScreensTest {
    /**
     * A fresh server is started for each test, so edits to data() do not carry into the next one.
     */
    private CatalogueServer server;

    @Before
    public void setUp() {
        server = CatalogueServer.start();
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        // ButterKnife takes the next click only once the main looper has run after the last one.
        AppStart.idle(Duration.ZERO);
        server.stop();
    }

    @Test
    public void updateCheckAsksForTheNewVersionOnlyWhenTheDataSaysSo() throws Exception {
        // With the default data, the home list filling up shows that responses have arrived, yet
        // no update dialog appears within one second.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView homeList = fragment(main, HomeFragment.class).getView().findViewById(R.id.recycler_view);
        waitFor(() -> homeList.getAdapter().getItemCount() > 0);
        assertFalse(AppStart.waitFor(() -> updateDialog() != null, Duration.ofSeconds(1)));

        // Once data reports update as 1, a newly built MainActivity must show the non-cancelable
        // FastDialog. Its ok button opens the Play Store page for updateurl, and its cancel button
        // closes the dialog.
        server.data().put("update", 1);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(waitFor(() -> updateDialog() != null));
        Dialog dialog = updateDialog();
        assertEquals("必须更新成新版才能使用", ((TextView) dialog.findViewById(R.id.content_tv)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog.findViewById(R.id.ok_tv));
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + server.data().getString("updateurl")), market.getData());
        assertEquals("com.android.vending", market.getPackage());
        click(dialog.findViewById(R.id.cancel_tv));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homePagesEachCategoryAndOpensATitle() throws Exception {
        // The home tab shows 4 category tabs and a two-column list whose first page holds 6
        // titles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, HomeFragment.class).getView();
        CommonTabLayout tabs = home.findViewById(R.id.tl);
        assertEquals(4, tabs.getTabCount());
        assertEquals("泰剧", tabs.getTitleView(3).getText().toString());
        RecyclerView list = home.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6));
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        // Pulling up (dy -400) at the last row asks for the next page. The first attempt hits a
        // 500 reply, then with the server restored the list grows from 6 to 10. A further pull
        // finds no more items and keeps 10, and pulling down at the top reloads page one back to
        // 6.
        scrollTo(list, 5);
        // a failed page is reported, closes the footer and is asked for again
        answerEachWith("500 Internal Server Error", "");
        pull(home.findViewById(R.id.spring_view), -400);
        assertTrue(waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast())));
        server.useAsProxy();
        pull(home.findViewById(R.id.spring_view), -400);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 10));
        scrollTo(list, 9);
        pull(home.findViewById(R.id.spring_view), -400);
        assertTrue(waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(10, list.getAdapter().getItemCount());
        scrollTo(list, 0);
        pull(home.findViewById(R.id.spring_view), 400);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 6));

        // Tab index i lists titles of type i + 1: tab 1 shows the first type-2 title, and clicking
        // its row opens the detail screen with that title's id and img.
        JSONObject american = firstOfType(2);
        clickTab(tabs, 1);
        assertTrue(waitFor(() -> rowText(list, 0).equals(american.getString("title"))));
        row(list, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(american.getString("id"), detail.getStringExtra("id"));
        assertEquals(american.getString("img"), detail.getStringExtra("img"));

        // Removing every type-4 title leaves tab 3 empty, which must show the hint view.
        server.data().getJSONArray("titles").removeIf(t -> ((JSONObject) t).getIntValue("type") == 4);
        clickTab(tabs, 3);
        TextView hint = home.findViewById(R.id.hint_tv);
        assertTrue(waitFor(() -> hint.getVisibility() == View.VISIBLE));
    }

    @Test
    public void searchCountsTheTitlesThatMatchAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches the bottom tabs to the search page before reading its views.
        clickTab(main.mTabLayout, 1);
        View find = fragment(main, FindFragment.class).getView();
        EditText search = find.findViewById(R.id.search_et);
        View clear = find.findViewById(R.id.clear_iv);
        TextView count = find.findViewById(R.id.name_tv);
        RecyclerView list = find.findViewById(R.id.recycler_view);
        // Any text shows the clear icon; clearing empties the field and hides the icon again.
        search.setText("夏");
        assertEquals(View.VISIBLE, clear.getVisibility());
        click(clear);
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        // Tapping the hot area lists every title, so the count reads "搜索到N条条目" with N equal to the
        // number of titles in data(), and the hot area hides.
        click(find.findViewById(R.id.hot_ll));
        int all = server.data().getJSONArray("titles").size();
        assertTrue(waitFor(() -> count.getText().toString().equals("搜索到" + all + "条条目")));
        assertEquals(View.GONE, find.findViewById(R.id.hot_ll).getVisibility());

        // The expected count is worked out from data() with the same substring test, and the first
        // row must contain the search text.
        search.setText("夏");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        long summer = server.data().getJSONArray("titles").stream()
                .filter(t -> ((JSONObject) t).getString("title").contains("夏")).count();
        assertTrue(waitFor(() -> count.getText().toString().equals("搜索到" + summer + "条条目")));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == summer && rowText(list, 0).contains("夏")));
        assertEquals(View.GONE, find.findViewById(R.id.hint_tv).getVisibility());
        row(list, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(title(detail.getStringExtra("id")).getString("title").contains("夏"));

        // A query that matches nothing gives a count of 0 and shows the hint view.
        search.setText("没有这部剧");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> count.getText().toString().equals("搜索到0条条目")));
        assertEquals(View.VISIBLE, find.findViewById(R.id.hint_tv).getVisibility());
    }

    @Test
    public void detailShowsTheTitleAndItsEpisodesAndPlaysOne() throws Exception {
        // A stored play record with episode label "第2集" should make the detail screen color
        // episode row 1 (the second episode) #60A3D5 and leave row 0 in another color.
        JSONObject title = firstOfType(1);
        String id = title.getString("id");
        PlayEntity played = new PlayEntity();
        played.setVideoId(id);
        played.setVideoName(title.getString("title"));
        played.setVideoGrade("第2集");
        played.setCreateTime("2024-05-01 20:00:00");
        played.setPlayTime(System.currentTimeMillis());
        DbManager.getInstance(RuntimeEnvironment.getApplication()).commonDao().insertPlayEntity(played);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        Activity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView name = detail.findViewById(R.id.title_tv);
        assertTrue(waitFor(() -> name.getText().toString().equals(title.getString("title"))));
        assertEquals("导演:" + title.getString("daoyan"), text(detail, R.id.director_tv));
        assertEquals("主演:" + title.getString("zhuyan"), text(detail, R.id.star_tv));
        assertEquals("简介:" + title.getString("jianjie"), text(detail, R.id.synopsis_tv));
        RecyclerView episodes = detail.findViewById(R.id.recycler_view);
        // Episodes are laid out in 5 columns, one row per entry of the title's list array; the
        // wait also needs more than one child view, so rows 0 and 1 exist before their colors are
        // read.
        assertEquals(5, ((GridLayoutManager) episodes.getLayoutManager()).getSpanCount());
        int size = title.getJSONArray("list").size();
        assertTrue(waitFor(() -> episodes.getAdapter().getItemCount() == size && episodes.getChildCount() > 1));
        assertEquals(Color.parseColor("#60A3D5"), rowColor(episodes, 1));
        assertTrue(rowColor(episodes, 0) != Color.parseColor("#60A3D5"));

        // Editing data() and then pulling down checks that refresh fetches the title again instead
        // of reusing the first answer.
        title.put("jianjie", "重新拉取的简介");
        pull(detail.findViewById(R.id.spring_view), 400);
        assertTrue(waitFor(() -> text(detail, R.id.synopsis_tv).equals("简介:重新拉取的简介")));
        // a failed reload is reported and closes the header; one that does not parse keeps the title
        View spring = detail.findViewById(R.id.spring_view);
        answerEachWith("500 Internal Server Error", "");
        pull(spring, 400);
        assertTrue(waitFor(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()) && spring.getScrollY() == 0));
        // A reply whose list holds a bare string must still return the header to scroll position
        // 0.
        answerEachWith("200 OK", "{\"list\":[\"x\"]}");
        pull(spring, 400);
        assertTrue(waitFor(() -> spring.getScrollY() == 0));
        server.useAsProxy();

        // Row 3 opens the player with the fourth entry's bofang url and episode label "第4集"; after
        // that, row 3 takes the highlight color.
        row(episodes, 3).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        JSONObject fourth = title.getJSONArray("list").getJSONObject(3);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(fourth.getString("bofang"), play.getStringExtra("url"));
        assertEquals("第4集", play.getStringExtra("ji"));
        assertEquals(id, play.getStringExtra("id"));
        assertTrue(waitFor(() -> rowColor(episodes, 3) == Color.parseColor("#60A3D5")));
    }

    /** Points http requests at a port that gives each this reply. */
    private static void answerEachWith(String status, String body) throws IOException {
        // Port 0 lets the system pick a free loopback port; 50 is the backlog of pending
        // connections.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread answers = new Thread(() -> {
            while (true) {
                try (Socket s = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads and discards request lines up to the blank line that ends the headers.
                    while (!request.readLine().isEmpty()) {
                        // headers
                    }
                    // Content-Length counts characters, which equals the byte count only because
                    // the bodies passed in are plain ASCII.
                    s.getOutputStream().write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length()
                            + "\r\nConnection: close\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII));
                } catch (IOException e) {
                    // An I/O error ends the answering loop.
                    return;
                }
            }
        });
        // As a daemon, this thread does not keep the JVM alive after the tests finish.
        answers.setDaemon(true);
        answers.start();
        // Only the proxy port changes here; the proxy host is left as it was set before.
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Every wait in this class allows at most 5 seconds.
        return AppStart.waitFor(condition, Duration.ofSeconds(5));
    }

    /**
     * Finds the first attached fragment of the given type and fails the test when there is none.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Returns the first FastDialog still showing, or null, so it can be polled inside waitFor.
     */
    private static Dialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof FastDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * The tab's title view may not carry the click listener itself, so the loop climbs parents
     * until one does; some ancestor must have a listener.
     */
    private static void clickTab(CommonTabLayout tabs, int index) {
        View tab = tabs.getTitleView(index);
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
    }

    /** A finger pulls the view by dy pixels (down when positive) and lets go. */
    private static void pull(View view, int dy) {
        // The gesture is ten moves of dy/10 at 10 ms steps, then a release at t + 110. With dy
        // 400, the finger ends 400 px below the view's centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper before the test
     * goes on.
     */
    private static void click(View view) {
        view.performClick();
        AppStart.idle(Duration.ZERO);
    }

    /**
     * The short idle lets the list lay out, so view holders exist at the new position.
     */
    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppStart.idle(Duration.ofMillis(50));
    }

    /**
     * Unlike rowText and rowColor, this fails when the row is not laid out, so call it only after
     * a wait has seen the row.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.base_ll);
    }

    private static String rowText(RecyclerView list, int position) {
        // A missing holder gives "" rather than failing, so this can be polled until the row is
        // laid out.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.name_tv)).getText().toString();
    }

    private static int rowColor(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A missing holder gives 0, which never equals the highlight color checked in the tests.
        return holder == null ? 0 : ((TextView) holder.itemView.findViewById(R.id.name_tv)).getCurrentTextColor();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails with NoSuchElementException when data() has no title of that type.
     */
    private JSONObject firstOfType(int type) {
        return (JSONObject) server.data().getJSONArray("titles").stream()
                .filter(t -> ((JSONObject) t).getIntValue("type") == type).findFirst().get();
    }

    /**
     * Looks up a title in data() by its id string, failing when none matches.
     */
    private JSONObject title(String id) {
        return (JSONObject) server.data().getJSONArray("titles").stream()
                .filter(t -> ((JSONObject) t).getString("id").equals(id)).findFirst().get();
    }
}
