/*
 * Sends one volume step each time this timer task runs, for volume long presses. With a connected
 * device it sends VOLUME_UP or VOLUME_DOWN according to the owning fragment's increasing flag;
 * otherwise, when the connected source is "Mobile", it posts a local-volume message to the
 * fragment's handler.
 */
package com.samsung.samsungband.controller.mylist;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

import java.util.TimerTask;

/**
 * TimerTask for sending volume command longpress event.
 */
class VolumeLongPressTask extends TimerTask {
    /**
     * A reference to VolumePopupFragment.
     */
    final VolumePopupFragment owner;
    /**
     * A constructor.
     * @param pFragment received pointer to VolumePopupFragment.
     */
    VolumeLongPressTask(final VolumePopupFragment pFragment) {
        this.owner = pFragment;
    }
    @Override
    public void run() {
        // Device state and the owner's increasing flag are read again on every run, so each tick
        // follows the current direction.
        DeviceInfo mDeviceInfo = InitApplication.getDevice();
        // A null or disconnected device sends no command; then only the Mobile source gets a
        // handler message, and any other source gets nothing.
        if (mDeviceInfo != null && mDeviceInfo.connected) {
            if (owner.increasing) {
                SendCommandManager.send(CommandType.VOLUME_UP);
            } else {
                SendCommandManager.send(CommandType.VOLUME_DOWN);
            }
        } else if (InitApplication.getConnectedSource().equals("Mobile")) {
            // 20: message that updates the local volume
            owner.handler.sendEmptyMessage(20);
            ConsoleLogger.info(owner.logTag, "startVolumeLongPress: send update loacal volume message ");
        }
    }
}
