package com.samsung.samsungband.controller.io;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.AudioConfig;
import com.samsung.samsungband.controller.InitApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Process-wide holder of the A2DP profile proxy. It connects and disconnects the selected device
 * by reflection, and shares its handler and runnables with the receiver and listener in this
 * package.
 */
public class BluetoothAudioOperator extends IoBase {
    private AudioConfig preferences;
    private Context context;
    private BluetoothAdapter adapter;
    Handler handler;

    private static BluetoothAudioOperator instance = null;
    /**
     * Started on its own thread by A2dpReceiver when the selected device connects.
     */
    Runnable maxVolumeRunnable = new MaxVolumeRunnable(this);
    volatile BluetoothA2dp a2dp;

    private A2dpReceiver profileReceiver;
    private Runnable restoreVolumeRunnable = new RestoreVolumeRunnable(this);

    private BluetoothAudioOperator() {
        preferences = AudioConfig.defaultConfig();
        context = AppContext.getContext();
    }

    /**
     * Lazy singleton. Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized BluetoothAudioOperator getInstance() {
        if (instance == null) {
            instance = new BluetoothAudioOperator();
        }
        return instance;
    }

    /**
     * A null device is ignored. a2dp must already be set by onServiceConnected, or the getClass
     * call throws. Reflection failures are only logged.
     */
    void disconnectDevice(BluetoothDevice device) {
        if (null != device) {
            try {
                Method method = a2dp.getClass().getDeclaredMethod("disconnect", BluetoothDevice.class);
                method.invoke(a2dp, device);
            } catch (NoSuchMethodException e) {
                ConsoleLogger.info("BluetoothAudioOperator", "disconnect device failed, because can not find disconnect method");
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                ConsoleLogger.info("BluetoothAudioOperator", "disconnect device failed");
            }
        }
    }

    /**
     * A null device is logged and skipped. Only an exception thrown inside connect notifies the
     * handler, and only when one is set.
     */
    void connectDevice(BluetoothDevice device) {
        try {
            if (null == device) {
                Log.e("BluetoothAudioOperator", "Device is null when establish A2DP connnection.");
            } else {
                ConsoleLogger.info("BluetoothAudioOperator", "enter connect");
                Method method = a2dp.getClass().getDeclaredMethod("connect", BluetoothDevice.class);
                method.invoke(a2dp, device);
                ConsoleLogger.info("BluetoothAudioOperator", "has attend to build A2DP connection");
            }
        } catch (NoSuchMethodException e) {
            ConsoleLogger.info("BluetoothAudioOperator", "connect device failed, because can not find connect method");
        } catch (IllegalAccessException | IllegalArgumentException e) {
            ConsoleLogger.info("BluetoothAudioOperator", "connect device failed");
        } catch (InvocationTargetException e) {
            ConsoleLogger.info("BluetoothAudioOperator", "connect device failed:InvocationTargetException");
            if (handler != null) {
                handler.sendEmptyMessage(0x10);
            }
        }
    }

    /**
     * Registers only once, so repeated connect() calls add no duplicate receivers.
     */
    private void registerProfileReceiver() {
        if (null == profileReceiver) {
            profileReceiver = new A2dpReceiver(this);
            IntentFilter profileFilter = new IntentFilter("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
            AppContext.getContext().registerReceiver(profileReceiver, profileFilter);
        }
    }

    /**
     * The extras carry a response header array, the source type and a boolean flag for whoever
     * handles this action.
     */
    void sendSwitchToMobileSource() {
        ConsoleLogger.warning("BluetoothAudioOperator", "sendForceSwitchMobileSSource");
        Intent intent = new Intent("com.intent.action.SWITCH_SOURCE_ACTION");
        int[] responseHead = { -1, 0x0B, 2, 103 };
        intent.putExtra("responseHead", responseHead);
        intent.putExtra("sourceType", (int)6); //Mobile source=06.
        intent.putExtra("sourceExtra", false);
        context.sendBroadcast(intent);
    }

    public synchronized void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The proxy arrives later in A2dpServiceListener.onServiceConnected, so a2dp stays null until
     * that callback runs.
     */
    public void connect() {
        ConsoleLogger.info("BluetoothAudioOperator", "A2DP connect");
        adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.getProfileProxy(context, new A2dpServiceListener(this), BluetoothProfile.A2DP);
        registerProfileReceiver();
    }

    /**
     * Does nothing until the proxy has arrived. The saved volume is restored and the device
     * disconnected while a2dp is still set. Only then is the proxy closed and cleared, so a later
     * connect() gets a new one.
     */
    public void disconnect() {
        ConsoleLogger.info("BluetoothAudioOperator", "A2DP disconnect");
        if (null != a2dp) {
            if (InitApplication.getDevice() != null) {
                AppTools.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, InitApplication.getMobileVolume(), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                disconnectDevice(InitApplication.getDevice().device);
            }
            adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            a2dp = null;
        }
    }
}
