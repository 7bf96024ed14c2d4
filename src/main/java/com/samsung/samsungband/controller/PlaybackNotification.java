/*
 * Builds and posts a single notification with a custom layout that mirrors the currently connected
 * source and playback state. show creates the Notification, buildContentView fills a fresh
 * RemoteViews with the title, thumbnail and button visibility (through updateThumbnail and
 * updateControls), bindButtons attaches the four button broadcasts, and NotificationManager posts
 * it under KillNotificationsService.notificationId. updateInfo rebuilds and reposts that same
 * Notification object, so show must have run first, and cancel2 removes it by the same id. Source
 * and playback state are read from InitApplication, AudioPlayManager and AudioListManager on every
 * build; nothing is cached.
 */
package com.samsung.samsungband.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AlbumArtUtils;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;

import java.text.DecimalFormat;

public class PlaybackNotification {
    /**
     * Always two decimal places and an optional integer part; the tuner branch feeds it hundredths
     * of a MHz, so 9750 becomes 97.5 and prints as "97.50".
     */
    private static final DecimalFormat FREQUENCY_FORMAT = new DecimalFormat("#.00");
    /**
     * Used for the package name, resources, system services and every PendingIntent.
     */
    private Context context;
    /**
     * Null until show runs; every builder method writes into its contentView, so none of them may
     * be called before show.
     */
    private Notification notification;

    public PlaybackNotification(Context context) {
        this.context = context;
    }

    /**
     * Each call replaces contentView with a new RemoteViews, so click intents and images set
     * earlier are dropped and views not touched below keep the layout's own defaults. It sets the
     * wheel icon, then the thumbnail, then branches on the source string: Mobile, the USB and CD
     * group, Tuner, or anything else.
     */
    private void buildContentView() {
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_layout);

