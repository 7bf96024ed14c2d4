package com.samsung.samsungband.controller;

import android.app.Activity;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.core.model.DeviceEntry;
import com.samsung.samsungband.core.bluetooth.BtConnectionManager;
import com.samsung.samsungband.core.startup.StartupManager;
import com.samsung.samsungband.core.util.AppLog;

import java.util.ArrayList;
import java.util.Set;

public class HomeActivity extends BaseActivity {

	private final static String TAG = "HomeActivity";
	private TextView welcomeText;
	private Animation welcomeAnimation;
	private boolean animationPlayed = false;
	private ArrayList<DeviceEntry> bondedDevices = new ArrayList<DeviceEntry>();
	private ArrayList<DeviceEntry> foundDevices = new ArrayList<DeviceEntry>();
	private BtConnectionManager btManager;
	private BluetoothAdapter bluetoothAdapter;
	private BluetoothA2dp a2dpProfile = null;

	/**
	 * Listens for the A2DP profile proxy.
	 */
	
	final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {

		@Override
		public void onServiceConnected(int profile, BluetoothProfile proxy) {
			if (profile == BluetoothProfile.A2DP) {
				AppLog.info(TAG, "onServiceConnected");
				a2dpProfile = (BluetoothA2dp) proxy;

				// Only the first connected A2DP device is looked at, and it becomes the target
				// only if its name is supported.
				if (a2dpProfile.getConnectedDevices().size() > 0 && InitApplication.isSupportedDevice(a2dpProfile.getConnectedDevices().get(0).getName())) {
					AppLog.info(TAG, "already connect device, so connect this device");
					DeviceEntry device = new DeviceEntry(a2dpProfile.getConnectedDevices().get(0), 0);
					btManager.setTargetDevice(device);
				}
				// Runs even when no target was set. The route then depends on bondedDevices and on
				// what discovery has found so far.
				routeByConnection();
			}
		}

		@Override
		public void onServiceDisconnected(int profile) {
			if (profile == BluetoothProfile.A2DP) {
				AppLog.info(TAG, "onServiceDisconnected");
			}
		}

	};

