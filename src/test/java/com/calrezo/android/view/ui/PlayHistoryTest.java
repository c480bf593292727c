/*
 * Tests the play screen and the play history screen. The first test builds PlayVideoActivity with
 * url, title, episode and id extras. It checks the Jzvd player's source and title, the screen's
 * own title, and the single PlayEntity row stored for the id. The second test seeds three history
 * rows straight into CommonDao. It then opens PlayRecordingActivity and walks its open, edit,
 * select and delete actions, comparing the visible rows as strings. After every test, all Jzvd
 * players are released so no playback carries over.
 */
package com.calrezo.android.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aries.ui.view.title.TitleBarView;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.dao.CommonDao;
import com.calrezo.android.db.entity.PlayEntity;
import com.calrezo.android.host.AppStart;
import com.rijutv.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryTest {
    private static final String URL = "http://www.video-catalog.example/media/101/2.mp4";
    private final CommonDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).commonDao();

    @After
    public void tearDown() {
        Jzvd.releaseAllVideos();
    }

    @Test
    public void playSetsUpThePlayerShowsTheTitleAndRecordsTheHistory() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("url", URL).putExtra("title", "深夜食堂的猫").putExtra("ji", "第2集").putExtra("id", "101");
        // The activity is set up and then paused. The history checks below run after that pause.
        PlayVideoActivity play = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().pause().get();
        JzvdStd player = play.findViewById(R.id.player);
        assertEquals(URL, player.jzDataSource.getCurrentUrl().toString());
        assertEquals("深夜食堂的猫", player.titleTextView.getText().toString());
        // The screen's own title joins the title and the episode with a single space.
        assertEquals("深夜食堂的猫 第2集", ((TextView) play.findViewById(R.id.title_tv)).getText().toString());
        List<PlayEntity> rows = dao.getAllPlayEntity("101");
        // The test expects exactly one row, so no history for "101" may exist before it runs.
        assertEquals(1, rows.size());
        assertEquals("深夜食堂的猫", rows.get(0).getVideoName());
        assertEquals("第2集", rows.get(0).getVideoGrade());
    }

    @Test
    public void historyGroupsByDayAndEditsSelectsDeletesAndOpens() {
        // Each seeded row uses the video id as its name and has a fixed creation time. Together
        // the rows span two days, with two plays on the later day.
        play("101", "第1集", "2024-05-01 09:00:00");
        play("102", "第1集", "2024-05-02 08:00:00");
        play("101", "第2集", "2024-05-02 21:00:00");
        PlayRecordingActivity history = Robolectric.buildActivity(PlayRecordingActivity.class).setup().get();
        AppStart.idle(Duration.ofMillis(100));
        RecyclerView list = history.findViewById(R.id.recycler_view);
        // Rows run newest first. The date header shows only on the first row of each day. The
        // later day's evening play carries it, its morning play shows "-", and the earlier day's
        // row carries its own.
        assertEquals(Arrays.asList("2024-05-02|101|第2集", "-|102|第1集", "2024-05-01|101|第1集"), rows(list));

        // Tapping a row's content opens the detail screen for that row's video id.
        click(list.getChildAt(0).findViewById(R.id.content_ll));
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));

        TitleBarView bar = history.findViewById(R.id.title_bar);
        // The edit toggle is the title bar's last child, which is its right-hand text.
        TextView edit = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        assertEquals("编辑", edit.getText().toString());
        // Entering edit mode changes the toggle's label and shows the edit bar with its select and
        // delete controls.
        click(edit);
        assertEquals("关闭", edit.getText().toString());
        assertEquals(View.VISIBLE, history.findViewById(R.id.edit_ll).getVisibility());
        // Selects the second row (video 102) only. The delete then removes it from the list and
        // from the table.
        click(list.getChildAt(1).findViewById(R.id.select_iv));
        click(history.findViewById(R.id.delete_all_tv));
        assertEquals(Arrays.asList("2024-05-02|101|第2集", "2024-05-01|101|第1集"), rows(list));
        assertTrue(dao.getAllPlayEntity("102").isEmpty());

        // Select all followed by delete empties the table. The empty hint then shows, and the
        // toggle returns to its first label, so edit mode has ended.
        click(history.findViewById(R.id.select_all_tv));
        click(history.findViewById(R.id.delete_all_tv));
        assertTrue(dao.getAllPlayEntity().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.hint_tv).getVisibility());
        assertEquals("编辑", edit.getText().toString());
    }

    /**
     * Writes a history row directly, bypassing the play screen, so the creation time, and with it
     * the grouping and order, can be set exactly.
     */
    private void play(String videoId, String ji, String createTime) {
        PlayEntity entity = new PlayEntity();
        entity.setVideoId(videoId);
        entity.setVideoName(videoId);
        entity.setVideoGrade(ji);
        entity.setCreateTime(createTime);
        dao.insertPlayEntity(entity);
    }

    // each row as "date header (- when hidden)|name|episode"
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the row views the RecyclerView has attached, so this reads
        // only the rows that are laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView date = row.findViewById(R.id.time_tv);
            rows.add((date.getVisibility() == View.VISIBLE ? date.getText() : "-") + "|"
                    + ((TextView) row.findViewById(R.id.name_tv)).getText() + "|" + ((TextView) row.findViewById(R.id.ji_tv)).getText());
        }
        return rows;
    }

    // ButterKnife takes the next click only once the main looper has run
    private static void click(View view) {
        view.performClick();
        AppStart.idle(Duration.ofMillis(100));
    }
}
