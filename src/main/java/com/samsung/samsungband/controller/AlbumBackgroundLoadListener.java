/*
 * Image-loader callback: on success it tints the color background with the clamped dominant color
 * of the loaded bitmap and shows the album and gradient views at a fixed alpha, without assigning
 * the bitmap to the album view; on failure it falls back to the activity's album background.
 */
package com.samsung.samsungband.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.samsung.samsungband.artwork.AlbumArtUtils;

class AlbumBackgroundLoadListener extends SimpleImageLoadingListener {
    final MainActivity activity;
    /**
     * Opacity given to albumView on every successful load; fixed at construction.
     */
    private final float alpha;

    AlbumBackgroundLoadListener(MainActivity activity, final float alpha) {
        this.activity = activity;
        this.alpha = alpha;
    }

    @Override
    public void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
        activity.colorBackgroundView.setVisibility(View.VISIBLE);
        activity.colorBackgroundView.setBackgroundColor(AlbumArtUtils.clampColor(AlbumArtUtils.getDominantColor(bitmap)));
        activity.albumView.setVisibility(View.VISIBLE);
        // Only the alpha changes; albumView keeps whatever image it already holds.
        activity.albumView.setAlpha(alpha);
        activity.gradientBackgroundView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(final String s, final View view, final FailReason reason) {
        super.onLoadingFailed(s, view, reason);
        activity.showAlbumBg();
    }
}
