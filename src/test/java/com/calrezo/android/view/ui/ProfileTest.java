/*
 * Tests the profile part of MainActivity, held by OtherFragment, under Robolectric with a
 * CatalogueServer set as proxy. The first test waits for the favourite count to show 0. It then
 * stores one favourite and two downloads, posts a TabEvent, and waits for the counts to show 1 and
 * 2. Next it taps each profile row and checks which activity starts and which "name" extra it
 * carries. The second test collects uncaught exceptions through the default handler. It calls
 * updateData just before and just after the activity is destroyed, and expects no crash from
 * either late delivery.
 */
package com.calrezo.android.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calrezo.android.MainActivity;
import com.calrezo.android.db.appDatabase.DbManager;
import com.calrezo.android.db.dao.CommonDao;
import com.calrezo.android.db.entity.AttentionEntity;
import com.calrezo.android.db.entity.DownFileEntity;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.view.entity.TabEvent;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void countsRefreshOnTabEventAndRowsOpenTheirScreens() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        server.useAsProxy();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            MainActivity main = controller.get();
            AppStart.allowPermissions(main);
            TextView favourites = main.findViewById(R.id.favorites_sum_tv);
            TextView downloads = main.findViewById(R.id.download_sum_tv);
            // The count arrives asynchronously, so the test polls for up to five seconds instead
            // of reading it at once.
            assertTrue(AppStart.waitFor(() -> "0".equals(favourites.getText().toString()), Duration.ofSeconds(5)));

            CommonDao dao = DbManager.getInstance(main).commonDao();
            dao.insertAttentionEntity(new AttentionEntity());
            DownFileEntity done = new DownFileEntity();
            done.setDownType(4);
            // One download has downType 4 and the other keeps the default. Expecting a count of 2
            // shows that both are counted whatever their type.
            dao.insertDownFileEntity(Arrays.asList(done, new DownFileEntity()));
            // Posting a TabEvent is what makes the profile read its counts again.
            EventBus.getDefault().post(new TabEvent());
            assertTrue(AppStart.waitFor(() -> "1".equals(favourites.getText().toString())
                    && "2".equals(downloads.getText().toString()), Duration.ofSeconds(5)));

            // The three arrays are indexed together. The privacy and about rows both open
            // FastWebActivity and differ only in their name extra. The first three rows carry no
            // name extra, so null is expected.
            int[] rows = {R.id.download_ll, R.id.favorites_ll, R.id.watch_history_ll, R.id.privacy_policy_ll, R.id.about_us_ll};
            Class<?>[] screens = {MyDownActivity.class, MyCollectionActivity.class, PlayRecordingActivity.class,
                    FastWebActivity.class, FastWebActivity.class};
            String[] names = {null, null, null, "隐私政策", "关于我们"};
            // Clears any activity started earlier, so that each getNextStartedActivity returns the
            // one from this click.
            shadowOf(main).clearNextStartedActivities();
            for (int i = 0; i < rows.length; i++) {
                main.findViewById(rows[i]).performClick();
                // ButterKnife takes the next click only after the main looper ran
                AppStart.idle(Duration.ZERO);
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(screens[i].getName(), next.getComponent().getClassName());
                assertEquals(names[i], next.getStringExtra("name"));
            }
        } finally {
            // The activity is torn down and the server stopped even when an assertion above fails.
            controller.pause().stop().destroy();
            server.stop();
        }
    }

    @Test
    public void countsReadWhileTheScreenGoesAreDropped() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        server.useAsProxy();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The previous handler is kept so that the finally block can restore it for the tests that
        // follow.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on threads without their own handler are collected here instead of
        // being lost, so the final assertion can see them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            OtherFragment other = (OtherFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof OtherFragment).findFirst().get();
            // One second of idling lets the fragment's first loads finish before the late calls
            // begin.
            AppStart.idle(Duration.ofSeconds(1));
            // the counts reach the main thread after the views are gone
            other.updateData(null);
            // The sleep gives the read time to finish and post its result while the activity is
            // still alive.
            Thread.sleep(500);
            controller.pause().stop().destroy();
            // Runs whatever the destroy left queued on the main looper.
            AppStart.idle(Duration.ZERO);
            // the read ends after the fragment has left its activity
            other.updateData(null);
            Thread.sleep(500);
            // Any collected throwable means a late delivery touched the views or the fragment
            // after they were gone.
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            server.stop();
        }
    }
}
