/*
 * Abstract activity that drives Bluetooth discovery and connection for a device list. onCreate
 * sets the window features, then initBluetooth wires the default adapter and both connection
 * singletons to one ConnectHandler, and only then does the subclass build its layout.
 * selectedDevice is the one device being worked on. Its index holds a state code that
 * ConnectHandler, retryAfterDelay and setDeviceStatus update, and getStatusStringRes turns into a
 * label. A BluetoothStateReceiver is registered in onResume and unregistered in onPause, and
 * ConnectHandler calls several of the abstract callbacks.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.samsung.samsungband.R;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <pre>
 * 1. 개요 : Bluetooth control activity
 * </pre>
 */
public abstract class DeviceListBaseActivity extends ConnectBaseActivity {

	abstract void initLayout();

	abstract void onDeviceFound(Intent intent);

	abstract void onConnectionDone();

	abstract void onBondStateChanged(Intent intent);

	abstract void onConnectFailed();

	abstract void handleBroadcast(Intent intent);

	abstract void onDiscoveryStarted();

	abstract void onDiscoveryFinished();

	abstract void onDeviceSelected();

	abstract void onDisconnected();


	static final String TAG2 = DeviceListBaseActivity.class.getSimpleName();

	private final String modelPrefix = "LG-"; //LG Brand구분자.
	/**
	 * Delay in milliseconds that getRetryDelay returns only when Build.MODEL contains modelPrefix;
	 * every other model gets 0.
	 */
	private final int retryDelay = 1000; //LG 모델일때 지연시간(ms).


	static boolean connecting = false; //접속처리중

	protected BluetoothConnection deviceManager;
	protected  BluetoothAudioOperator connectionManager;
	protected  BluetoothAdapter adapter; //BluetoothAdapter:
	DeviceInfo selectedDevice = null; //선택된 장치, null인경우 선택안된것


	private final BroadcastReceiver receiver = new BluetoothStateReceiver(this);

	/**
	 * Created during field initialization, before onCreate; initBluetooth passes this same
	 * instance to both connection objects.
	 */
	protected final Handler handler = new ConnectHandler(this);

	/**
	 * This getter and setSelectedStatus/getSelectedStatus dereference selectedDevice directly, so
	 * callers must make sure a device is selected first.
	 */
	protected BluetoothDevice getSelectedBluetoothDevice(){
		return selectedDevice.device;
	}

	protected DeviceInfo getSelectedDevice(){
		return selectedDevice;
	}

	protected void setSelectedDevice(DeviceInfo devInfo){
		selectedDevice = devInfo;
	}

	protected void setSelectedStatus(int status){
		selectedDevice.index = status;
	}

	protected int getSelectedStatus(){
		return selectedDevice.index;
	}

	/**
	 * The state changes only when dev equals the selected device; calls for any other device are
	 * ignored.
	 */
	void setDeviceStatus(int status, BluetoothDevice dev){
		if(selectedDevice!= null && selectedDevice.device.equals(dev))	{
			selectedDevice.index = status;
		}
	}

	private int getRetryDelay(){
		return (Build.MODEL.contains(modelPrefix))?retryDelay:0;
	}

	/**
	 * Returns true at the first entry whose address equals dev's. Entries with a null device on
	 * either side are skipped, and a null list or null dev gives false.
	 */
	protected boolean containsDevice(ArrayList arrayList, DeviceInfo dev){
		if(arrayList == null || dev == null)
			return false;

		boolean matched = false;
		for(Iterator iterator = arrayList.iterator(); iterator.hasNext();)
		{ //같은 주소의 장치가 있으면 true.
			DeviceInfo devInfo = (DeviceInfo) iterator.next();
			if(devInfo.device != null && dev.device != null)
				matched = devInfo.device.getAddress().equals(dev.device.getAddress());

			if(matched)
				return true;
		}
		return false;
	}

	/**
	 * Codes 1, 3 and 6 map to Connecting, and 4 and 7 map to Connected. Codes -1, 0 and 2 keep
	 * R.string.unknown, and any other code gives 0. The list adapter hides the status text for
	 * both unknown and 0.
	 */
	protected int getStatusStringRes(int deviceState ){
		int res = R.string.unknown;

		switch(deviceState)
		{
			case -1:
			case 0:
			case 2:
				break;
			case 1:
				res = R.string.Connecting;
				break;
			case 3:
				res = R.string.Connecting;
				break;
			case 4:
				res = R.string.Connected;
				break;
			case 6:
				res = R.string.Connecting;
				break;
			case 7:
				res = R.string.Connected;
				break;
			default:
				res = 0;
				break;
		}

		return res;
	}

	/**
	 * Marks the selected device as connecting and runs the update task after a model-dependent delay.
	 */
	protected void retryAfterDelay(Intent intent){
		// State 3 is set before waiting so list rows show Connecting during the delay. The task
		// runs after retryDelay on matching models and with no delay otherwise.
		setSelectedStatus(3);

		Handler handler = new Handler();
		handler.postDelayed(new DeviceUpdateTask(this), getRetryDelay());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ConsoleLogger.debug(TAG2,"onCreate()");
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so both requests come first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bluetooth_device_list);

		// initBluetooth runs first so that adapter and the connection objects are already set when
		// initLayout runs.
		initBluetooth();
		initLayout();
	}

	protected void startDeviceDiscovery() {
		ConsoleLogger.debug(TAG2, "doDiscovery()");

		setProgressBarIndeterminateVisibility(true);

		// An ongoing scan is cancelled first so that startDiscovery begins a fresh one.
		if (adapter.isDiscovering()) {
			adapter.cancelDiscovery();
		}
		adapter.startDiscovery();
	}

	protected void initBluetooth() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        deviceManager = BluetoothConnection.getInstance();
        deviceManager.setHandler(handler);
        connectionManager = com.samsung.samsungband.controller.io.BluetoothAudioOperator.getInstance();
        connectionManager.setHandler(handler);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// adapter is null when getDefaultAdapter finds no Bluetooth adapter on the phone.
		if (adapter != null) {
			adapter.cancelDiscovery();
		}

		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Covers discovery results, adapter state, bond changes, dropped links and the power-off
		// action; onPause unregisters this receiver.
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction("com.samsung.samsungband.intent.action.SET_POWER_OFF");

		registerReceiver(receiver, filter);
	}
}
