/*
 * Runs one connection attempt to a device's serial-port service on a background thread and writes
 * the outcome into the owning BluetoothConnection's shared fields. run() holds CONNECT_LOCK while
 * it tries an insecure RFCOMM socket by SPP_UUID, then RFCOMM channels 1 and 2 through reflection.
 * On success it wraps the socket streams in a SocketOperator, hands that to SendCommandManager and
 * sends message 4 to the owner's handler. On any failure it closes the connection, clears
 * InitApplication's device and sends 5.
 */
package com.samsung.samsungband.response;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.io.SocketOperator;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * <pre>
 *          ConnectThread.java is the thread that opens the RFCOMM
 *          connection to a device.
 * </pre>
 */
class ConnectThread extends Thread {
	
	final BluetoothConnection owner;
	private DeviceInfo device;

	public ConnectThread(BluetoothConnection aowner, DeviceInfo deviceInfo,
			boolean secure) {
		owner = aowner;
		device = deviceInfo;
		// An earlier thread still registered on the owner is cancelled first, and cancel() goes
		// through close(), which also stops the stream, closes the socket and sets needConnect
		// back to true.
		if (aowner.connectThread != null) {
			ConsoleLogger.debug(BluetoothConnection.TAG,
					"cancel thread first in ConnectThread construction.");
			aowner.connectThread.cancel();
			aowner.connectThread = null;
		}
	}

	/**
	 * Uses BluetoothConnection.instance rather than owner, so the singleton must already exist, as
	 * it does once getInstance() has run.
	 */
	public void cancel() {
		BluetoothConnection.instance.close();
	}

	/**
	 * Releases the failed socket before each reflective fallback; a close error is ignored, and
	 * owner.socket keeps the old reference until it is reassigned just after.
	 */
	private void closeSocket() {
		try {
			if (owner.socket != null) {
				owner.socket.close();
			}
		} catch (IOException ignored) {
		}
	}

	@Override
	public void run() {
		BluetoothConnection.CONNECT_LOCK.lock();
		// This early return sits outside the try/finally, so the lock has to be released by hand
		// here.
		if (!owner.needConnect) {
			BluetoothConnection.CONNECT_LOCK.unlock();
			return;
		}

		ConsoleLogger.debug(BluetoothConnection.TAG, "start connect");
		setName("ConnectThread");
		owner.adapter = BluetoothAdapter.getDefaultAdapter();
		// Discovery is cancelled first because an ongoing inquiry slows RFCOMM connection setup.
		if (owner.adapter.isDiscovering()) {
			owner.adapter.cancelDiscovery();
		}

		// Make a connection to the BluetoothSocket
		try {
			if (owner.socket != null) {
				owner.socket.close();
			}
			owner.socket = device.device
					.createInsecureRfcommSocketToServiceRecord(BluetoothConnection.SPP_UUID);
			// If the fresh socket already reports connected, all attempts are skipped, needConnect
			// is left as it was, and flow goes straight to the stream setup.
			if (!owner.isConnected()) {
				try {
					ConsoleLogger.debug(BluetoothConnection.TAG,
							"try to createInsecureRfcommSocketToServiceRecord");
					owner.socket.connect();
					owner.connected = true;
				} catch (IOException e) {
					owner.connected = false;

					// try to connect port 1.
					try {
						Method m = device.device.getClass().getMethod(
								"createInsecureRfcommSocket",
								new Class[] { int.class });

						closeSocket();
						owner.socket = (BluetoothSocket) m.invoke(
								device.device,
								Integer.valueOf(1));
						if (!owner.isConnected()) {
							try {
								ConsoleLogger.debug(BluetoothConnection.TAG, "try to connect port 1");
								owner.socket.connect();
								owner.connected = true;
							} catch (IOException e1) {
								owner.connected = false;
								
								// try to connect port 2.
								try {
									Method m2 = device.device.getClass().getMethod(
											"createInsecureRfcommSocket",
											new Class[] { int.class });

									closeSocket();
									// Unlike the channel 1 step, this last attempt connects
									// without checking isConnected() first.
									owner.socket = (BluetoothSocket) m2.invoke(
											device.device,
											Integer.valueOf(2));
									
									ConsoleLogger.debug(BluetoothConnection.TAG, "try to connect port 2");
									owner.socket.connect();
									owner.connected = true;
								} catch (IOException e2) {
									e2.printStackTrace();
									owner.connected = false;
									// all connection attempts failed
									BluetoothConnection.instance.close();

									InitApplication.setDevice((DeviceInfo) null);

									// connection failed
									owner.handler
											.sendEmptyMessage(5);
									return;
								}
							}
						}
					} catch (Exception e1) {
						// A reflection error is handled like a failed connection: the device is
						// cleared and the handler gets message 5.
						e1.printStackTrace();
						owner.connected = false;
						BluetoothConnection.instance.close();
						InitApplication.setDevice((DeviceInfo) null);
						owner.handler.sendEmptyMessage(5);
						return;
					}
				}

				owner.needConnect = false;
			}
			device.connected = true;
			InitApplication.setDevice(device);
			ConsoleLogger.debug(BluetoothConnection.TAG, "After connect, mNeedConnect="
					+ owner.needConnect);

			owner.stream = new SocketOperator(owner.socket.getInputStream(),
					owner.socket.getOutputStream(), owner.handler);
			// Cleared under the owner's monitor, which the synchronized close() and setHandler()
			// also take.
			synchronized (owner) {
				owner.connectThread = null;
			}
			SendCommandManager.setSocketOperator(owner.stream);
			// connected
			owner.handler.sendEmptyMessage(4);
		} catch (IOException e) {
			e.printStackTrace();
			BluetoothConnection.instance.close();
			InitApplication.setDevice((DeviceInfo) null);
			// connection failed
			owner.handler.sendEmptyMessage(5);
		}

		finally {
			ConsoleLogger.debug(BluetoothConnection.TAG, "unlock");
			BluetoothConnection.CONNECT_LOCK.unlock();
		}
	}
}
