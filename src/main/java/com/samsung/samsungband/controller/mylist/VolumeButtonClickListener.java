/*
 * Handles clicks on the volume popup's mute, minus and plus controls, first restarting the popup's
 * timer when it is showing. Mute acts on the local music stream only for the Mobile source with no
 * device, and otherwise sends MUTE. Minus and plus change the local volume for the Mobile source
 * unless a paired device exists. In that case, and for every other source, VOLUME_DOWN or
 * VOLUME_UP is sent instead.
 */
package com.samsung.samsungband.controller.mylist;

import android.media.AudioManager;
import android.view.View;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

class VolumeButtonClickListener implements View.OnClickListener {

    final VolumePopupFragment fragment;

    VolumeButtonClickListener(VolumePopupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Runs for every view id, including ids the switch ignores, so any tap in the popup
        // restarts its timer.
        if (fragment.volumePopup != null && fragment.volumePopup.isShowing()) {
            fragment.volumePopup.restartTimer();
        }
        switch (v.getId()) {
            case R.id.volume_popup_mute:
                if (InitApplication.getConnectedSource().equals("Mobile") && InitApplication.getDevice() == null) {
                    // Toggles the fragment's muted flag. It records the stream level in the shared
                    // currentVolume before muting, then applies the flag to the music stream and
                    // the icon.
                    fragment.muted = !fragment.muted;
                    VolumePopupFragment.currentVolume = AppTools.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
                    AppTools.getAudioManager().setStreamMute(AudioManager.STREAM_MUSIC, fragment.muted);
                    fragment.updateMuteIcon(fragment.muted);
                } else {
                    SendCommandManager.send(CommandType.MUTE);
                }
                break;

            case R.id.volume_popup_minus:
                // A volume step re-enables the mute button whichever path handles it.
                fragment.muteButton.setEnabled(true);
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    DeviceInfo device = InitApplication.getDevice();
                    // Unlike mute, which checks only that no device exists, an unpaired device
                    // still gets local volume changes here.
                    if (device != null && device.paired) {
                        SendCommandManager.send(CommandType.VOLUME_DOWN);
                    } else {
                        fragment.changeVolume(false);
                    }
                } else {
                    SendCommandManager.send(CommandType.VOLUME_DOWN);
                }
                break;

            case R.id.volume_popup_plus:
                fragment.muteButton.setEnabled(true);
                if (InitApplication.getConnectedSource().equals("Mobile")) {
                    DeviceInfo device = InitApplication.getDevice();
                    if (device != null && device.paired) {
                        SendCommandManager.send(CommandType.VOLUME_UP);
                    } else {
                        fragment.changeVolume(true);
                    }
                } else {
                    SendCommandManager.send(CommandType.VOLUME_UP);
                }
                break;
            default:
                break;
        }
    }
}
