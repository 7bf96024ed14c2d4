/*
 * Runnable that, when run, asks the controller's deviceManager to connect the controller's
 * currently selected device.
 */
package com.samsung.samsungband.controller;

class DeviceUpdateTask implements Runnable {
    final DeviceListBaseActivity controller;
    DeviceUpdateTask(DeviceListBaseActivity controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.deviceManager.connect(controller.getSelectedDevice());
    }
}
