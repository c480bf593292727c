/*
 * Tests FastWebActivity and GlideUtils cover loading under Robolectric. The web test builds the
 * page with name and url extras. It checks the title text, the last loaded url and that JavaScript
 * is enabled, then taps the title bar's first child and expects the page to finish. It also checks
 * that no url is loaded without extras. The image test runs in native graphics mode with a
 * CatalogueServer set as proxy. It loads a cover through GlideRoundTransform and checks its corner
 * and centre pixels. It also checks that a null url on a view whose earlier load is still running
 * leaves the placeholder in place.
 */
package com.calrezo.android.widgets;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calrezo.android.host.AppStart;
import com.calrezo.android.utils.GlideUtils;
import com.calrezo.android.view.ui.AboutUsActivity;
import com.calrezo.android.view.ui.FastWebActivity;
import com.rijutv.android.R;

import catalogue.server.CatalogueServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The web page screen and covers through GlideUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndImagesTest {

    @Test
    public void webPageShowsTheNameAndLoadsTheUrl() {
        String url = "http://www.video-catalog.example/about/yinsi.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastWebActivity.class)
                .putExtra("name", "隐私政策").putExtra("url", url);
        Activity web = Robolectric.buildActivity(FastWebActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // the title bar's back control closes the page
        ((ViewGroup) web.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        assertTrue(web.isFinishing());

        // Without a url extra the page loads nothing.
        Activity noUrl = Robolectric.buildActivity(FastWebActivity.class).setup().get();
        assertNull(shadowOf((WebView) noUrl.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * When Glide cross-fades, the view holds a TransitionDrawable whose layer 1 is the new image.
     * This returns null until a GlideBitmapDrawable is in place, which is what the wait below
     * polls for.
     */
    private static Bitmap glideBitmap(Drawable drawable) {
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coverLoadsWithRoundedCornersAndMissingUrlKeepsThePlaceholder() throws Exception {
        CatalogueServer server = CatalogueServer.start();
        server.useAsProxy();
        try {
            Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            GlideRoundTransform small = new GlideRoundTransform(activity, 4), large = new GlideRoundTransform(activity, 20);
            // Glide keys its cache on the transformation id, so two radii must give different ids
            // or one radius's cached result could serve the other.
            assertNotEquals(small.getId(), large.getId());
            ImageView cover = new ImageView(activity);
            ImageView reused = new ImageView(activity);
            for (ImageView view : new ImageView[]{cover, reused}) {
                // Fixed 100 by 100 layout params give Glide a target size for views that are never
                // laid out. The width check below relies on this size.
                view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
            }
            // a reused row: its old cover is still loading
            GlideUtils.loadImage(activity, "http://www.video-catalog.example/img/102.png", reused);
            // Loading null into the same view must replace the pending request, so the earlier
            // image never lands here.
            GlideUtils.loadImage(activity, null, reused);

            GlideUtils.loadImage(activity, "http://www.video-catalog.example/img/101.png", cover);
            assertTrue(AppStart.waitFor(() -> glideBitmap(cover.getDrawable()) != null, Duration.ofSeconds(20)));
            Bitmap bitmap = glideBitmap(cover.getDrawable());
            assertEquals(100, bitmap.getWidth());
            // With a radius of 4 on a 100-pixel bitmap, the corner pixel falls outside the rounded
            // shape and is transparent, while the centre stays fully opaque.
            assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
            assertEquals(255, Color.alpha(bitmap.getPixel(50, 50)));

            // One second of idling gives the replaced load time to land, if it were still going
            // to.
            AppStart.idle(Duration.ofSeconds(1));
            Drawable placeholder = activity.getDrawable(R.drawable.placeholder);
            // sameAs compares pixels, so this checks that the view still shows the placeholder
            // image and not a decoded cover.
            assertTrue(((BitmapDrawable) reused.getDrawable()).getBitmap().sameAs(((BitmapDrawable) placeholder).getBitmap()));
        } finally {
            server.stop();
        }
    }
}
