/*
 * Checks MainActivity's tab switching, the toast shown when permissions are denied, and the
 * loading dialog that covers the find page's request. Each test launches through launch(), which
 * waits for the first home request's dialog to close, so later steps start from a settled screen.
 * A TabEvents subscriber counts TabEvent posts for the whole test. The controller is kept so
 * tearDown can destroy the activity before the server stops.
 */
package com.calrezo.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrezo.android.host.AppStart;
import com.calrezo.android.utils.LoadingDialog;
import com.calrezo.android.view.entity.TabEvent;
import com.calrezo.android.view.ui.FindFragment;
import com.calrezo.android.view.ui.HomeFragment;
import com.calrezo.android.view.ui.OtherFragment;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main tabs, the permission toast and the loading dialog until the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private CatalogueServer server;
    private ActivityController<MainActivity> controller;
    /**
     * Registered in setUp, so any TabEvent posted during launch would also be counted.
     */
    private final TabEvents tabEvents = new TabEvents();

    public static class TabEvents {
        /**
         * Read by the tab test after each click, which expects 0 before tab 2 is first opened.
         */
        int count;

        @Subscribe
        public void on(TabEvent event) {
            count++;
        }
    }

    @Before
    public void setUp() {
        server = CatalogueServer.start();
        server.useAsProxy();
        EventBus.getDefault().register(tabEvents);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(tabEvents);
        // Every test calls launch(), so controller is set by the time this runs.
        controller.destroy();
        server.stop();
    }

    private MainActivity launch() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // home's first page comes with the loading dialog
        assertTrue(AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10)));
        return controller.get();
    }

    private static void clickTab(MainActivity main, int index) {
        // the bar's own field: HomeFragment's category bar has the same id
        ((ViewGroup) main.mTabLayout.getChildAt(0)).getChildAt(index).performClick();
        AppStart.idle(Duration.ZERO);
    }

    private static List<Fragment> shown(MainActivity main) {
        // Fragments in the main container that are not hidden; exactly one must remain after each
        // switch.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.frg && !f.isHidden()).collect(Collectors.toList());
    }

    @Test
    public void tabsSwitchFragmentsAndOnlyTabTwoPostsTabEvent() throws Exception {
        MainActivity main = launch();
        AppStart.allowPermissions(main);
        // Indexed by i, and the clicks go 1, 2, 0 because 3 % 3 is 0, so tabs[3] is home again.
        Class<?>[] tabs = {HomeFragment.class, FindFragment.class, OtherFragment.class, HomeFragment.class};
        // The count stays at 1 after returning home, so only opening tab 2 posts a TabEvent.
        int[] events = {0, 0, 1, 1};
        for (int i = 1; i < 4; i++) {
            clickTab(main, i % 3);
            assertEquals(1, shown(main).size());
            assertEquals(tabs[i], shown(main).get(0).getClass());
            assertEquals(events[i], tabEvents.count);
        }
        // With permissions allowed, no toast should have been shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionShowsTheToast() throws Exception {
        MainActivity main = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, filled in for every requested permission.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, -1);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        AppStart.idle(Duration.ZERO);
        assertEquals("App未能获取全部需要的相关权限，部分功能可能不能正常使用.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWithLoadingShowsTheDialogUntilTheReply() throws Exception {
        MainActivity main = launch();
        clickTab(main, 1);
        Fragment find = shown(main).get(0);
        // The dialog is shown at once on the click, before the reply, so it is checked without
        // idling.
        find.getView().findViewById(R.id.hot_ll).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        assertTrue(AppStart.waitFor(() -> !loading.isShowing(), Duration.ofSeconds(10)));
        // The expected count comes from the server's own titles array, so the label follows
        // whatever data it serves.
        int titles = server.data().getJSONArray("titles").size();
        TextView count = find.getView().findViewById(R.id.name_tv);
        assertEquals("搜索到" + titles + "条条目", count.getText().toString());
    }
}
