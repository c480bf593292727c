/*
 * Covers the splash countdown, leaving the splash early, and the about page. The countdown test
 * advances the clock one second at a time and reads the timer label before each step. It expects
 * the label to end on the bare skip text, the splash to finish, and a MainActivity with three tabs
 * to open. The early-leave test destroys the splash mid-countdown and checks that nothing is
 * started once the rest of the countdown's time has passed.
 */
package com.calrezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrezo.android.host.AppStart;
import com.calrezo.android.view.ui.AboutUsActivity;
import com.calrezo.android.view.ui.SplashActivity;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private CatalogueServer server;

    @Before
    public void setUp() throws Exception {
        server = CatalogueServer.start();
        // Each splash and main page request goes through the local server.
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashCountsDownThenOpensMainWithThreeTabs() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppStart.allowPermissions(splash);
        TextView timer = splash.findViewById(R.id.timer);
        List<String> labels = new ArrayList<>();
        // Six reads: five countdown values before each one-second step, then the label after the
        // fifth second.
        for (int i = 0; i < 6; i++) {
            labels.add(timer.getText().toString());
            AppStart.idle(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("5s 跳过", "4s 跳过", "3s 跳过", "2s 跳过", "1s 跳过", "跳过"), labels);
        // After five seconds the splash finishes on its own, and the next started activity is the
        // main one.
        assertTrue(splash.isFinishing());

        MainActivity main = (MainActivity) AppStart.launchNext(splash);
        assertEquals(3, main.mTabLayout.getTabCount());
    }

    @Test
    public void splashLeftDuringTheCountdownOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        AppStart.allowPermissions(controller.get());
        // Drops anything started during setup, so only a start after destroy would be seen.
        shadowOf(controller.get()).clearNextStartedActivities();
        // Two seconds in, the splash is destroyed; the next five seconds run past the end of the
        // countdown.
        AppStart.idle(Duration.ofSeconds(2));
        controller.pause().stop().destroy();
        AppStart.idle(Duration.ofSeconds(5));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void aboutUsShowsItsLayout() {
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ViewGroup content = about.findViewById(android.R.id.content);
        // The title is the first view inside the layout's root group.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals("关于我们", title.getText().toString());
    }
}
