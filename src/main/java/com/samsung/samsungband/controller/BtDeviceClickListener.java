/*
 * Handles a tap on an entry of the Bluetooth device list. A tap is refused while the current
 * selection is in status 1, 3 or 6; otherwise the tapped entry becomes the selected device. If
 * that entry is in status 4 or 7, only a warning is logged; any other status moves 0 to 1 or 2 to
 * 3, sets the shared device index to 2, redraws the list, stops an active discovery and starts the
 * connection through handleConnect2.
 */
package com.samsung.samsungband.controller;

import android.view.View;
import android.widget.AdapterView;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

class BtDeviceClickListener implements AdapterView.OnItemClickListener {
    final BTConnectActivity activity;

    BtDeviceClickListener(BTConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        if (activity.getSelectedDevice() == null || (activity.getSelectedStatus() != 1 && activity.getSelectedStatus() != 3 && activity.getSelectedStatus() != 6)) {
            activity.setSelectedDevice((DeviceInfo) activity.deviceList.get(position));
            // The status tested here is read after setSelectedDevice has replaced the selection,
            // not the one checked above.
            if (activity.getSelectedStatus() == 4 || activity.getSelectedStatus() == 7) {
                ConsoleLogger.warning(BTConnectActivity.logTag, "selected Device is already connected.");
            } else {
                if (activity.getSelectedStatus() == 0) {
                    activity.setSelectedStatus(1);
                } else if (activity.getSelectedStatus() == 2) {
                    activity.setSelectedStatus(3);
                }
                if (InitApplication.getDevice() != null) {
                    InitApplication.getDevice().index = 2;
                }
                activity.deviceAdapter.notifyDataSetChanged();
                if (activity.adapter.isDiscovering()) {
                    activity.adapter.cancelDiscovery();
                }
                activity.handleConnect2();
                return;
            }
        } else {
            ConsoleLogger.warning(BTConnectActivity.logTag, "alrady another Device is connecting...");
        }
    }
}
