/*
 * Checks CommonDao queries against the app's database. Download rows are matched by URL and
 * episode, split on down type 4, and deleted by id. Play rows come ordered by create time, newest
 * first, and an entity inserted again with its id replaces its row. Inserts set the entity's id,
 * which the play test compares against the ids the queries return.
 */
package com.calrezo.android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.dao.CommonDao;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.db.entity.PlayEntity;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonDaoTest {
    private final CommonDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).commonDao();

    @Test
    public void downloadsMatchByUrlAndEpisodeAndSplitOnFinishedType() {
        // Inserted as one list; the queries below return the rows in that order.
        dao.insertDownFileEntity(Arrays.asList(down("u1", "第1集"), down("u2", "第2集"), down("u3", "第3集")));
        List<DownFileEntity> all = dao.getDownFileEntity();
        assertEquals(Arrays.asList("u1", "u2", "u3"), urls(all));
        // Both URL and episode must match; a null URL matches nothing.
        assertEquals(1, dao.getDownFileEntity("u2", "第2集").size());
        assertTrue(dao.getDownFileEntity("u2", "第1集").isEmpty());
        assertTrue(dao.getDownFileEntity(null, "第2集").isEmpty());

        // Marks u2 finished with a total of 5000 bytes, which moves it to type 4.
        dao.updateDownFileEntity(all.get(1).getId(), 5000);
        List<DownFileEntity> done = dao.getDownFileEntityByDownType(4);
        assertEquals(Arrays.asList("u2"), urls(done));
        assertEquals(5000, done.get(0).getTotalBytes());
        // the queue keeps its order, so the oldest unfinished row is fetched next
        assertEquals(Arrays.asList("u1", "u3"), urls(dao.getDownFileEntityNotByDownType(4)));

        // Deletes by the id read back after insert.
        dao.deleteDownFileEntity(all.get(0).getId());
        assertEquals(Arrays.asList("u2", "u3"), urls(dao.getDownFileEntity()));
    }

    @Test
    public void playRowsComeNewestFirstAndARecordedRowIsRewrittenInPlace() {
        PlayEntity first = play("101", "2024-05-01 10:00:00");
        PlayEntity last = play("102", "2024-05-03 09:00:00");
        PlayEntity middle = play("101", "2024-05-02 23:59:59");
        // Ordered by create time descending, not by insert order: the third insert sits in the
        // middle.
        assertEquals(Arrays.asList(last.getId(), middle.getId(), first.getId()), ids(dao.getAllPlayEntity()));
        // Filtering by video id keeps that order and drops 102.
        assertEquals(Arrays.asList(middle.getId(), first.getId()), ids(dao.getAllPlayEntity("101")));

        first.setPlayTime(180000);
        // The entity already carries its id, so the row is rewritten and the count stays at 3.
        dao.insertPlayEntity(first);
        List<PlayEntity> rows = dao.getAllPlayEntity();
        assertEquals(3, rows.size());
        // 180000 ms is 3 minutes, and the row stays last because its create time is unchanged.
        assertEquals("观看至3分钟", rows.get(2).getPlayTimeToMinutes());
    }

    private static DownFileEntity down(String url, String ji) {
        DownFileEntity entity = new DownFileEntity();
        entity.setDownUrl(url);
        entity.setJi(ji);
        return entity;
    }

    private PlayEntity play(String videoId, String createTime) {
        PlayEntity entity = new PlayEntity();
        entity.setVideoId(videoId);
        entity.setCreateTime(createTime);
        dao.insertPlayEntity(entity);
        return entity;
    }

    private static List<String> urls(List<DownFileEntity> list) {
        return list.stream().map(DownFileEntity::getDownUrl).collect(Collectors.toList());
    }

    private static List<Long> ids(List<PlayEntity> list) {
        return list.stream().map(PlayEntity::getId).collect(Collectors.toList());
    }
}
