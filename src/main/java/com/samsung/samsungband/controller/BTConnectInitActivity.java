/*
 * Tries to reconnect the band saved from the last session, and otherwise hands over to the device
 * list screen. initLayout restores the selected device from the saved address. When discovery
 * finishes, connectOrPairDevice connects the device if it is bonded, or else starts pairing it. A
 * finished connection leads to MainActivity, while a failure or a found device opens
 * BTConnectActivity with this class as its "from" source.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.CustomAlertDialog;

import java.util.Set;

public class BTConnectInitActivity extends DeviceListBaseActivity {
    static final String logTag = BTConnectInitActivity.class.getSimpleName();

    CustomAlertDialog limitedAccessDialog;

    private void showSkipButton() {
        final Button btn = (Button) findViewById(R.id.button_skip);
        btn.setVisibility(View.VISIBLE);
    }

    private void hideSkipButton() {
        final Button btn = (Button) findViewById(R.id.button_skip);
        btn.setVisibility(View.GONE);
    }

    /**
     * Looks up the selected address in the bonded set. On a match it sets status 3, connects and
     * returns. Otherwise it sets status 1 and pairs. With no selected device nothing happens.
     */
    private void connectOrPairDevice() {
        if (getSelectedDevice() != null) {
            Set<BluetoothDevice> btDevices = adapter.getBondedDevices();
            if ((btDevices != null) && (btDevices.size() > 0)) {
                for (BluetoothDevice iterable_element : btDevices) {
                    if ((getSelectedBluetoothDevice() != null)
                            && (getSelectedBluetoothDevice().getAddress().equals(iterable_element
                                    .getAddress()))) {

                        ConsoleLogger.info(logTag, "try to connect device : "
                                + getSelectedBluetoothDevice().getAddress());

                        setSelectedStatus(3);
                        deviceManager.connect(getSelectedDevice());
                        return;
                    }
                }
            }
            ConsoleLogger.info(logTag, "try to pair device : "
                    + getSelectedBluetoothDevice().getAddress());

            setSelectedStatus(1);
            deviceManager.pair(getSelectedBluetoothDevice());
        }
    }

    private void showLoading() {
        View loadingView = findViewById(R.id.wel_loading_layout);
        ProgressBar pb = ((ProgressBar) findViewById(R.id.wel_loading));
        if (!pb.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    void initLayout() {
        SharedPreferences perf = getApplicationContext().getSharedPreferences("SamsungBandBTDevice",
                Context.MODE_PRIVATE);
        // The "" default means a missing key leaves no device selected, so refresh then opens the
        // device list.
        String addr = perf.getString("ConnectedDeviceAdress", "");

        // restore the last connected device, if one was saved
        if (addr != null && !addr.equals("") && !addr.isEmpty()) {
            BluetoothDevice d = adapter.getRemoteDevice(addr);
            if (d != null) {
                // The restored device starts with a fresh DeviceInfo of index 0, with none of its
                // earlier flags.
                setSelectedDevice(new DeviceInfo(d, 0));
            }
        }
    }

    @Override
    void handleBroadcast(Intent intent) {

    }

    /**
     * true is passed on connection success. It starts MainActivity with CLEAR_TOP and NEW_TASK and
     * finishes this screen. false opens BTConnectActivity but keeps this screen, so back from that
     * screen returns here.
     */
    public void openNextScreen(boolean connectActivityFailed) {
        if (connectActivityFailed) {
            Intent moveMainActivity = new Intent(getApplicationContext(), MainActivity.class);
            moveMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(moveMainActivity);
            finish();
        }
        else {
            Intent moveBluetoothConnectActivity = new Intent(getApplicationContext(),
                    BTConnectActivity.class);
            moveBluetoothConnectActivity.putExtra("from",
                    BTConnectInitActivity.class.getSimpleName());
            startActivity(moveBluetoothConnectActivity);
        }
    }

    @Override
    void onConnectionDone() {
        openNextScreen(true);
    }

    @Override
    void onDeviceFound(Intent intent) {
        openNextScreen(false);
    }

    @Override
    void onConnectFailed() {
        openNextScreen(false);
    }

    @Override
    void onBondStateChanged(Intent intent) {
    }

    @Override
    void onDiscoveryStarted() {

    }

    @Override
    void onDiscoveryFinished() {
        // The end of discovery is what triggers the automatic reconnect attempt.
        connectOrPairDevice();
    }

    @Override
    void onDisconnected() {
        // The application device is cleared before goMainAfterConnectFail runs.
        InitApplication.setDevice((DeviceInfo) null);
        goMainAfterConnectFail();
    }

    @Override
    void onDeviceSelected() {
    }

    /**
     * Refresh shows the loading view first. With no restored device it goes straight to the list.
     * If Bluetooth is off, it only enables the adapter and records that the app turned it on.
     * Otherwise it connects or pairs.
     */
    public boolean onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.button_skip:
                if (limitedAccessDialog == null) {
                    limitedAccessDialog = new CustomAlertDialog(this, 1);
                    limitedAccessDialog.setTitleRes(R.string.limited_access)
                            .setMessageRes(R.string.limited_access_guide)
                            .setLeftTextRes(R.string.ok)
                            .setLeftClickListener(new FinishClickListener(this));
                }
                limitedAccessDialog.show();
                break;
            case R.id.button_refresh:
                showLoading();
                if (getSelectedDevice() == null) {
                    openNextScreen(false);
                } else if (!adapter.isEnabled()) {
                    adapter.enable();
                    InitApplication.setBluetoothEnabledByApp(true);
                } else {
                    ConsoleLogger.info(logTag, "connect device");
                    connectOrPairDevice();
                }
                break;

        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConsoleLogger.debug(logTag, "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_init_layout);

        String fromString = getIntent().getStringExtra("from");

        // The "from" extra must be present. From Welcome the skip button shows, and from Main it
        // is hidden. Other sources keep the layout default.
        if (fromString.equals(WelcomeActivity.class.getSimpleName())) {
            showSkipButton();
        }
        else if (fromString.equals(MainActivity.class.getSimpleName())) {
            hideSkipButton();
        }
    }

}
