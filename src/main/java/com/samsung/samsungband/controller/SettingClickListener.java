/*
 * Routes clicks on the settings screen by view id. The connect button opens BTConnectActivity for
 * a result, the license row opens OpenSourceLicenseActivity, and the home button or the title
 * closes the settings screen; any other id is ignored.
 */
package com.samsung.samsungband.controller;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class SettingClickListener implements android.view.View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        ConsoleLogger.debug(SettingActivity.TAG, "onClick ");
        switch (v.getId()) {
            case R.id.setting_btn_connect_device: {
                // With no Bluetooth adapter the break leaves the switch after the toast, so no
                // activity is started.
                if (activity.bluetoothAdapter == null) {
                    // Device does not support Bluetooth
                    Toast.makeText(
                            activity, "Bluetooth is not available",
                            Toast.LENGTH_LONG).show();
                    break;
                }
                // enable() only requests that Bluetooth be turned on and returns at once, so
                // BTConnectActivity may start before the adapter is on.
                if (!activity.bluetoothAdapter.isEnabled()) {
                    activity.bluetoothAdapter.enable();
                }
                final Intent i = new Intent(activity, BTConnectActivity.class);
                i.putExtra("from", SettingActivity.class.getSimpleName());
                // Request code 1 sends the result back to SettingActivity's onActivityResult, and
                // "from" is set to "SettingActivity".
                activity.startActivityForResult(i, 1);
            }
            break;
            case R.id.setting_open_source_license: {
                final Intent i = new Intent(
                        activity.getApplicationContext(), OpenSourceLicenseActivity.class);
                // Here "from" is the license activity's own simple name, not the caller's.
                i.putExtra("from", OpenSourceLicenseActivity.class.getSimpleName());
                activity.startActivity(i);
            }
            break;
            case R.id.btn_home:
            case R.id.title:
                activity.finish();
            default:
                break;
        }
    }
}
