/*
 * Base activity that reacts to connection and operation broadcasts with dialogs, and redirects to
 * MainActivity. The constructor builds three receivers that call back into this activity. The
 * disconnect and operation receivers are registered from onCreate to onDestroy. The
 * lost-connection dialog receiver is registered only between onResume and onPause. The loading and
 * operation-done dialogs are created lazily and reused, and dismissDialogs closes whichever of
 * them is showing. Volume keys go either to the phone's audio stream or to the connected device as
 * commands.
 */
package com.samsung.samsungband.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.CustomAlertDialog;

public class ConnectBaseActivity extends Activity
{

    static final String TAG;
    /**
     * Created on the first showLoadingDialog call and then reused; OperationReceiver also
     * dismisses it directly when an operation ends.
     */
    Dialog loadingDialog;
    /**
     * Built lazily by showOperationDoneDialog; OperationDoneClickListener and OperationReceiver
     * read this field to dismiss it.
     */
    CustomAlertDialog operationDoneDialog;
    private BroadcastReceiver connectionReceiver;
    private BroadcastReceiver showDialogReceiver;
    private BroadcastReceiver operationReceiver;

    static 
    {
        TAG = ConnectBaseActivity.class.getSimpleName();
    }

    public ConnectBaseActivity()
    {
        super();
        loadingDialog = null;
        operationDoneDialog = null;
        // Receivers are built once here so the same instances can later be unregistered;
        // registration happens in onCreate and onResume.
        connectionReceiver = new DisconnectReceiver(this);
        showDialogReceiver = new ShowLostDialogReceiver(this);
        operationReceiver = new OperationReceiver(this);
    }

    /**
     * Builds the dialog once, then shows the cached instance. Because it is not cancelable and
     * ignores outside touches, it stays up until dismissDialogs or OperationReceiver dismisses it.
     */
    void showLoadingDialog()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new Dialog(this, R.style.DialogTheme);
            loadingDialog.setContentView(R.layout.loading_alert_dialog_layout);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    void showOperationDoneDialog()
    {
        ConsoleLogger.info(TAG, "some opration is end, showOperationDoneDialog");
        if (operationDoneDialog == null)
        {
            ConsoleLogger.info(TAG, "new mOperationDoneDialog");
            operationDoneDialog = new CustomAlertDialog(this, 1);
            operationDoneDialog.
                setTitleRes(R.string.operation_done).
                setMessageRes(R.string.music_updated).
                setLeftTextRes(R.string.ok).
                setLeftClickListener(new OperationDoneClickListener(this));
            // The window type is set before the first show, and later calls reuse this instance,
            // so they keep the same type.
            operationDoneDialog.getWindow().setType(2003);
            operationDoneDialog.show();
        } else
        {
            ConsoleLogger.info(TAG, " mOperationDoneDialog exist");
            operationDoneDialog.show();

        }
    }

    /**
     * Builds a new dialog on each call and formats the device name s into the guide text. OK only
     * dismisses it, and the dismiss listener then opens MainActivity, so closing this dialog leads
     * back to the main screen.
     */
    void showLostConnectionDialog(String s)
    {
        CustomAlertDialog alertdialog = new CustomAlertDialog(this, 1);
        alertdialog.
                setTitleRes(R.string.lost_connection).setMessageText(String.format(getResources().getString(R.string.connection_lost_guide), new Object[] {
            s
        })).
                setLeftTextRes(R.string.ok).setLeftClickListener(new DismissClickListener(this, alertdialog));
        alertdialog.setOnDismissListener(new MainRedirectDismissListener(this));
        alertdialog.show();
    }

    /**
     * The null checks allow a call before either dialog was ever built; only a dialog that is
     * currently showing gets dismissed.
     */
    void dismissDialogs()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (operationDoneDialog != null && operationDoneDialog.isShowing())
            operationDoneDialog.dismiss();
    }

    /**
     * The toast uses the application context, so it is not tied to this activity. MainActivity
     * then opens with the same flags as the other redirects in this package.
     */
    protected void showConnectFailAndGoMain(String s)
    {
        Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.bt_connect_fail_select_device), new Object[0]), 1).
            show();
        Intent intent = new Intent(getApplicationContext(), com.samsung.samsungband.controller.MainActivity.class);
        intent.setFlags(0x24000000);
        startActivity(intent);
    }

    /**
     * Same toast and redirect as showConnectFailAndGoMain, but here the activity is started before
     * the toast is shown.
     */
    protected void goMainAfterConnectFail()
    {
        Intent intent = new Intent(getApplicationContext(), com.samsung.samsungband.controller.MainActivity.class);
        intent.setFlags(0x24000000);
        startActivity(intent);
        Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.bt_connect_fail_select_device), new Object[0]), 1).
            show();
    }

    /**
     * These two receivers stay registered until onDestroy, so they still get broadcasts while the
     * activity is paused.
     */
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentfilter.addAction("com.samsung.samsungband.intent.action.SET_POWER_OFF");
        registerReceiver(connectionReceiver, intentfilter);
        intentfilter = new IntentFilter();
        intentfilter.addAction("com.intent.action.OPERATING_ACTION");
        registerReceiver(operationReceiver, intentfilter);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(connectionReceiver);
        unregisterReceiver(operationReceiver);
    }

    /**
     * The key is routed by the connected source. With "Mobile" and no paired device, the phone
     * stream is stepped and its new level stored via setMobileVolume. Otherwise a volume command
     * is sent to the device. With no connected source the key does nothing. The method returns
     * true for every key, including those handed to super.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        switch (i)
        {
        case 24:
        {
            String s = InitApplication.getConnectedSource();
            if (s != null)
                if (s.equals("Mobile"))
                {
                    DeviceInfo deviceinfo = InitApplication.getDevice();
                    if (deviceinfo == null || !deviceinfo.paired)
                    {
                        // The level is read back from the audio manager after the step rather than
                        // computed, so the stored value is whatever the stream ended at.
                        AppTools.getAudioManager().adjustStreamVolume(3, 1, 8);
                        InitApplication.setMobileVolume(AppTools.getAudioManager().getStreamVolume(3));
                    } else
                    {
                        SendCommandManager.send(CommandType.VOLUME_UP);
                    }
                } else
                {
                    SendCommandManager.send(CommandType.VOLUME_UP);
                }
            break;
        }
        case 25:
        {
            String s1 = InitApplication.getConnectedSource();
            if (s1 != null)
                if (s1.equals("Mobile"))
                {
                    DeviceInfo deviceinfo1 = InitApplication.getDevice();
                    if (deviceinfo1 == null || !deviceinfo1.paired)
                    {
                        AppTools.getAudioManager().adjustStreamVolume(3, -1, 8);
                        InitApplication.setMobileVolume(AppTools.getAudioManager().getStreamVolume(3));
                    } else
                    {
                        SendCommandManager.send(CommandType.VOLUME_DOWN);
                    }
                } else
                {
                    SendCommandManager.send(CommandType.VOLUME_DOWN);
                }
            break;
        }
        default:
        {
            super.onKeyDown(i, keyevent);
            break;
        }
        }
        return true;
    }

    /**
     * Pairs with onResume, so the lost-connection receiver listens only while this activity is
     * resumed.
     */
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(showDialogReceiver);
    }

    protected void onResume()
    {
        super.onResume();
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.samsung.samsungband.intent.action.SHOW_LOST_CONNECT_DIALOG_ACTION");
        registerReceiver(showDialogReceiver, intentfilter);
    }


}
