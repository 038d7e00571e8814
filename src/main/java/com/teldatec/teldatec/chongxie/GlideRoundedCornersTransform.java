/*
 * Rounds all four corners of a bitmap for Glide, taking the radius in dp and turning it into
 * pixels once, at construction. Glide's TransformationUtils does the drawing. equals, hashCode and
 * the disk cache key all build on the pixel radius and the corner type, so transforms with the
 * same values share cached results.
 */
package com.teldatec.teldatec.chongxie;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

// Glide圆角变换，圆角半径单位为dp
public class GlideRoundedCornersTransform extends BitmapTransformation {
    private static final String ID = "com.teldatec.teldatec.chongxie.GlideRoundedCornersTransform";

    private final int radius;
    private final CornerType cornerType;

    public enum CornerType {
        ALL
    }

    public GlideRoundedCornersTransform(Context context, float radius, CornerType cornerType) {
        // Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, and adding 0.5 gives 8. As a
        // result, the same dp value can give different cache keys on screens of different density.
        this.radius = (int) (radius * context.getResources().getDisplayMetrics().density + 0.5f);
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundedCornersTransform
                && ((GlideRoundedCornersTransform) o).radius == radius
                && ((GlideRoundedCornersTransform) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return (ID + radius + cornerType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius + cornerType).getBytes(Charset.forName("UTF-8")));
    }
}
