/*
 * A Glide transformation that first center-crops an image to the requested size and then redraws
 * it with rounded corners. transform passes the parent's cropped result into roundCrop. roundCrop
 * paints that bitmap through a shader onto a same-sized ARGB_8888 bitmap, taken from Glide's pool
 * when one is available. getId puts the pixel radius into the cache key, so results with different
 * radii are cached separately.
 */
package com.calrezo.android.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.calrezo.android.utils.DisplayUtils;

public class GlideRoundTransform extends CenterCrop {
    /**
     * Each instance keeps its own radius, so its corners and cache id follow its own constructor.
     */
    private float radius = 10f;

    public GlideRoundTransform(Context context) {
        // The default corner radius is 10 dp.
        this(context, 10);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // The dp value is converted to pixels once here, so the drawn corner size follows screen
        // density.
        radius = DisplayUtils.dp2px(dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        // A pooled bitmap avoids a new allocation, and if the pool has none of this size a new one
        // is created.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader =
                new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is rounded, so radii of 29.6 and 30.4 pixels both give an id ending in 30 and
        // share cache entries.
        return getClass().getName() + Math.round(radius);
    }
}
