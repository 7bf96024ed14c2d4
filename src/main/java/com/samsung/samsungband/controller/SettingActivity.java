/*
 * Settings screen that shows the connected device's options as switches and sends remote commands
 * when they change. The constructor creates the two broadcast receivers and the handler. onCreate
 * builds the layout; onStart registers the receivers and queries the device's power and giga
 * modes; onResume hands the handler to BluetoothConnection and BluetoothAudioOperator and reloads
 * the tips switch; onStop unregisters the receivers. The layout shows a connected or a
 * disconnected variant and is switched again when BTConnectActivity returns.
 */
package com.samsung.samsungband.controller;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.samsungband.R;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.view.OnTitleSwitchChangedListener;
import com.samsung.samsungband.view.TitleInfoSwitch;

public class SettingActivity extends ConnectBaseActivity implements OnTitleSwitchChangedListener {

    static final String TAG = SettingActivity.class.getSimpleName();

    TitleInfoSwitch gigaSoundSwitch;
    TitleInfoSwitch powerOnSwitch;
    private TitleInfoSwitch vibrateSwitch;
    private TitleInfoSwitch tipsSwitch;

    private Button connectDeviceButton;
    private Button openSourceLicenseButton;
    private ImageButton homeButton;
    private View buyerCodeDivider;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Last giga state recorded; onChanged sends GIGA_TOGGLE only when a switch event differs from
     * it, so repeated events with the same value send nothing.
     */
    boolean gigaToggleOn;
    /**
     * Same role for the power-on switch: false to true sends BLUETOOTH_POWER_ON, true to false
     * sends BLUETOOTH_POWER_OFF, and an unchanged value sends nothing.
     */
    boolean powerOn;
    private final boolean lockedFlag = false;

    /**
     * Field initializers run before the constructor body, so this listener exists when initLayout
     * attaches it to the connect, license and home buttons and to the title text.
     */
    private View.OnClickListener clickListener = new SettingClickListener(SettingActivity.this);

    public SettingActivity() {
        super();
        this.gigaToggleOn = false;
        this.powerOn = false;
        // The receivers and handler are created once per activity instance; onStart and onStop
        // register and unregister the same receiver objects each time.
        this.connectionReceiver2 = new SettingBroadcastReceiver(this);
        this.audioReceiver = new SettingStateReceiver(this);
        this.updateHandler = new SettingHandler(this);
    }

    /**
     * Inflates the screen, wires each button and switch, then picks the connected or disconnected
     * layout from InitApplication's device; if the package lookup fails, the version label keeps
     * the text set by the layout.
     */
    private void initLayout() {
        this.setContentView(R.layout.activity_settings);
        ((TextView) this.findViewById(R.id.title)).setText(this.getResources().getString(R.string.action_settings));
        this.connectDeviceButton = (Button) this.findViewById(R.id.setting_btn_connect_device);
        this.connectDeviceButton.setOnClickListener(this.clickListener);
        this.openSourceLicenseButton = (Button) this.findViewById(R.id.setting_open_source_license);
        this.openSourceLicenseButton.setOnClickListener(this.clickListener);
        gigaSoundSwitch = (TitleInfoSwitch) this.findViewById(R.id.switch_giga_sound);
        gigaSoundSwitch.setCheckChangeListener(this);
        powerOnSwitch = (TitleInfoSwitch) this.findViewById(R.id.switch_bt_power_on);
        powerOnSwitch.setCheckChangeListener(this);
        this.homeButton = (ImageButton) this.findViewById(R.id.btn_home);
        this.homeButton.setOnClickListener(this.clickListener);
        ((TextView) this.findViewById(R.id.title)).setOnClickListener(this.clickListener);
        this.vibrateSwitch = (TitleInfoSwitch) this.findViewById(R.id.switch_vibrate);
        this.vibrateSwitch.setCheckChangeListener(this);
        // Vibrate starts hidden. Only showConnectedLayout can reveal it, and only for the
        // version checks there.
        this.vibrateSwitch.setVisibility(View.GONE);
        this.tipsSwitch = (TitleInfoSwitch) this.findViewById(R.id.switch_tips);
        this.tipsSwitch.setCheckChangeListener(this);
        final DeviceInfo initAppDevice = InitApplication.getDevice();
        // The divider is hidden only by showDisconnectedLayout; the connected layout leaves it as
        // the layout file set it.
        this.buyerCodeDivider = this.findViewById(R.id.buyer_code_divider);
        // A null device and a device not marked connected both give the disconnected layout; only
        // a connected device's name reaches the connect button.
        if (initAppDevice == null || !initAppDevice.connected) {
            this.showDisconnectedLayout();
        } else {
            this.showConnectedLayout(initAppDevice.device.getName());
        }
        try {
            final String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            ((TextView) this.findViewById(R.id.version_info)).setText(versionName);
        } catch (PackageManager.NameNotFoundException ex) {
        }
    }

