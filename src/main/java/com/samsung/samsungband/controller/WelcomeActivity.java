package com.samsung.samsungband.controller;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.BluetoothConnection;

import java.util.ArrayList;
import java.util.Set;

public class WelcomeActivity extends Activity {

	private final static String TAG = "WelcomeActivity";
	View welcomeView;
	Animation animation;
	boolean delayScheduled = false;
	private ArrayList<DeviceInfo> bondedDevices = new ArrayList<DeviceInfo>();
	private ArrayList<DeviceInfo> foundDevices = new ArrayList<DeviceInfo>();
	private DeviceInfo target;
	private boolean enableRequested = false;
	private boolean listening = false;
	private BluetoothAdapter bluetoothAdapter;
	BluetoothA2dp a2dpProfile = null;

	/**
	 * Listens for the A2DP profile proxy.
	 */
	
	final BluetoothProfile.ServiceListener profileListener = new WelcomeA2dpServiceListener(this);

	/**
	 * Keeps the A2DP-connected device as the target; routeByConnection connects it.
	 */
	void connectDevice(DeviceInfo device) {
		target = device;
	}

	// Runs even when no target was set. The route then depends on bondedDevices and on
	// what discovery has found so far.
	void onProfileReady() {
		routeByConnection();
	}

	/**
	 * Shows the welcome text.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ConsoleLogger.info(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		setContentView(R.layout.activity_welcome);
		welcomeView = findViewById(R.id.wel_text);
		((TextView) welcomeView).setText(getResources().getString(R.string.app_full_name));

		if (bluetoothAdapter == null) {
			ConsoleLogger.debug(TAG, "there is no bluetooth.");
			// if bluetooth is unavailable, finish this app.
			ConsoleLogger.info(TAG, "finish WelcomeActivity.");
			finish();
		}
		
		InitApplication.initScreenSize(this);
		
	}

	/*
	 * One loop is done(fade out, fade in)
	 */
	Animation.AnimationListener animationListener = new WelcomeAnimationListener(this);

	final Handler animationHandler = new WelcomeAnimationHandler(this);

	/**
	 * Connection messages of BluetoothConnection (SPP) and BluetoothAudioOperator (A2DP), as in
	 * ConnectHandler: 4 SPP connected, 5 SPP failed, 7 A2DP connected, 16 A2DP connect failed.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!listening) {
				return;
			}
			switch (msg.what) {
			case 4:
				if (target != null) {
					getApplicationContext().getSharedPreferences("SamsungBandBTDevice", 0).edit()
							.putString("ConnectedDeviceAdress", target.device.getAddress())
							.putString("ConnectedDeviceName", target.device.getName()).commit();
					target.index = 6;
				}
				BluetoothAudioOperator.getInstance().connect();
				break;
			case 5:
				goMain(false);
				break;
			case 7:
				goMain(true);
				break;
			case 16:
				Toast.makeText(getApplicationContext(), R.string.bt_connect_fail_select_device, Toast.LENGTH_LONG).show();
				goMain(true);
				break;
			}
		}
	};

	/**
	 * Bluetooth on/off, found devices and bond changes, while this screen is resumed.
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				if (state == BluetoothAdapter.STATE_ON) {
					onBluetoothOn();
				} else if (state == BluetoothAdapter.STATE_OFF) {
					onBluetoothOff();
				}
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				onDeviceFound(intent);
			} else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
				int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
				if (target == null || device == null || !device.getAddress().equals(target.device.getAddress())
						|| previous != BluetoothDevice.BOND_BONDING) {
					return;
				}
				if (bondState == BluetoothDevice.BOND_BONDED) {
					onReconnect();
				} else if (bondState == BluetoothDevice.BOND_NONE) {
					onReconnectFailed();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		ConsoleLogger.info(TAG, "onResume()");
		super.onResume();
		// Listeners and the receiver are set here and removed in onPause, so callbacks reach this
		// activity only while it is resumed. Keep both halves paired.
		IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		registerReceiver(receiver, filter);
		BluetoothConnection.getInstance().setHandler(handler);
		BluetoothAudioOperator.getInstance().setHandler(handler);
		listening = true;
		animationHandler.post(new WelcomeTaskRunnable(this));
	}

	void startWelcomeFlow() {
		// If current connected device is not null, it will navigate to MainActivity directly.
		if (InitApplication.getDevice() != null) {
			goMain(true);
			return;
		}
		// If turning on bluetooth fails, it won't try to connect and
		// navigates to BTConnectInitActivity.
		if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
			if (bluetoothAdapter != null) {
				// Cancelling first makes the call start a fresh scan instead of overlapping one
				// already running.
				if (bluetoothAdapter.isDiscovering()) {
					bluetoothAdapter.cancelDiscovery();
				}
				bluetoothAdapter.startDiscovery();
			}
			connectBluetooth();
		} else {
			// enable() only starts turning Bluetooth on. On true, connecting continues in
			// onBluetoothOn once the adapter reports it is on.
			if (bluetoothAdapter.enable()) {
				enableRequested = true;
			} else {
				enableRequested = false;
				animationHandler.post(new WelcomeDelayRunnable(this));
			}
			// Recorded whether or not enable() returned true.
			InitApplication.setBluetoothEnabledByApp(true);
		} 
	}

	@Override
	protected void onPause() {
		ConsoleLogger.info(TAG, "onPause()");
		super.onPause();
		unregisterReceiver(receiver);
		listening = false;
		
		if (bluetoothAdapter != null) {
			// Discovery runs on the whole adapter, so it is stopped whenever this screen is not in
			// front.
			bluetoothAdapter.cancelDiscovery();
		}
		
	}

	/**
	 * If an A2DP connection exists, the connected device is taken from the
	 * A2DP profile proxy. Otherwise the bonded devices are loaded.</br>
	 * 
	 * Then one of three paths is taken:</br>
	 * Case #1 : No target device and no bonded or found device.
	 * Path : Play welcome animation --> BTConnectInitActivity</br>
	 * Case #2 : No target device, but bonded or found devices exist.
	 * Path : BTConnectActivity</br>
	 * Case #3 : A target device exists.
	 * Path : If it is bonded already, connect it, otherwise bond it.</br>
	 * 
	 */

