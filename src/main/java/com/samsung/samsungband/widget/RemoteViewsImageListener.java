/*
 * Fills a widget's RemoteViews when the image loader reports on a thumbnail. On success it sets a
 * blurred backdrop, a picker background tinted with the image's dominant colour, a circular
 * thumbnail and a gradient wheel, then pushes the update. On failure it shows the default
 * thumbnail. The thumbnail and gradient bitmaps live in static fields on SamsungbandWidget, so
 * every listener instance shares and replaces them.
 */
package com.samsung.samsungband.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AlbumArtUtils;
import com.samsung.samsungband.artwork.GradientRenderer;
import com.samsung.samsungband.artwork.ServiceTheme;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;

class RemoteViewsImageListener extends SimpleImageLoadingListener {

    private final RemoteViews remoteViews;
    private final Context context;
    /**
     * Chooses the gradient theme and decides whether a failed load should reset the widget.
     */
    private final String sourceType;

    RemoteViewsImageListener(final RemoteViews remoteViews, final Context context, final String sourceType) {

        super();

        this.remoteViews = remoteViews;
        this.context = context;
        this.sourceType = sourceType;
    }

    // Called by the image loader once the thumbnail has been loaded
    @Override
    public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
        remoteViews.setImageViewBitmap(R.id.widget_thumbnail_bg, AlbumArtUtils.applyBlur(loadedImage));
        remoteViews.setInt(R.id.widget_picker_background, "setBackgroundColor", AlbumArtUtils.getDominantColor(loadedImage));
        remoteViews.setImageViewResource(R.id.widget_picker_background, R.drawable.widget_img_picker_background_color);

        // Recycles the previous circular thumbnail before a new one is stored, releasing its pixel
        // memory. The isRecycled check keeps a bitmap from being recycled twice.
        if (SamsungbandWidget.thumbnailBitmap != null && !SamsungbandWidget.thumbnailBitmap.isRecycled()) {
            SamsungbandWidget.thumbnailBitmap.recycle();
            SamsungbandWidget.thumbnailBitmap = null;
        }
        SamsungbandWidget.thumbnailBitmap = AlbumArtUtils.cropToCircle(context, loadedImage);
        remoteViews.setImageViewBitmap(R.id.widget_thumbnail_img, SamsungbandWidget.thumbnailBitmap);

        // Prepare picker background
        final int wheelSize = context.getResources().getDimensionPixelSize(R.dimen.image_widget_wheel_size);
        final ServiceTheme theme = GradientRenderer.parseTheme(sourceType);
        // The gradient bitmap is created only when it is absent or recycled, as a wheelSize by
        // wheelSize square. Otherwise the shared bitmap is reused for later loads.
        if (SamsungbandWidget.pickBackgroundBitmap == null || SamsungbandWidget.pickBackgroundBitmap.isRecycled()) {
            SamsungbandWidget.pickBackgroundBitmap = GradientRenderer.createGradientBitmap(theme, wheelSize, wheelSize);
        }

        remoteViews.setImageViewBitmap(R.id.widget_thumbnail_pick_bg, SamsungbandWidget.pickBackgroundBitmap);

        // Sent only after every view above is set, so the widget receives them as one update.
        SamsungbandWidget.pushWidgetUpdate(context, remoteViews);
    }

    // Called by the image loader when the thumbnail could not be loaded
    @Override
    public void onLoadingFailed(final String imageUri, final View view, final com.nostra13.universalimageloader.core.assist.FailReason failReason) {
        super.onLoadingFailed(imageUri, view, failReason);

        ConsoleLogger.debug(SamsungbandWidget.logTag, "onLoadingFailed called. sourceType=" + sourceType);

        // Falls back only while this listener's source is still the connected one. A failure for a
        // source that is no longer connected leaves the widget untouched.
        if (sourceType.equals(InitApplication.getConnectedSource())) {
            SamsungbandWidget.setDefaultThumbnail(context, remoteViews, sourceType);
            SamsungbandWidget.pushWidgetUpdate(context, remoteViews);
        }
    }

}
