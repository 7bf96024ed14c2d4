/*
 * Lists bonded and newly discovered Bluetooth devices whose names end in "J-Series" or "K-Series",
 * and lets the user pair, connect, disconnect or unpair them through a popup menu on each row. The
 * overridden callbacks (handleBroadcast, retryAfterDelay, onBondStateChanged, onConnectionDone and
 * others) update scannedDevices and pairedDevices and then notify deviceAdapter. When a device is
 * already current, a connect request first disconnects it and sets connectPending;
 * onBondStateChanged then resumes the connect. The "from" extra decides the header layout, where
 * back leads, and whether a finished connection opens MainActivity.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Set;

public class BTConnectActivity extends DeviceListBaseActivity implements OnItemClickListener {
    static final String logTag = BTConnectActivity.class.getSimpleName();

    private ListView devicesListView;

    DeviceListAdapter deviceAdapter;
    /**
     * Handed to DeviceListAdapter in initBluetooth; showPopupForItem indexes it by the clicked row
     * position, so its order must match the rows the adapter shows.
     */
    ArrayList deviceList;

    /**
     * Unbonded devices seen during discovery, newest first. pairedDevices is rebuilt from the
     * bonded set by loadBondedDevices.
     */
    ArrayList scannedDevices;
    ArrayList pairedDevices;

    View scanLoadingView;

    /**
     * Simple class name taken from the "from" extra. onCreate, onBackPressed and onConnectionDone
     * compare against it.
     */
    String sourceActivity;

    /**
     * Set by disconnectByUser2 and consumed once in onBondStateChanged, which clears it and
     * finishes. An unpair from the menu clears it.
     */
    private boolean finishAfterDisconnect;

    private PopupWindow popupWindow;

    private int popupWidth;

    CustomAlertDialog limitedAccessDialog;

    private OnItemClickListener itemClickListener = new BtDeviceClickListener(this);

    /**
     * Makes the loading layout visible only while its progress bar is not already shown.
     */
    final void showLoading() {
        View loadingView = findViewById(R.id.wel_loading_layout);
        ProgressBar pb = ((ProgressBar) findViewById(R.id.wel_loading));
        if (!pb.isShown()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by handleConnect2 when the current device must be disconnected first. onBondStateChanged
     * clears it and calls connectSelectDevice2.
     */
    private boolean connectPending = false;

    /**
     * Marks the application's current device with index 2, not paired and not connected, then asks
     * connectionManager to disconnect and closes deviceManager. When there is no current device it
     * returns early and finishAfterDisconnect keeps its old value.
     */
    void disconnectByUser2(boolean finishAfterDisconnect) {
        ConsoleLogger.debug(logTag, "disconnectByUser() is called.");

        if (InitApplication.getDevice() == null) {
            return;
        }
        InitApplication.getDevice().index = 2;
        deviceAdapter.notifyDataSetChanged();

        InitApplication.getDevice().paired = false;
        InitApplication.getDevice().connected = false;
        InitApplication.setDisconnectRequested(true);
        connectionManager.disconnect();
        deviceManager.close();

        // Stored here and read later in onBondStateChanged, which handles the event that follows
        // the disconnect.
        this.finishAfterDisconnect = finishAfterDisconnect;

    }

    /**
     * deviceAdapter must already exist here, so initBluetooth has to run before this binds it to
     * the list.
     */
    private void setupDeviceList() {
        setContentView(R.layout.bluetooth_device_list);

        devicesListView = ((ListView) findViewById(R.id.devices_list));

        devicesListView.setAdapter(deviceAdapter);
        devicesListView.setOnItemClickListener(itemClickListener);
        View deviceListDivider = getLayoutInflater().inflate(R.layout.horizontal_divider,
                devicesListView, false);
        // The divider is added with isSelectable false, so taps on it produce no item clicks.
        devicesListView.addFooterView(deviceListDivider, null, false);
        scanLoadingView = findViewById(R.id.bt_connect_scan_loading);
    }

    private void refreshDevices() {
        loadBondedDevices();
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Only bonded devices whose name ends in "J-Series" or "K-Series" are listed. The current
     * device keeps its existing DeviceInfo, with its flags, instead of a fresh one with index 2.
     * pairedDevices is created in initBluetooth.
     */
    private void loadBondedDevices() {
        // Clearing first makes each call rebuild the list from the current bonded set, so repeated
        // refreshes add no duplicates.
        if(pairedDevices != null){
            pairedDevices.clear();
        }
        Set<BluetoothDevice> btDevices = adapter.getBondedDevices();
        if ((btDevices != null) && (btDevices.size() > 0)) {
            for (BluetoothDevice iterable_element : btDevices) {
                if (iterable_element.getName() != null
                        && (iterable_element.getName().endsWith("J-Series") || iterable_element
                                .getName().endsWith("K-Series"))) {
                    if (InitApplication.getDevice() != null
                            && iterable_element.getAddress()
                                    .endsWith(InitApplication.getDevice().device.getAddress())) {
                        pairedDevices.add(InitApplication.getDevice());
                    }
                    else {
                        DeviceInfo d = new DeviceInfo(iterable_element, 2);
                        pairedDevices.add(d);
                    }

                }
            }
        }
    }

    private void showSkipLayout() {
        findViewById(R.id.button_skip).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_home).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.bt_connect_title_layout)).setGravity(Gravity.CENTER);
    }

    private void showHomeLayout(){
        findViewById(R.id.button_skip).setVisibility(View.GONE);
        findViewById(R.id.btn_home).setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any running discovery and hides the scan spinner before connecting. With a current
     * device, it disconnects without finishing and defers the connect through connectPending;
     * otherwise it connects at once.
     */
    final void handleConnect2() {
        ConsoleLogger.debug(logTag, "handleConnect() is called." + getSelectedStatus());
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
            if (scanLoadingView != null) {
                scanLoadingView.setVisibility(View.GONE);
            }
        }

        if (InitApplication.getDevice() != null) {
            disconnectByUser2(false);
            connectPending = true;
        }
        else {
            connectSelectDevice2();
        }
    }

    /**
     * Chooses by the selected device's flags. If it is not connected, status 1 pairs its
     * BluetoothDevice, and any other status is set to 3 before deviceManager.connect. If it is
     * connected but not paired, status 6 is set and connectionManager connects. If it is connected
     * and paired, nothing happens.
     */
    private void connectSelectDevice2() {
        ConsoleLogger.debug(logTag, "connectSelectDevice() is called.");

        // if not connected
        if (!getSelectedDevice().connected) {
            if (getSelectedStatus() == 1) {
                deviceAdapter.notifyDataSetChanged();
                deviceManager.pair(getSelectedBluetoothDevice());
            }
            else {
                setSelectedStatus(3);
                deviceAdapter.notifyDataSetChanged();
                deviceManager.connect(getSelectedDevice());
            }
        }
        else {
            if (!getSelectedDevice().paired) {
                setSelectedStatus(6);
                deviceAdapter.notifyDataSetChanged();
                connectionManager.connect();
            }
        }

    }

    CustomAlertDialog disconnectDialog;

    /**
     * The dialog is created once and reused, but its texts and both listeners are set again on
     * every show.
     */
    private void showDisconnectDialog() {

        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
            if (scanLoadingView != null) {
                scanLoadingView.setVisibility(View.GONE);
            }
        }

        if (disconnectDialog == null) {
            disconnectDialog = new CustomAlertDialog(this, 2);
        }
        disconnectDialog.setTitleRes(R.string.disconnect_to_mini_title)
                .setMessageRes(R.string.disconnect_to_mini_content).setLeftTextRes(R.string.no)
                .setRightTextRes(R.string.yes)
                .setLeftClickListener(new BTConnectDismissListener(this))
                .setRightClickListener(new BTConnectRetryListener(this)).show();

    }

    /**
     * Clears the application-wide device and state, then marks the selected DeviceInfo unpaired,
     * disconnected and status 2.
     */
    private void resetConnection() {
        InitApplication.setDevice((DeviceInfo) null);
        InitApplication.resetState();
        getSelectedDevice().paired = false;
        getSelectedDevice().connected = false;
        setSelectedStatus(2);
    }

    /**
     * Builds a new PopupWindow on each call. Row 0 is always unpair. Row 1 reads disconnect when
     * the status is 7 or 4, and connect otherwise. onItemClick depends on this row order.
     */
    @SuppressWarnings("deprecation")
    private void showItemPopup() {
        // get layout for displaying popup menu
        View popupLayout = getLayoutInflater().inflate(R.layout.list_popup_layout, null);

        ListView list = (ListView) popupLayout.findViewById(R.id.list);

        String[] popupConnectedList = new String[] { getResources().getString(R.string.unpair),
                                                     getResources().getString(R.string.disconnect) };
        String[] popupDisconnectedList = new String[] { getResources().getString(R.string.unpair),
                                                        getResources().getString(R.string.connect) };
        if ((getSelectedStatus() == 7)
                || (getSelectedStatus() == 4)) {
            list.setAdapter(new MenuItemAdapter(this, this, R.layout.list_item, popupConnectedList));
        }
        else {
            list.setAdapter(new MenuItemAdapter(this, this, R.layout.list_item,
                    popupDisconnectedList));
        }
        list.setOnItemClickListener(this);

        popupWidth = getResources().getDimensionPixelSize(R.dimen.popup_item_width);
        // creating popup window
        popupWindow = new PopupWindow(popupLayout, popupWidth, LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    void initLayout() {
        // The selection starts as the application's current device, which may be null.
        setSelectedDevice(InitApplication.getDevice());
    }

    @Override
    void handleBroadcast(Intent intent) {
        // Adds a device only when it is unbonded, has a J-Series or K-Series name, and is not
        // already in scannedDevices. It goes at index 0 with a fresh DeviceInfo of index 0.
        BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if ((btDevice.getBondState() != BluetoothDevice.BOND_BONDED) && (btDevice.getName() != null) &&
               (btDevice.getName().endsWith("J-Series") ||
                btDevice.getName().endsWith("K-Series")) &&
                !containsDevice(scannedDevices, new DeviceInfo(btDevice, 0))) {
            DeviceInfo d = new DeviceInfo(btDevice, 0);
            scannedDevices.add(0, d);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Selects the row's device, builds the popup and aligns it to the right edge. For example,
     * with a screen width of 1080, a popupWidth of 400 and an x offset of 20, the popup is placed
     * at x = 660. With an anchor top of 500, a y offset of 10 and an anchor height of 100, it is
     * placed at y = 610.
     */
    protected void showPopupForItem(View btn, int postion) {
        // get position of button and show popup picker
        setSelectedDevice((DeviceInfo) deviceList.get(postion));
        showItemPopup();

        int[] location = new int[2];

        // get position of anchor view
        btn.getLocationOnScreen(location);

        // get screen width
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();

        popupWindow.showAtLocation(btn, Gravity.NO_GRAVITY, width - popupWidth
                - getResources().getDimensionPixelSize(R.dimen.popup_item_xoffset), location[1]
                + getResources().getDimensionPixelSize(R.dimen.popup_item_yoffset) + btn.getHeight());

    }

    @Override
    protected void initBluetooth() {
        // The base setup runs first. Then the lists and the adapter are created fresh on each
        // call.
        super.initBluetooth();
        scannedDevices = new ArrayList();
        pairedDevices = new ArrayList();

        deviceList = new ArrayList();
        deviceAdapter = new DeviceListAdapter(this, this, deviceList);
    }

    @Override
    protected void retryAfterDelay(Intent intent) {
        // Moves the selected device from the scanned list into the rebuilt paired list. If that
        // instance is missing there, entries with the same address are removed first, so the
        // device appears only once.
        ConsoleLogger.debug(logTag, "handlePairedState() is called.");

        scannedDevices.remove(getSelectedDevice());
        refreshDevices();

        if (!pairedDevices.contains(getSelectedDevice())) {
            if (pairedDevices != null && getSelectedDevice() != null &&
                    getSelectedBluetoothDevice() != null) {
                // Iterating over a copy allows removal from pairedDevices without a
                // ConcurrentModificationException.
                ArrayList<DeviceInfo> tempPairedDevices = new ArrayList<DeviceInfo>(pairedDevices);
                for (DeviceInfo deviceInfo : tempPairedDevices) {
                    if (deviceInfo.device != null &&
                            deviceInfo.device.getAddress().equals(getSelectedBluetoothDevice().getAddress())) {
                        pairedDevices.remove(deviceInfo);
                    }
                }
            }
            pairedDevices.add(getSelectedDevice());
        }

        deviceAdapter.notifyDataSetChanged();
        // The base retry runs only after the lists and the adapter reflect the new bond.
        super.retryAfterDelay(intent);
    }

    @Override
    void onConnectionDone() {
        // For sources Welcome, BTConnectInit or this activity, MainActivity is brought up with
        // CLEAR_TOP and SINGLE_TOP, which reuses an existing instance. For every source this
        // screen then finishes.
        ConsoleLogger.debug(logTag, "handleConnectOperationCompleted() is called.");

        deviceAdapter.notifyDataSetChanged();

        if(sourceActivity.equals(WelcomeActivity.class.getSimpleName()) ||
                sourceActivity.equals(BTConnectInitActivity.class.getSimpleName()) ||
                sourceActivity.equals(BTConnectActivity.class.getSimpleName())) {

            // go to MainActivity
            Intent moveMainActivity = new Intent(getApplicationContext(), MainActivity.class);
            moveMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(moveMainActivity);
        }
        finish();
    }

    @Override
    void onDeviceFound(Intent intent) {
        ConsoleLogger.debug(logTag, "handlePairedStateFailed() is called.");
        // Reloads only the bonded list. Scanned devices are left as they are.
        refreshDevices();
    }

    @Override
    void onConnectFailed() {
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    void onBondStateChanged(Intent intent) {
        ConsoleLogger.debug(logTag, "handleDeviceDisconnected() is called.");
        BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if ("com.samsung.samsungband.intent.action.SET_POWER_OFF".equals(intent.getAction())) {
            resetConnection();
        }
        else if ((getSelectedDevice() != null)) {
            BluetoothDevice selectedDevice = getSelectedBluetoothDevice();
            if ((selectedDevice != null) && (btDevice.getAddress().equals(selectedDevice.getAddress()))) {
                resetConnection();
            }
        }
        deviceAdapter.notifyDataSetChanged();

        if (connectPending) {
            connectPending = false;
            connectSelectDevice2();
        }

        if (finishAfterDisconnect) {
            finishAfterDisconnect = false;
            finish();
        }
    }

    @Override
    void onDiscoveryStarted() {
        // Hides the scan spinner that onResume or refresh showed when discovery was requested.
        setProgressBarIndeterminateVisibility(false);
        if (scanLoadingView != null) scanLoadingView.setVisibility(View.GONE);
    }

    @Override
    void onDiscoveryFinished() {

    }

    @Override
    void onDisconnected() {
        // Passes the current device's name, or null when there is no current device.
        showConnectFailAndGoMain(InitApplication.getDevice() != null
                ? InitApplication.getDevice().device.getName() : null);

    }

    @Override
    void onDeviceSelected() {
    }



    /**
     * From BTConnectInit or this activity, the default back runs. From Settings, this screen
     * finishes and opens SettingActivity with NO_HISTORY, so that screen is not kept in the back
     * stack. From any other source, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (sourceActivity.equals(BTConnectInitActivity.class.getSimpleName()) ||
                sourceActivity.equals(BTConnectActivity.class.getSimpleName())) {
            super.onBackPressed();
        } else if(sourceActivity.equals(SettingActivity.class.getSimpleName())) {
            finish();
            Intent in = new Intent(this, SettingActivity.class);
            in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(in);
        }
    }

    /**
     * Always returns true. Refresh reloads the bonded devices and starts discovery only if none is
     * running. The limited-access dialog is built once.
     */
    public boolean onBtnClick(View view) {
        switch (view.getId()) {
        case R.id.btn_home:
        case R.id.bt_connect_title:
            onBackPressed();
            break;
        case R.id.button_skip:
            if (limitedAccessDialog == null) {
                limitedAccessDialog = new CustomAlertDialog(this, 1);
                limitedAccessDialog.setTitleRes(R.string.limited_access)
                        .setMessageRes(R.string.limited_access_guide)
                        .setLeftTextRes(R.string.ok)
                        .setLeftClickListener(new BTConnectMainListener(this));
            }
            limitedAccessDialog.show();
            break;
        case R.id.button_refresh:
            refreshDevices();
            if (!adapter.isDiscovering()) {
                startDeviceDiscovery();
                if (scanLoadingView != null) scanLoadingView.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupDeviceList();

        // The "from" extra must be present. equals is called on it here, in onBackPressed and in
        // onConnectionDone.
        sourceActivity = getIntent().getStringExtra("from");

        // From BTConnectInit the skip button shows and the title is centered; from Settings the
        // home button shows. Other sources keep the layout defaults.
        if (sourceActivity.equals(BTConnectInitActivity.class.getSimpleName())) {
            showSkipLayout();
        } else if (sourceActivity.equals(SettingActivity.class.getSimpleName())) {
            showHomeLayout();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(scannedDevices != null){
            scannedDevices.clear();
        }
        if(pairedDevices != null){
            pairedDevices.clear();
        }
        if(deviceList != null){
            deviceList.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long arg3) {

        switch (position) {
        case 0:
            setSelectedStatus(0);
            deviceManager.unpair(getSelectedDevice().device);
            InitApplication.setDisconnectRequested(true);
            finishAfterDisconnect = false;
            // The unpaired device moves back to scannedDevices, so it stays listed as connectable.
            pairedDevices.remove(getSelectedDevice());
            scannedDevices.add(getSelectedDevice());
            deviceAdapter.notifyDataSetChanged();

            // delete last connected device
            SharedPreferences perf = getApplicationContext().getSharedPreferences("SamsungBandBTDevice",
                    Context.MODE_PRIVATE);
            // Storing null removes both keys through SharedPreferences.Editor. commit writes
            // synchronously, so BTConnectInitActivity no longer restores this device.
            perf.edit().putString("ConnectedDeviceAdress", null).putString("ConnectedDeviceName", null)
                    .commit();
            break;
        case 1:
            if ((getSelectedStatus() == 7)
                    || (getSelectedStatus() == 4)) {
                showDisconnectDialog();
            }
            else {

                if(InitApplication.getDevice() != null) {
                    // The current device's row is set back to index 2 before handleConnect2, which
                    // may disconnect it.
                    InitApplication.getDevice().index = 2;
                }
                setSelectedStatus(3);
                deviceAdapter.notifyDataSetChanged();
                handleConnect2();

            }
            break;
        }
        // Runs for both positions, so the popup always closes after a choice.
        popupWindow.dismiss();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads bonded devices. Discovery starts with its spinner
        // shown unless a scan is already running.
        refreshDevices();

        if (!adapter.isDiscovering()) {
            startDeviceDiscovery();
            if (scanLoadingView != null) scanLoadingView.setVisibility(View.VISIBLE);
        }
    }
}
