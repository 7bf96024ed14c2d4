/*
 * Turns clicks on the playback notification into player actions or remote commands. The connected
 * source decides the path: "Mobile" drives AudioPlayManager locally; USB, USB1, USB2 and CD either
 * play a locally selected song list or send play and skip commands to the device; Tuner sends
 * frequency steps. Play, previous and next then refresh the notification when one exists, and
 * close shuts the application down and broadcasts a close-application action. Any other action is
 * only logged.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.audio.AudioItem;
import com.samsung.samsungband.audio.AudioListManager;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;

class NotificationReceiver extends BroadcastReceiver {
    final InitApplication application;

    NotificationReceiver(InitApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        ConsoleLogger.info(InitApplication.logTag, " mNotificationReceiver action==" + action);
        // Read once and shared by all branches below, except next, which reads the source again
        // for its Mobile check.
        final String source = InitApplication.getConnectedSource();
        if ("com.samsung.samsungband.intent.action.NOTIFICATION_PLAY_CLICK_ACTION".equals(action)) {
            ConsoleLogger.info(InitApplication.logTag, " mNotificationReceiver play/pause pressed");
            if (source.equals("Mobile")) {
                // play status 1: currently playing
                if (AudioPlayManager.getInstance().getPlayStatus() == 1) {
                    AudioPlayManager.getInstance().pause();
                } else {
                    AudioPlayManager.getInstance().playCurrent();
                }
            } else if (source.equals("USB") || source.equals("USB1") || source.equals("USB2") || source.equals("CD")) {
                // Local playback is chosen only when a mobile or USB source is active,
                // selected-song playback is on, this source has at least one audio item and play
                // status is 3; a missing or unsupported current track then shows the format toast
                // instead of playing.
                if (InitApplication.isMobileOrUsbSource() && application.sharedState.isPlaySelectedSong() && application.sharedState.getAudiosByType(source) != null && application.sharedState.getAudiosByType(source).size() > 0 && AudioPlayManager.getInstance().getPlayStatus() == 3) {
                    final AudioItem currentAudio = AudioPlayManager.getInstance().getCurrentAudio();
                    if (currentAudio != null && currentAudio.isSupported()) {
                        AudioPlayManager.getInstance().playCurrent();
                    } else {
                        InitApplication.showUnsupportedFormatToast();
                    }
                } else {
                    // Otherwise PLAY_PAUSE goes to the device; a null current track still sends
                    // it, while a known unsupported track only shows the toast.
                    final AudioItem currentAudio = AudioPlayManager.getInstance().getCurrentAudio();
                    if (currentAudio == null || currentAudio.isSupported()) {
                        SendCommandManager.send(CommandType.PLAY_PAUSE);
                    } else {
                        InitApplication.showUnsupportedFormatToast();
                    }
                }
            }

            // Tuner and any unlisted source take no playback action in this branch but still
            // refresh the notification.
            if (InitApplication.notification != null) {
                InitApplication.notification.updateInfo();
            }
        } else if ("com.samsung.samsungband.intent.action.NOTIFICATION_PRE_CLICK_ACTION".equals(action)) {
            ConsoleLogger.info(InitApplication.logTag, " mNotificationReceiver play pre pressed");
            final AudioPlayManager instance = AudioPlayManager.getInstance();
            final AudioItem currentAudio2 = instance.getCurrentAudio();
            if (source.equals("Mobile")) {
                // At position 3000 or less, previous moves to the prior track. Later than that,
                // the current track restarts: by a seek to 0 while status is 1, otherwise by stop
                // followed by the seek.
                if (currentAudio2 == null || currentAudio2.getPosition() <= 3000) {
                    instance.playPrevious();
                } else if (instance.getPlayStatus() == 1) {
                    instance.seekTo(0, currentAudio2.getDuration());
                } else {
                    instance.stop();
                    instance.seekTo(0, currentAudio2.getDuration());
                }
            } else if (source.equals("USB") || source.equals("USB1") || source.equals("USB2") || source.equals("CD")) {
                // With no track or a position of 3000 or less, previous uses the local list when
                // selected-song playback has items for this source and otherwise sends R_SKIP to
                // the device; these checks read AudioListManager directly, whereas the play branch
                // reads application.sharedState.
                if (currentAudio2 == null || currentAudio2.getPosition() <= 3000) {
                    if (AudioListManager.getInstance().isPlaySelectedSong() && AudioListManager.getInstance().getAudiosByType(source) != null && AudioListManager.getInstance().getAudiosByType(source).size() > 0) {
                        instance.playPrevious();
                    } else {
                        SendCommandManager.send(CommandType.R_SKIP);
                    }
                } else if (InitApplication.isMobileOrUsbSource() && application.sharedState.isPlaySelectedSong() && application.sharedState.getAudiosByType(source) != null && application.sharedState.getAudiosByType(source).size() > 0) {
                    if (instance.getPlayStatus() == 1) {
                        if (currentAudio2 == null || !currentAudio2.isSupported()) {
                            InitApplication.showUnsupportedFormatToast();
                            return;
                        }
                        instance.playCurrent();
                    } else {
                        SendCommandManager.send(CommandType.R_SKIP);
                    }
                } else {
                    // Example: USB at position 5000 with selected-song playback off fails the
                    // check above and lands here, sending R_SKIP.
                    SendCommandManager.send(CommandType.R_SKIP);
                }
            } else if (source.equals("Tuner")) {
                // Tuner maps previous to a short frequency step down, as next maps to a short step
                // up.
                SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_SHORT);
            }
            if (InitApplication.notification != null) {
                InitApplication.notification.updateInfo();
            }
        } else if ("com.samsung.samsungband.intent.action.NOTIFICATION_NEXT_CLICK_ACTION".equals(action)) {
            ConsoleLogger.info(InitApplication.logTag, " mNotificationReceiver play next pressed");
            // Next has no position rule: Mobile always advances the local player.
            if (InitApplication.getConnectedSource().equals("Mobile")) {
                AudioPlayManager.getInstance().playNext();
            } else if (source.equals("USB") || source.equals("USB1") || source.equals("USB2") || source.equals("CD")) {
                // USB and CD advance the local list when selected-song playback has items for this
                // source; otherwise F_SKIP is sent for the device to skip.
                if (AudioListManager.getInstance().isPlaySelectedSong() && AudioListManager.getInstance().getAudiosByType(source) != null && AudioListManager.getInstance().getAudiosByType(source).size() > 0) {
                    AudioPlayManager.getInstance().playNext();
                } else {
                    SendCommandManager.send(CommandType.F_SKIP);
                }
            } else if (source.equals("Tuner")) {
                SendCommandManager.send(CommandType.TUNING_FREQ_UP_SHORT);
            }
            if (InitApplication.notification != null) {
                InitApplication.notification.updateInfo();
            }
        } else if ("com.samsung.samsungband.intent.action.NOTIFICATION_CLOSE_ACTION".equals(action)) {
            ConsoleLogger.info(InitApplication.logTag, " mNotificationReceiver close pressed");
            // shutdown runs first; the close-application broadcast is then sent through the
            // receiving context.
            application.shutdown();
            context.sendBroadcast(new Intent("com.samsung.samsungband.intent.action.CLOSE_APPLICATION_ACTION"));
        }
    }
}