	/**
	 * Shows the welcome text.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.info(TAG, "onCreate()");
		InitApplication.setHomeLaunched(true);
		super.onCreate(savedInstanceState);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		btManager = new BtConnectionManager(getApplicationContext());
		setContentView(R.layout.activity_welcome);
		welcomeText = (TextView) findViewById(R.id.wel_text);
		welcomeText.setText(getResources().getString(R.string.app_full_name));

		if (bluetoothAdapter == null) {
			AppLog.debug(TAG, "there is no bluetooth.");
			// if bluetooth is unavailable, finish this app.
			AppLog.info(TAG, "finish HomeActivity.");
			finish();
		}
		
		StartupManager.getInstance().start();
		
	}

	/*
	 * One loop is done(fade out, fade in)
	 */
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// After the first animation, the second one starts shortly after.
			AppLog.info(TAG, "onAnimationEnd called");
			// The welcome sequence has two phases. The first end schedules the welcome2 animation
			// 500 ms later through message 0. Only the second end decides where to go.
			if (!animationPlayed) {
				handler.sendEmptyMessageDelayed(0, 500);
				animationPlayed = true;
			} else if (bondedDevices.size() == 0 && foundDevices.size() == 0) {
				navigateAfterConnect(false);
			} else {
				navigateToConnect();
			}
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}
	};

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Fade in animation next
				welcomeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.welcome2);
				welcomeAnimation.setAnimationListener(animationListener);
				welcomeText.startAnimation(welcomeAnimation);
				break;

			}
		}
	};

	@Override
	protected void onResume() {
		AppLog.info(TAG, "onResume()");
		super.onResume();
		// Listeners and the receiver are set here and removed in onPause, so callbacks reach this
		// activity only while it is resumed. Keep both halves paired.
		btManager.setListeners(statusCallback, connectionCallback, stateCallback, discoveryCallback);
		btManager.registerReceiver();

		// If current connected device is not null, it will navigate to MainActivity directly.
		if (InitApplication.getConnectedDevice() != null) {
			navigateAfterConnect(true);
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
				BtConnectionManager.enableRequested = true;
			} else {
				BtConnectionManager.enableRequested = false;
				navigateAfterConnect(false);
			}
			// Recorded whether or not enable() returned true.
			InitApplication.setBluetoothEnabledByApp(true);
		} 
	}

	@Override
	protected void onPause() {
		AppLog.info(TAG, "onPause()");
		super.onPause();
		btManager.unregisterReceiver();
		btManager.clearListeners();
		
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
		if (btManager.getTargetDevice() == null && bondedDevices.size() == 0 && foundDevices.size() == 0) {
			playWelcomeAnimation();
		}
		// Case #2
		else if (btManager.getTargetDevice() == null && (bondedDevices.size() != 0 || foundDevices.size() != 0)) {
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

		if (bluetoothAdapter.getRemoteDevice(btManager.getBluetoothDevice().getAddress()).getBondState() == BluetoothDevice.BOND_BONDED) {
			btManager.connect();
		} else {
			btManager.bond();
		}
	}

	// This makes welcome animation which includes fade out / fade in loop.
	private void playWelcomeAnimation() {
		AppLog.debug(TAG, "there is no connected device before, do animation");
		welcomeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.welcome);
		welcomeAnimation.setAnimationListener(animationListener);
        welcomeText.startAnimation(welcomeAnimation); }
    
	/*
	 * If connect success, it will go to main activity or BTConnectInitActivity otherwise.
	 */
	public void navigateAfterConnect(boolean bConnectSucceed) {
		AppLog.info(TAG, "bConnectSucceed = " + bConnectSucceed);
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
			intent.putExtra("from", "HomeActivity");
			startActivity(intent);
			finish();
		}
	}

	/*
	 * Opens BTConnectActivity.
	 */
	public void navigateToConnect() {
		Intent intent = new Intent(getApplicationContext(), BTConnectActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("from", "HomeActivity");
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
				if (device.getName() != null && InitApplication.isSupportedDevice(device.getName())) {
					DeviceEntry deviceEntry = new DeviceEntry(device, 2);
					bondedDevices.add(deviceEntry);
				}
			}
		}
	}

	BtConnectionManager.ConnectionStatusListener statusCallback = new BtConnectionManager.ConnectionStatusListener() {

		@Override
		public void onConnected() {
			navigateAfterConnect(true);
		}

		@Override
		public void onPaired() {
			setResult(Activity.RESULT_OK);
		}

		@Override
		public void onPairFailed() {
			setResult(Activity.RESULT_CANCELED);
			navigateAfterConnect(false);
		}

		@Override
		public void onIntentReceived(Intent intent) {
		}

		@Override
		public void onDeviceReady() {
			if (a2dpProfile != null) {
				bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
			}
			// Expects InitApplication to already hold the connected device when this callback
			// fires.
			HomeActivity.this.setDeviceName(InitApplication.getConnectedDevice().device.getName());
		}

	};

	BtConnectionManager.ReconnectListener connectionCallback = new BtConnectionManager.ReconnectListener() {
		@Override
		public void onReconnect() {
			btManager.connect();
		}

		@Override
		public void onReconnectFailed() {
			navigateAfterConnect(false);
		}
	};

	BtConnectionManager.DiscoveryListener discoveryCallback = new BtConnectionManager.DiscoveryListener() {

		@Override
		public void onDeviceFound(Intent intent) {
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			if (device == null) {
				AppLog.debug(TAG, "device is null");
			} else {
				AppLog.debug(TAG, "Found Device Name : " + device.getName() + ", Device Address : " + device.getAddress());

				// do not display when the device is already paired
				if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
					if (device.getName() != null && InitApplication.isSupportedDevice(device.getName()) == true) {
						// A device can be reported more than once during one scan, so an entry is
						// added only if it is not already in the list.
						if (btManager.containsDevice(foundDevices, new DeviceEntry(device, 0)) == false) {

							DeviceEntry deviceEntry = new DeviceEntry(device, 0);

							// Inserting at index 0 keeps the most recently found device first.
							foundDevices.add(0, deviceEntry);
						}
					}
				}
			}
		}

		@Override
		public void onDiscoveryStarted() {
		};

		@Override
		public void onDiscoveryFinished() {
		};

	};

	BtConnectionManager.BtStateListener stateCallback = new BtConnectionManager.BtStateListener() {

		@Override
		public void onBluetoothOn() {
            AppLog.debug(TAG, "connect device");
			// Connecting resumes here after enable() was requested in onResume.
			connectBluetooth();
		}

		@Override
		public void onBluetoothOff() {
			AppLog.info(TAG, "handleBTStateOff called");
			navigateAfterConnect(false);
		}
		
	};

}
