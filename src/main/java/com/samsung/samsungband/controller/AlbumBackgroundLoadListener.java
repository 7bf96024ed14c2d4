package com.samsung.samsungband.controller;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b;
import com.samsung.samsungband.artwork.AlbumArtUtils;

class AlbumBackgroundLoadListener extends com.a.a.b.f.d {
    final MainActivity activity;
    private final float alpha;

    AlbumBackgroundLoadListener(MainActivity activity, final float alpha) {
        this.activity = activity;
        this.alpha = alpha;
    }

    /**
     * Tints the colour layer with the clamped dominant colour of the bitmap and shows albumView at
     * alpha. albumView's image is not replaced here.
     */
    @Override
    public void a(final String s, final View view, final Bitmap bitmap) {
        activity.colorBackgroundView.setVisibility(View.VISIBLE);
        activity.colorBackgroundView.setBackgroundColor(AlbumArtUtils.clampColor(AlbumArtUtils.getDominantColor(bitmap)));
        activity.albumView.setVisibility(View.VISIBLE);
        activity.albumView.setAlpha(alpha);
        activity.gradientBackgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * After the superclass handling, falls back to showAlbumBg.
     */
    @Override
    public void a(final String s, final View view, final b reason) {
        super.a(s, view, reason);
        activity.showAlbumBg();
    }
}