        if (InitApplication.isSoundBar()) {
            notification.contentView.setInt(R.id.iv_notification_icon, "setBackgroundResource", R.drawable.sound_common_indicator_wheel);
        } else {
            notification.contentView.setInt(R.id.iv_notification_icon, "setBackgroundResource", R.drawable.common_indicator_wheel);
        }
        updateThumbnail();
        String connectedSource = InitApplication.getConnectedSource();
        // For Mobile the artist line carries the item's category; with no current item only the
        // title gets the no-file tip, and the artist line keeps the layout's text.
        if (connectedSource.equals("Mobile")) {
            notification.contentView.setViewVisibility(R.id.tv_notification_artist, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_pre, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_stop, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_next, View.VISIBLE);

            AudioItem item = AudioPlayManager.getInstance().getCurrentAudio();
            if (item != null) {
                notification.contentView.setTextViewText(R.id.tv_notification_title, item.getName());
                notification.contentView.setTextViewText(R.id.tv_notification_artist, item.getCategory());
            } else {
                notification.contentView.setTextViewText(R.id.tv_notification_title, AudioListManager.getInstance().getNoFileTip());
            }

            updateControls();

        } else if (connectedSource.equals("USB")
                || connectedSource.equals("USB1")
                || connectedSource.equals("USB2")
                || connectedSource.equals("CD")) {
            // When isMobileOrUsbSource is true an empty playlist wins over the current item, so a
            // playlist size of 0 shows the no_file string even if getCurrentAudio still returns an
            // item.
            if (InitApplication.isMobileOrUsbSource()) {
                if (AudioPlayManager.getInstance().getPlaylistSize() == 0) {
                    notification.contentView.setTextViewText(R.id.tv_notification_title, context.getResources().getString(R.string.no_file));
                } else if (AudioPlayManager.getInstance().getCurrentAudio() != null) {
                    notification.contentView.setTextViewText(R.id.tv_notification_title, AudioPlayManager.getInstance().getCurrentAudio().getName());
                } else {
                    notification.contentView.setTextViewText(R.id.tv_notification_title, AudioListManager.getInstance().getNoFileTip());
                }
            } else {
                if (AudioPlayManager.getInstance().getCurrentAudio() != null) {
                    notification.contentView.setTextViewText(R.id.tv_notification_title, AudioPlayManager.getInstance().getCurrentAudio().getName());
                } else {
                    notification.contentView.setTextViewText(R.id.tv_notification_title, AudioListManager.getInstance().getNoFileTip());
                }
            }

            // INVISIBLE, not GONE, so the artist line keeps its space in the layout.
            notification.contentView.setViewVisibility(R.id.tv_notification_artist, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_pre, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_stop, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_next, View.VISIBLE);
            updateControls();

        } else if (connectedSource.equals("Tuner")) {
            // getDisplayWheel is read here as the AM flag. AM shows the raw integer, so 1000 gives
            // the am string plus " 1000kHz"; FM divides by 100, so 9750 gives the fm string plus "
            // 97.50MHz".
            boolean isAm = InitApplication.getDisplayWheel();
            int currentFreq = InitApplication.getTunerFreq();
            ConsoleLogger.info("NotificationExtend", "tuner type isAm: " + isAm + ", current Freq is: " + currentFreq);
            if (isAm) {
                notification.contentView.setTextViewText(
                        R.id.tv_notification_title, context.getResources().getString(R.string.am) + " " + String.valueOf(currentFreq) + "kHz");
            } else {
                notification.contentView.setTextViewText(
                        R.id.tv_notification_title, context.getResources().getString(R.string.fm) + " " + FREQUENCY_FORMAT.format(currentFreq / 100.00f) + "MHz");
            }

            // The tuner hides play/stop and keeps previous and next visible; updateControls is not
            // called, so the play icon and enabled state stay as the layout defines them.
            notification.contentView.setViewVisibility(R.id.tv_notification_artist, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_stop, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_pre, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_next, View.VISIBLE);

        } else {
            // Any other source shows its raw source string as the title and hides the artist line
            // and all three buttons.
            notification.contentView.setTextViewText(R.id.tv_notification_title, connectedSource);
            notification.contentView.setViewVisibility(R.id.tv_notification_artist, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_pre, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_stop, View.INVISIBLE);
            notification.contentView.setViewVisibility(R.id.btn_notification_play_next, View.INVISIBLE);
        }
    }

    /**
     * Shows the pause icon only when the play status is 1, otherwise the play icon, then enables
     * or disables all three buttons together.
     */
    private void updateControls() {
        int playbackState = AudioPlayManager.getInstance().getPlayStatus();
        // 1: playing
        if (playbackState == 1) {
            notification.contentView.setInt(R.id.btn_notification_play_stop, "setBackgroundResource", R.drawable.common_indicator_pause);
        } else {
            notification.contentView.setInt(R.id.btn_notification_play_stop, "setBackgroundResource", R.drawable.common_indicator_play);
        }

        // The enabling test depends on the source type: with isMobileOrUsbSource the playlist size
        // decides, otherwise whether a current item exists. For example, three tracks with no
        // current item enable the buttons in the first case but disable them in the second.
        if (InitApplication.isMobileOrUsbSource()) {
            if (AudioPlayManager.getInstance().getPlaylistSize() == 0) {
                notification.contentView.setBoolean(R.id.btn_notification_play_pre, "setEnabled", false);
                notification.contentView.setBoolean(R.id.btn_notification_play_stop, "setEnabled", false);
                notification.contentView.setBoolean(R.id.btn_notification_play_next, "setEnabled", false);
            } else {
                notification.contentView.setBoolean(R.id.btn_notification_play_pre, "setEnabled", true);
                notification.contentView.setBoolean(R.id.btn_notification_play_stop, "setEnabled", true);
                notification.contentView.setBoolean(R.id.btn_notification_play_next, "setEnabled", true);
            }
        } else {
            if (AudioPlayManager.getInstance().getCurrentAudio() == null) {
                notification.contentView.setBoolean(R.id.btn_notification_play_pre, "setEnabled", false);
                notification.contentView.setBoolean(R.id.btn_notification_play_stop, "setEnabled", false);
                notification.contentView.setBoolean(R.id.btn_notification_play_next, "setEnabled", false);
            } else {
                notification.contentView.setBoolean(R.id.btn_notification_play_pre, "setEnabled", true);
                notification.contentView.setBoolean(R.id.btn_notification_play_stop, "setEnabled", true);
                notification.contentView.setBoolean(R.id.btn_notification_play_next, "setEnabled", true);
            }
        }
    }

    /**
     * For Mobile the current item's album art goes through decode, a 50x50 scale and a circle
     * crop, and a null at any step, or no current item, falls back to setDefaultThumbnail. Every
     * other listed source picks a fixed drawable, some of which depend on isSoundBar. A source not
     * listed here sets no thumbnail, so the layout's own image stays.
     */
    private void updateThumbnail() {
        String connectedSource = InitApplication.getConnectedSource();
        if (connectedSource.equals("Mobile")) {
            AudioItem item = AudioPlayManager.getInstance().getCurrentAudio();
            if (item != null) {
                Bitmap albumArt = AlbumArtUtils.decodeAlbumArt(item.getPath(), context);
                if (albumArt != null) {
                    Bitmap bmp = AlbumArtUtils.scaleBitmap(albumArt, 50, 50);
                    if (bmp != null) {
                        Bitmap cropBitmap = AlbumArtUtils.cropToCircleAndRecycle(bmp);
                        if (cropBitmap != null) {
                            notification.contentView.setBitmap(R.id.iv_notification_thumb, "setImageBitmap", cropBitmap);
                        } else {
                            setDefaultThumbnail();
                        }
                    } else {
                        setDefaultThumbnail();
                    }
                } else {
                    setDefaultThumbnail();
                }
            } else {
                setDefaultThumbnail();
            }
        } else if (connectedSource.equals("USB")
                || connectedSource.equals("USB1")
                || connectedSource.equals("USB2")) {
            if (InitApplication.isSoundBar()) {
                notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.sound_home_wheel_img_usb_01);
            } else {
                notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.home_bg_usb_wheel);
            }

        } else if (connectedSource.equals("CD")) {
            notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.home_bg_cd_wheel);

        } else if (connectedSource.equals("AUX")
                || connectedSource.equals("AUX1")
                || connectedSource.equals("AUX2")) {
            if (InitApplication.isSoundBar()) {
                notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.sound_home_wheel_img_aux_01);
            } else {
                notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.home_bg_aux_wheel);
            }

        } else if (connectedSource.equals("Tuner")) {
            notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.home_bg_tuner_wheel);

        } else if (connectedSource.equals("TV SoundConnect")) {
            if (InitApplication.isSoundBar()) {
                notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.sound_home_wheel_img_tv_01);
            } else {
                notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.home_bg_tv_wheel);
            }

        } else if (connectedSource.equals("D.in")) {
            notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.sound_home_wheel_img_din_01);

        } else if (connectedSource.equals("HDMI")) {
            notification.contentView.setInt(R.id.iv_notification_thumb, "setImageResource", R.drawable.sound_home_wheel_img_hdmi_01);
        }
    }

    /**
     * The choice here uses isHeadsetOrSoundbar rather than the isSoundBar check used elsewhere.
     * The resource is decoded and scaled to 50x50 without a circle crop, and if decoding or
     * scaling returns null the thumbnail is left unset.
     */
    private void setDefaultThumbnail() {
        Resources res = context.getResources();
        Bitmap bitmap = null;
        if (InitApplication.isHeadsetOrSoundbar()) {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.soundbar_home_list_default_albumcover);
        } else {
            bitmap = BitmapFactory.decodeResource(res, R.drawable.home_list_default_albumcover);
        }

        if (bitmap != null) {
            Bitmap bmp = AlbumArtUtils.scaleBitmap(bitmap, 50, 50);
            if (bmp != null) {
                notification.contentView.setImageViewBitmap(R.id.iv_notification_thumb, bmp);
            }
        }
    }

    /**
     * Each call builds a brand new Notification through its public fields and replaces the field,
     * so a later updateInfo works on this latest instance.
     */
    public void show() {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_LIGHTS;

        // Must run before the click intents are attached, because it replaces contentView and
        // would drop them.
        buildContentView();

        bindButtons();

        // The try covers only the content intent and the post; an exception there is printed and
        // nothing is posted, while failures in buildContentView or bindButtons propagate to the
        // caller.
        try {
            // Tapping the notification body starts WelcomeActivity as a MAIN/LAUNCHER intent, with
            // request code 0 and no PendingIntent flags.
            Intent notificationIntent = new Intent(context, WelcomeActivity.class);
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
            notification.contentIntent = contentIntent;
            mNotificationManager.notify(KillNotificationsService.notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the four buttons to their broadcasts. contentView is rebuilt on every show and
     * updateInfo, so both bind them again.
     */
    private void bindButtons() {
        final String closeKey = "com.samsung.samsungband.intent.action.NOTIFICATION_CLOSE_ACTION";
        // All four PendingIntents share request code 0, but each Intent has its own action, and
        // the action counts in Intent equality, so they remain four distinct PendingIntents.
        Intent closeIntent = new Intent(closeKey);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, closeIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notification_close, closePendingIntent);

        final String playClickKey = "com.samsung.samsungband.intent.action.NOTIFICATION_PLAY_CLICK_ACTION";
        Intent playIntent = new Intent(playClickKey);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 0, playIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notification_play_stop, playPendingIntent);

        final String preKey = "com.samsung.samsungband.intent.action.NOTIFICATION_PRE_CLICK_ACTION";
        Intent preIntent = new Intent(preKey);
        PendingIntent prePendingIntent = PendingIntent.getBroadcast(context, 0, preIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notification_play_pre, prePendingIntent);

        final String nextKey = "com.samsung.samsungband.intent.action.NOTIFICATION_NEXT_CLICK_ACTION";
        Intent nextIntent = new Intent(nextKey);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.btn_notification_play_next, nextPendingIntent);
    }

    /**
     * Removes the posted notification by the shared id; the notification field is kept, so a later
     * updateInfo posts it again.
     */
    public void cancel2() {
        NotificationManager manager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager2.cancel(KillNotificationsService.notificationId);
    }

    /**
     * Repeats show's build-and-bind steps on the existing Notification, without a new timestamp or
     * content intent, and posts it under the same id, which replaces the one on screen;
     * notification must already have been created by show.
     */
    public void updateInfo() {
        ConsoleLogger.info("NotificationExtend", "updateInfo, notify");
        buildContentView();
        bindButtons();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(KillNotificationsService.notificationId, notification);
    }
}