    private BroadcastReceiver connectionReceiver2;
    private BroadcastReceiver audioReceiver;

    /**
     * Connected layout: the connect button shows the device name. A sound bar hides both giga and
     * vibrate. Either version check shows both and loads vibrate from the haptic setting.
     * Otherwise only giga is shown. The power-on switch is visible in every case.
     */
    final void showConnectedLayout(final String text) {
        this.connectDeviceButton.setText(text);
        if (InitApplication.isSoundBar()) {
            this.gigaSoundSwitch.setVisibility(View.GONE);
            this.vibrateSwitch.setVisibility(View.GONE);
        } else if (InitApplication.isVersionAtLeast224() || InitApplication.isVersionAtLeast197()) {
            this.gigaSoundSwitch.setVisibility(View.VISIBLE);
            this.vibrateSwitch.setVisibility(View.VISIBLE);
            this.vibrateSwitch.setChecked(InitApplication.isHapticEnabled());
        } else {
            this.gigaSoundSwitch.setVisibility(View.VISIBLE);
            this.vibrateSwitch.setVisibility(View.GONE);
        }
        this.powerOnSwitch.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every device option and the divider; the tips switch and the connect button stay
     * visible.
     */
    final void showDisconnectedLayout() {
        this.connectDeviceButton.setText(R.string.connect_device);
        this.vibrateSwitch.setVisibility(View.GONE);
        this.gigaSoundSwitch.setVisibility(View.GONE);
        this.powerOnSwitch.setVisibility(View.GONE);
        this.buyerCodeDivider.setVisibility(View.GONE);
    }

    @Override
    public void onChanged(final TitleInfoSwitch titleInfoSwitch, final boolean checked) {
        // Giga and power send commands only on a real change against their stored flags; vibrate
        // and tips are saved to the settings preferences and send no command.
        switch (titleInfoSwitch.getId()) {
            case R.id.switch_giga_sound: {
                if (this.gigaToggleOn != checked) {
                    this.gigaToggleOn = checked;
                    // GIGA_TOGGLE is sent without the new value; only gigaToggleOn records which
                    // state the switch shows.
                    SendCommandManager.send(CommandType.GIGA_TOGGLE);
                }
                break;
            }
            case R.id.switch_bt_power_on: {
                if (this.powerOn != checked) {
                    this.powerOn = checked;
                    if (checked) {
                        SendCommandManager.send(CommandType.BLUETOOTH_POWER_ON);
                    } else {
                        SendCommandManager.send(CommandType.BLUETOOTH_POWER_OFF);
                    }
                }
                break;
            }
            case R.id.switch_vibrate: {
                ConsoleLogger.info(SettingActivity.TAG, "Vibrate check changed :" + checked);
                // commit writes to storage synchronously before returning.
                InitApplication.getSettingsPrefs().edit().putBoolean("vibrateOn", checked).commit();
                break;
            }
            case R.id.switch_tips: {
                // This is the same guideOn key that GuideToggleClickListener clears from the main
                // screen.
                InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", checked).commit();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        ConsoleLogger.debug(SettingActivity.TAG, "onActivityResult " + resultCode);
        // For request 0, a resultCode of -1 (Activity.RESULT_OK) opens BTConnectActivity as
        // request 1, with this class name in the "from" extra; any other code shows a toast.
        // Request 1 redraws the layout from the device state.
        switch (requestCode) {
            case 0: {
                if (resultCode == -1) {
                    final Intent intent2 = new Intent(this, BTConnectActivity.class);
                    intent2.putExtra("from", SettingActivity.class.getSimpleName());
                    this.startActivityForResult(intent2, 1);
                    break;
                }
                ConsoleLogger.debug(SettingActivity.TAG, "BT not enabled");
                Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                break;
            }
            case 1: {
                final DeviceInfo device = InitApplication.getDevice();
                // RESULT_OK with a connected device shows the connected layout, and
                // RESULT_CANCELED (0) with a disconnected device shows the disconnected one; any
                // other combination, or a null device, leaves the layout unchanged.
                if (resultCode == -1 && device != null && device.connected) {
                    this.showConnectedLayout(device.device.getName());
                } else if (resultCode == 0 && device != null && !device.connected) {
                    this.showDisconnectedLayout();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        ConsoleLogger.info(SettingActivity.TAG, "onCreate() is called.");
        super.onCreate(bundle);
        // getDefaultAdapter returns null on hardware without Bluetooth; the value is only stored
        // here.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.initLayout();
    }

    @Override
    public void onResume() {
        ConsoleLogger.info(SettingActivity.TAG, "onResume");
        super.onResume();
        BluetoothConnection.getInstance().setHandler(updateHandler);
        BluetoothAudioOperator.getInstance().setHandler(updateHandler);
        // A missing guideOn defaults to true, so tips start enabled; it is reread on each resume,
        // so a change made on another screen shows up on return.
        final boolean guideOn = InitApplication.getSettingsPrefs().getBoolean("guideOn", true);
        this.tipsSwitch.setChecked(guideOn);
    }
    private final Handler updateHandler;

    @Override
    public void onStart() {
        ConsoleLogger.info(SettingActivity.TAG, "onStart");
        super.onStart();
        // Registration in onStart pairs with unregistration in onStop, so these broadcasts are
        // handled only while the screen is visible.
        final IntentFilter intentFilter = new IntentFilter("com.intent.action.CURRENT_AUDIO_EFFECT_ACTION");
        intentFilter.addAction("com.intent.action.SWITCH_SOURCE_ACTION");
        intentFilter.addAction("com.samsung.samsungband.intent.action.CUR_BTPOWER_MODE_ACTION");
        this.registerReceiver(this.audioReceiver, intentFilter);
        final IntentFilter intentFilter2 = new IntentFilter("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter2.addAction("android.bluetooth.device.action.BOND_STATE_CHANGED");
        intentFilter2.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        intentFilter2.addAction("com.samsung.samsungband.intent.action.SET_POWER_OFF");
        this.registerReceiver(this.connectionReceiver2, intentFilter2);
        // The current audio mode request is sent only for a mini compo. The power and giga
        // mode queries follow the registration, so their replies arrive while the receivers are
        // live.
        if (InitApplication.isMiniCompo()) {
            SendCommandManager.send(CommandType.AUDIO_CURRENT_MODE, Integer.valueOf(2));
        }
        SendCommandManager.send(CommandType.REQUEST_CURRENT_BT_POWER_MODE);
        SendCommandManager.send(CommandType.CURRENT_GIGA_MODE);
    }

    @Override
    public void onStop() {
        ConsoleLogger.info(SettingActivity.TAG, "onStop");
        super.onStop();
        // Both receivers must have been registered in onStart; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        this.unregisterReceiver(this.audioReceiver);
        this.unregisterReceiver(this.connectionReceiver2);
    }
}
