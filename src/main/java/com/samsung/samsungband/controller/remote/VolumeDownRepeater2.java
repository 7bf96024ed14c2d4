/*
 * Sends one volume-down command and reposts itself 100 ms later through the fragment's
 * volumeHandler, until onTouch removes it on release.
 */
package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

class VolumeDownRepeater2 implements Runnable {
    final SatRemoteFragment fragment;

    VolumeDownRepeater2(SatRemoteFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
        SendCommandManager.send(CommandType.VOLUME_DOWN);
        fragment.volumeHandler.postDelayed(this, 100);
    }
}
