/*
 * Tests the favourite toggle on VideoDetailActivity and the favourites list in
 * MyCollectionActivity under Robolectric, checking both the icon on screen and the rows CommonDao
 * returns. Each test starts a CatalogueServer, sets it as proxy, and registers a Tabs counter on
 * the default EventBus. tearDown unregisters the counter before it stops the server. The detail
 * helper waits for the title text to fill in, so every later click acts on a loaded screen. The
 * click helper idles the main looper after each tap.
 */
package com.calrezo.android.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.dao.CommonDao;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.view.entity.TabEvent;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {
    private CatalogueServer server;
    /**
     * Counts TabEvent posts. It is registered in setUp and unregistered in tearDown, so it sees
     * only the events of the running test.
     */
    private final Tabs tabs = new Tabs();
    private final CommonDao dao = DbManager.getInstance(RuntimeEnvironment.getApplication()).commonDao();

    /**
     * EventBus finds subscribers through public methods annotated with Subscribe, so onTab has to
     * stay public.
     */
    public static class Tabs {
        int count;

        @Subscribe
        public void onTab(TabEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        server = CatalogueServer.start();
        server.useAsProxy();
        EventBus.getDefault().register(tabs);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(tabs);
        server.stop();
    }

    @Test
    public void favouriteTapAddsThenRemovesTheTitle() throws Exception {
        VideoDetailActivity detail = detail("101");
        // The screen starts unfavourited, so the test expects no attention row for "101"
        // beforehand.
        assertEquals(R.mipmap.unattention, icon(detail));
        // The first tap stores a row whose title is the one the detail screen loaded.
        click(detail.findViewById(R.id.attention_ll));
        assertEquals("深夜食堂的猫", dao.getAllAttentionEntity("101").get(0).getVideoTitle());
        assertEquals(R.mipmap.attention, icon(detail));
        // a second tap on the same screen takes it back out
        click(detail.findViewById(R.id.attention_ll));
        assertTrue(dao.getAllAttentionEntity("101").isEmpty());
        assertEquals(R.mipmap.unattention, icon(detail));
        // The third tap adds the title again, so the row is still stored when the next screen
        // opens.
        click(detail.findViewById(R.id.attention_ll));

        // A new detail screen takes its icon from the stored state, so it opens with the
        // favourited icon.
        VideoDetailActivity again = detail("101");
        assertEquals(R.mipmap.attention, icon(again));
        click(again.findViewById(R.id.attention_ll));
        assertTrue(dao.getAllAttentionEntity("101").isEmpty());
        assertEquals(R.mipmap.unattention, icon(again));
        // There are four taps in all (add, remove, add, remove), and the count expects one
        // TabEvent per tap.
        assertEquals(4, tabs.count);
    }

    @Test
    public void myFavouritesReloadOnResumeAndOpenTheDetail() throws Exception {
        ActivityController<MyCollectionActivity> controller = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        MyCollectionActivity list = controller.get();
        // With nothing saved yet, the list shows its empty hint.
        assertEquals(View.VISIBLE, list.findViewById(R.id.hint_tv).getVisibility());

        click(detail("102").findViewById(R.id.attention_ll));
        // Pausing and resuming the list makes it reload. The idle that follows lets the reloaded
        // rows reach the views before the checks.
        controller.pause().resume();
        AppStart.idle(Duration.ofMillis(100));
        assertEquals(View.GONE, list.findViewById(R.id.hint_tv).getVisibility());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals("东京晴天便当", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // Tapping the row opens the detail screen and passes the row's video id as the "id" extra.
        click(rows.getChildAt(0).findViewById(R.id.base_ll));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("id"));
    }

    /**
     * Opens a detail screen for the id. Then it polls up to ten seconds until the title view holds
     * text, and fails the test if it never does.
     */
    private static VideoDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("id", id);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.title_tv);
        assertTrue(AppStart.waitFor(() -> title.getText().length() > 0, Duration.ofSeconds(10)));
        return detail;
    }

    /**
     * Reads the resource id that the icon's drawable was built from, through its Robolectric
     * shadow, so the test can compare it with the mipmap ids.
     */
    private static int icon(VideoDetailActivity detail) {
        return shadowOf(((ImageView) detail.findViewById(R.id.attention_tv)).getDrawable()).getCreatedFromResId();
    }

    // ButterKnife takes the next click only once the main looper has run
    private static void click(View view) {
        view.performClick();
        // Idling for 100 ms lets the work posted by the click run before the next assertion or
        // tap.
        AppStart.idle(Duration.ofMillis(100));
    }
}
