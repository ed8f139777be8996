/*
 * Loads URL images into ImageViews with Glide in three styles: plain, center-cropped with rounded
 * corners, or circle-cropped for avatars. Each style has its own placeholder and error image.
 */
package com.yc.basis.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.yc.basis.R;

public class GlideUtil {

    public static void loadImage(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url)
                .placeholder(R.drawable.zwt).error(R.drawable.error_img).into(iv);
    }

    public static void filletPhoto(String url, ImageView iv, int radiusDp) {
        // Converts dp to pixels with the screen density and never goes below 1. For example, 8 dp
        // at density 2.75 gives 22 px, and 0 dp gives 1.
        int px = Math.max(1, Math.round(radiusDp * iv.getResources().getDisplayMetrics().density));
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image.
        Glide.with(iv.getContext()).load(url).transform(new CenterCrop(), new RoundedCorners(px))
                .placeholder(R.drawable.zwt).error(R.drawable.error_img).into(iv);
    }

    public static void userPhoto(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).circleCrop()
                .placeholder(R.drawable.user_default).error(R.drawable.user_default).into(iv);
    }
}