	private void connectBluetooth() {
		// Any A2DP state above DISCONNECTED (connecting, connected or disconnecting) takes the
		// proxy path. The proxy arrives asynchronously, so in that case routing happens in
		// onServiceConnected, not here, and the bonded list is not reloaded.
		if (Build.VERSION.SDK_INT >= 14 && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) > BluetoothProfile.STATE_DISCONNECTED) {
			bluetoothAdapter.getProfileProxy(this, profileListener, BluetoothProfile.A2DP);
		} else {
			loadBondedDevices();
			routeByConnection();
		}
	}

	private void routeByConnection() {
		// Case #1
		if (target == null && bondedDevices.size() == 0 && foundDevices.size() == 0) {
			playWelcomeAnimation();
		}
		// Case #2
		else if (target == null && (bondedDevices.size() != 0 || foundDevices.size() != 0)) {
			navigateToConnect();
		}
		// Case #3
		else {
			handleBondedDevice();
		}
	}

	/**
	 * Reached only from case 3, where a target device exists. The bond state is read from a device
	 * freshly looked up by address.
	 */
	private void handleBondedDevice() {

		if (bluetoothAdapter.getRemoteDevice(target.device.getAddress()).getBondState() == BluetoothDevice.BOND_BONDED) {
			onReconnect();
		} else {
			target.index = 1;
			BluetoothConnection.getInstance().pair(target.device);
		}
	}

	// This makes welcome animation which includes fade out / fade in loop.
	private void playWelcomeAnimation() {
		ConsoleLogger.debug(TAG, "there is no connected device before, do animation");
		animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.welcome);
		animation.setAnimationListener(animationListener);
        welcomeView.startAnimation(animation); }
    
	/*
	 * If connect success, it will go to main activity or BTConnectInitActivity otherwise.
	 */
	void goMain(boolean bConnectSucceed) {
		ConsoleLogger.info(TAG, "bConnectSucceed = " + bConnectSucceed);
		if (a2dpProfile != null) {
			bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
		}

		// Wearable band connected
		if (bConnectSucceed) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			// The success path clears activities above an existing MainActivity. The failure path
			// starts BTConnectInitActivity without flags.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		// Wearable band not connected
		else {
			Intent intent = new Intent(getApplicationContext(), BTConnectInitActivity.class);
			// The "from" extra tells the next screen that it was opened from here.
			intent.putExtra("from", WelcomeActivity.class.getSimpleName());
			startActivity(intent);
			finish();
		}
	}

	/*
	 * Opens BTConnectActivity.
	 */
	private void navigateToConnect() {
		Intent intent = new Intent(getApplicationContext(), BTConnectActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", WelcomeActivity.class.getSimpleName());
		startActivity(intent);
		finish();
	}

	/**
	 * Retrieve bonded devices that must be compared with current wearable band
	 */
	private void loadBondedDevices() {
		if (bondedDevices != null) {
			bondedDevices.clear();
		}

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				// Keep only paired devices whose name is accepted.
				if (device.getName() != null && isSupportedDevice(device.getName())) {
					DeviceInfo deviceEntry = new DeviceInfo(device, 2);
					bondedDevices.add(deviceEntry);
				}
			}
		}
	}

	private void onReconnect() {
		target.index = 3;
		BluetoothConnection.getInstance().connect(target);
	}

	private void onReconnectFailed() {
		goMain(false);
	}

	private void onDeviceFound(Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (device == null) {
			ConsoleLogger.debug(TAG, "device is null");
		} else {
			ConsoleLogger.debug(TAG, "Found Device Name : " + device.getName() + ", Device Address : " + device.getAddress());

			// do not display when the device is already paired
			if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
				if (device.getName() != null && isSupportedDevice(device.getName()) == true) {
					// A device can be reported more than once during one scan, so an entry is
					// added only if it is not already in the list.
					if (containsDevice(foundDevices, new DeviceInfo(device, 0)) == false) {

						DeviceInfo deviceEntry = new DeviceInfo(device, 0);

						// Inserting at index 0 keeps the most recently found device first.
						foundDevices.add(0, deviceEntry);
					}
				}
			}
		}
	}

	// The supported speakers' names end in "J-Series" or "K-Series".
	private static boolean isSupportedDevice(String name) {
		return name != null && (name.endsWith("J-Series") || name.endsWith("K-Series"));
	}

	/**
	 * Compares by address, as DeviceListBaseActivity.containsDevice.
	 */
	private boolean containsDevice(ArrayList<DeviceInfo> list, DeviceInfo dev) {
		for (DeviceInfo devInfo : list) {
			if (devInfo.device != null && devInfo.device.getAddress().equals(dev.device.getAddress())) {
				return true;
			}
		}
		return false;
	}

	private void onBluetoothOn() {
		if (!enableRequested) {
			return;
		}
		enableRequested = false;
            ConsoleLogger.debug(TAG, "connect device");
		// Connecting resumes here after enable() was requested in onResume.
		connectBluetooth();
	}

	private void onBluetoothOff() {
		ConsoleLogger.info(TAG, "handleBTStateOff called");
		animationHandler.post(new WelcomeDelayRunnable(this));
	}

}
