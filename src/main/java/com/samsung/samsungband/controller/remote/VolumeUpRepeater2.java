/*
 * Sends one volume-up command and reposts itself 100 ms later through the fragment's
 * volumeHandler, until onTouch removes it on release.
 */
package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

class VolumeUpRepeater2 implements Runnable {
    final SatRemoteFragment fragment;

    VolumeUpRepeater2(SatRemoteFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        SendCommandManager.send(CommandType.VOLUME_UP);
        fragment.volumeHandler.postDelayed(this, 100);
    }
}
