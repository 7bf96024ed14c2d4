package com.samsung.samsungband.response;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SocketOperator;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <pre>
 *          BluetoothConnection.java is class to carry out Bluetooth related operation
 *          , it can connect/disconnet/pair a bluetooth address.
 * </pre>
 */
public class BluetoothConnection {

	/**
	 * Standard Serial Port Profile UUID, used by ConnectThread to open the insecure RFCOMM socket.
	 */
	static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final String TAG = BluetoothConnection.class.getSimpleName();

	// a singleObject
	static BluetoothConnection instance = null;

	SocketOperator stream;

	boolean connected;
	BluetoothSocket socket;
	Handler handler;
	BluetoothAdapter adapter;
	boolean needConnect;
	ConnectThread connectThread;

    /**
     * ConnectThread.run holds this lock for its whole connect attempt, so only one attempt runs at
     * a time across threads.
     */
    static final Lock CONNECT_LOCK = new ReentrantLock();

    /**
     * Private constructor: the single instance comes from getInstance. A missing default adapter
     * is only logged here, and adapter stays null.
     */
    private BluetoothConnection() {
		connectThread = null;
		needConnect = true;
		connected = false;

		adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			ConsoleLogger.warning(TAG, "can not get BT DefaultAdapter");
		}
	}

	public static synchronized BluetoothConnection getInstance() {
		if (instance == null) {
			instance = new BluetoothConnection();
		}
		return instance;
	}

	/**
	 * On SDK levels that support BluetoothSocket.isConnected the socket is asked directly.
	 * Otherwise the flag set by ConnectThread and cleared by close is used.
	 */
	final boolean isConnected() {
		if (com.samsung.common.util.SdkVersion.supportsSocketIsConnected()) {
			BluetoothSocket current = socket;
			return current != null && current.isConnected();
		} else {
			return connected;
		}
	}

	/**
	 * start bonding with a device.
	 *
	 * @param device
	 *            the device to bond with
	 */
	public void pair(BluetoothDevice device) {
		if (device == null) {
			ConsoleLogger.debug(TAG, "device is null");
			return;
		}
		ConsoleLogger.debug(TAG,
				"start pair device, device.name = " + device.getName());
		try {
			// createBond is reached through reflection. Any failure is printed and swallowed, so
			// the caller gets no result either way.
			Method m = device.getClass().getMethod("createBond", (Class[]) null);
			m.invoke(device, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * set handler to communicate with workthread.
	 *
	 * @param handler
	 *            the handler that receives connection messages
	 */
	public synchronized void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * connect to an existing bluetooth address.
	 *
	 * @param device
	 *            the device to connect to
	 */
	public void connect(DeviceInfo device) {
		// Compares BluetoothDevice references, not addresses. Any other object, or no current
		// device, forces needConnect back to true.
		if (InitApplication.getDevice() == null
				|| device.device != InitApplication.getDevice().device) {
			// new device, need connect
			needConnect = true;
		}
		ConsoleLogger.debug(TAG, "before connect mNeedConnect = "
				+ needConnect);
		if (needConnect) {
			// A new thread starts only when none is recorded. A recorded thread, alive or
			// finished, blocks a new start until close or a successful connect clears
			// connectThread.
			if (connectThread == null) {
				connectThread = new ConnectThread(this, device, false);
				connectThread.start();
			} else {
				if (connectThread.isAlive()) {
					// already in connecting,don't need to do connect work
					// again.
				}
			}
		}
	}

	/**
	 * disconnect with current bluetooth address and release resource.
	 */
	public synchronized void close() {
		// Resets needConnect so the next connect call starts a fresh attempt. The stream is
		// stopped before the socket is closed.
		ConsoleLogger.debug(TAG, "close");
		needConnect = true;
		connected = false;
		if (stream != null) {
			stream.stop();
			stream = null;
		}
		if (connectThread != null) {
			connectThread.interrupt();
			connectThread = null;
		}
		try {
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			socket = null;
		}
	}

	/**
	 * release one paired BluetoothDevice.
	 *
	 * @param device
	 *            the device to unpair
	 */
	public void unpair(BluetoothDevice device) {
		if (device == null) {
			return;
		}
		Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
		if (pairedDevices == null) {
			return;
		}
		try {
			// removeBond is reached through reflection. Only the first bonded device whose address
			// matches is unbonded, and any error is logged, not thrown.
			Method m = Class.forName(
					BluetoothDevice.class.getCanonicalName()).getMethod("removeBond");

			boolean bUnpaired = false;

			String strAddress = device.getAddress();
			for (BluetoothDevice btDevice : pairedDevices) {
				if ((btDevice.getAddress()).equals(strAddress)) {
					m.invoke(btDevice);

					bUnpaired = true;
					ConsoleLogger.info(TAG, "Cleared Pairing");
					break;
				}
			}
			if (!bUnpaired) {
				ConsoleLogger.info(TAG, "unpaired");
			}

		} catch (Throwable e) {
			ConsoleLogger.info(TAG, "unpaire Error", e);
		}
	}

	/**
	 * get need connect flag.
	 *
	 * @return boolean
	 */
	public boolean isNeedConnect() {
		return needConnect;
	}
}
