/*
 * Image-loader callback: on success it puts the loaded bitmap into the album view at a fixed
 * alpha, tints the color background with the clamped dominant color of that bitmap and reveals the
 * gradient overlay; on failure it shows the activity's plain color background instead.
 */
package com.samsung.samsungband.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.samsung.samsungband.artwork.AlbumArtUtils;

class AlbumImageLoadListener extends SimpleImageLoadingListener {
    final MainActivity activity;
    private final float alpha;

    AlbumImageLoadListener(MainActivity activity, final float alpha) {
        this.activity = activity;
        this.alpha = alpha;
    }

    @Override
    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
        activity.colorBackgroundView.setVisibility(View.VISIBLE);
        // The tint comes from the same bitmap that is displayed below, so background and artwork
        // match.
        activity.colorBackgroundView.setBackgroundColor(AlbumArtUtils.clampColor(AlbumArtUtils.getDominantColor(bitmap)));
        activity.albumView.setVisibility(View.VISIBLE);
        activity.albumView.setImageBitmap(bitmap);
        activity.albumView.setAlpha(alpha);
        activity.gradientBackgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(final String s, final View view, final FailReason reason) {
        super.onLoadingFailed(s, view, reason);
        activity.showColorBg();
    }
}
