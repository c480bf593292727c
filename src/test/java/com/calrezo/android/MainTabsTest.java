package com.calrezo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrezo.android.host.AppStart;
import com.calrezo.android.utils.LoadingDialog;
import com.calrezo.android.view.entity.TabEvent;
import com.calrezo.android.view.ui.FindFragment;
import com.calrezo.android.view.ui.HomeFragment;
import com.calrezo.android.view.ui.OtherFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2 (main tabs, permission toast) and job 18 (loading dialog until the reply).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.INTERNET};

    private CatalogueServer server;
    private ActivityController<MainActivity> controller;
    private final TabEvents tabEvents = new TabEvents();

    public static class TabEvents {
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
        controller.destroy();
        server.stop();
    }

    private MainActivity launch(boolean granted) throws Exception {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the home list's first page is the reply everything waits on
        assertTrue(AppStart.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), Duration.ofSeconds(10)));
        return main;
    }

    private static void clickTab(MainActivity main, int index) {
        CommonTabLayout tabs = main.findViewById(R.id.tl);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        AppStart.idle(Duration.ZERO);
    }

    private static List<Class<?>> shown(MainActivity main) {
        List<Class<?>> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.frg && !fragment.isHidden()) {
                shown.add(fragment.getClass());
            }
        }
        return shown;
    }

    @Test
    public void tabsSwitchFragmentsAndOnlyTabTwoPostsTabEvent() throws Exception {
        MainActivity main = launch(true);
        assertEquals(Collections.singletonList(HomeFragment.class), shown(main));
        clickTab(main, 1);
        assertEquals(Collections.singletonList(FindFragment.class), shown(main));
        assertEquals(0, tabEvents.count);
        clickTab(main, 2);
        assertEquals(Collections.singletonList(OtherFragment.class), shown(main));
        assertEquals(1, tabEvents.count);
        clickTab(main, 0);
        assertEquals(Collections.singletonList(HomeFragment.class), shown(main));
        assertEquals(1, tabEvents.count);
        // every permission granted: no toast
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedPermissionShowsTheToast() throws Exception {
        MainActivity main = launch(false);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppStart.idle(Duration.ZERO);
        assertEquals("App未能获取全部需要的相关权限，部分功能可能不能正常使用.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestWithLoadingShowsTheDialogUntilTheReply() throws Exception {
        MainActivity main = launch(true);
        clickTab(main, 1);
        Fragment find = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindFragment).findFirst().get();
        find.getView().findViewById(R.id.hot_ll).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        TextView count = find.getView().findViewById(R.id.name_tv);
        assertTrue(AppStart.waitFor(() -> !loading.isShowing(), Duration.ofSeconds(10)));
        int titles = server.data().getJSONArray("titles").size();
        assertEquals("搜索到" + titles + "条条目", count.getText().toString());
        assertFalse(main.isFinishing());
    }
}
