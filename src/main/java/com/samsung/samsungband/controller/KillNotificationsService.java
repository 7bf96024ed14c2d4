/*
 * Tears down the app's media state around the lifetime of a bound service. On creation it
 * re-enables MediaButtonReceiver, cancels notification 666 and the application's playback
 * notification, then calls stopSelf. Unbinding marks the app inactive, switches the widget to its
 * closed layout and closes the Bluetooth audio and data links. Destruction repeats the inactive
 * and widget steps, restores the saved music volume when the device status is 7, and requests an
 * A2DP profile proxy.
 */
package com.samsung.samsungband.controller;

import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.IBinder;

import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.widget.SamsungbandWidget;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A service used to kill the notification.
 */
public class KillNotificationsService extends Service {
    public static final String TAG = KillNotificationsService.class.getSimpleName();
    /**
     * The id of the notification that onCreate cancels.
     */
    public static int notificationId = 666;
    private final IBinder binder = new KillNotificationsBinder(this, this);

    private void connectA2dpProxy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        A2dpServiceListener listener = new A2dpServiceListener(this);
        // Profile 2 is BluetoothProfile.A2DP. The proxy arrives later through the listener's
        // callback, not during this call.
        adapter.getProfileProxy(getApplicationContext(), listener, 2);
    }

    /**
     * Looks up BluetoothA2dp's disconnect method by name and invokes it through reflection. A null
     * device does nothing, and any lookup or call failure is only logged.
     */
    final void disconnectDevice(BluetoothDevice device,
                                BluetoothA2dp a2dp) {
        if (device != null) {
            try {
                Method disconnectMethod = a2dp.getClass().getDeclaredMethod(
                        "disconnect", new Class[]{BluetoothDevice.class});
                disconnectMethod.invoke(a2dp, new Object[]{device});
                return;
            } catch (NoSuchMethodException e) {
                ConsoleLogger.info(TAG, "disconnect device failed, because can not find disconnect method");
                return;
            } catch (IllegalAccessException e) {
                ConsoleLogger.info(TAG, "disconnect device failed");
                return;
            } catch (IllegalArgumentException e) {
                ConsoleLogger.info(TAG, "disconnect device failed");
                return;
            } catch (InvocationTargetException e) {
                ConsoleLogger.info(TAG, "disconnect device failed");
                return;
            }
        }
        return;
    }

    @Override
    public IBinder onBind(Intent intent) {
        ConsoleLogger.debug(TAG, "Inside onBind...");
        return this.binder;
    }

    @Override
    public void onCreate() {
        ConsoleLogger.debug(TAG, "Inside onCreate...");
        PackageManager packageManager = getPackageManager();
        ComponentName componentName = new ComponentName(getApplicationContext(),
                MediaButtonReceiver.class);
        packageManager.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        ((NotificationManager) getSystemService("notification"))
                .cancel(notificationId);
        ((InitApplication) getApplicationContext()).cancelNotification();
        // stopSelf ends the started state at once; bound clients keep the service alive until they
        // unbind.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        ConsoleLogger.debug(TAG, "Inside onDestroy...");
        // Status 7 is the paired code from InitApplication.updateDeviceStatus. The volume applied
        // is the level recorded by InitApplication.onCreate or setMobileVolume.
        if (InitApplication.getDeviceStatus() == 7) {
            AppTools.getAudioManager().setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    InitApplication.getMobileVolume(),
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
        connectA2dpProxy();
        InitApplication.setAppActive(false);
        SamsungbandWidget.showCloseLayout(getApplicationContext());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ConsoleLogger.debug(TAG, "Inside onStartCommand...");
        // 1 is START_STICKY, so the system may recreate the service after killing it.
        return 1;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        ConsoleLogger.debug(TAG, "Inside onUnbind...");
        InitApplication.setAppActive(false);
        SamsungbandWidget.showCloseLayout(getApplicationContext());
        // Closes both the A2DP operator link and the data connection before the default unbind
        // handling runs.
        BluetoothAudioOperator.getInstance().disconnect();
        BluetoothConnection.getInstance().close();

        return super.onUnbind(intent);
    }
}
