package com.calrezo.android.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrezo.android.view.ui.SplashActivity;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app in its host, Robolectric, as a launcher would: the catalogue server stand-in
 * answers the app's requests, the launcher activity runs its countdown and ad check, and the
 * main screen opens. Prints the visible texts of each screen it reaches and saves a picture of
 * the main screen to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Runs the test without a test task, prints each failure's trace, and exits 0 only when the
     * test passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        // From here on the app's requests go through the catalogue server as a proxy.
        server.useAsProxy();
        // Called before the launcher activity starts, so any download it begins finds room.
        giveFreeSpace(RuntimeEnvironment.getApplication());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            allowPermissions(splash);
            // At most six one-second steps of countdown, each printed. The loop stops early once
            // the splash screen finishes itself.
            for (int i = 0; i < 6 && !splash.isFinishing(); i++) {
                print("SplashActivity", splash);
                idle(Duration.ofSeconds(1));
            }
            Activity main = launchNext(splash);
            allowPermissions(main);
            RecyclerView list = main.findViewById(R.id.recycler_view);
            // The list filling shows that the catalogue answered.
            waitFor(() -> list.getAdapter().getItemCount() > 0, Duration.ofSeconds(10));
            print(main.getClass().getSimpleName(), main);
            save(main, new File("target/main-screen.png"));
        } finally {
            // Stops the server even when a step fails, so it does not outlive the run.
            server.stop();
        }
    }

    /**
     * Answers the permission request the activity made as a person tapping "allow" would.
     */
    public static void allowPermissions(Activity activity) {
        // Runs pending work first, so a request made during start-up is recorded.
        idle(Duration.ZERO);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // Granting on the application as well makes later permission checks agree with this
        // answer.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // On a device the answer comes back a moment after the request, not in the same instant.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        idle(Duration.ZERO);
    }

    /**
     * Gives the app's files folder free space as a device has; Robolectric reports none unless
     * told, and FileDownloader refuses a transfer that does not fit.
     */
    public static void giveFreeSpace(Context context) {
        // 1048576 blocks in all, 524288 of them free and available.
        ShadowStatFs.registerStats(context.getFilesDir(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Builds the activity that the given one started, as the system would.
     */
    public static Activity launchNext(Activity from) throws ClassNotFoundException {
        // Null if the activity started nothing, which makes the next line throw.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Loaded by name from the intent. asSubclass throws ClassCastException unless the class is
        // an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static void idle(Duration duration) {
        // Moves the looper's clock forward by duration and runs whatever falls due. Zero runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Lets the main looper run in small steps until the condition holds or the time is up.
     */
    public static boolean waitFor(BooleanSupplier condition, Duration limit) throws InterruptedException {
        // The limit is real time. Each pass moves the looper 50 ms and sleeps 20 ms, so a 10 s
        // limit allows about 500 passes.
        long end = System.currentTimeMillis() + limit.toMillis();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Returns false instead of throwing, so callers assert on the result.
                return false;
            }
            idle(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    private static void print(String screen, Activity activity) {
        StringBuilder texts = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("[" + screen + "]" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden subtrees are skipped, so only visible texts are listed, in tree order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 picture, independent of the emulated screen.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates the target folder if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + file.getAbsolutePath());
    }
}
