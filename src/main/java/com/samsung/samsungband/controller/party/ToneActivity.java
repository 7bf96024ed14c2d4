package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.BaseSourceActivity;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.OnValueChangedListener;
import com.samsung.samsungband.view.ToneView;

/**
 * an activity for Tone setting, display EQ bands values.
 */
public class ToneActivity extends BaseSourceActivity implements OnValueChangedListener {
    /**
     * for system log print output.
     */
    private final String tag4 = "ToneActivity";
    /**
     * EQ band count.
     */
    private final int bandCount = 7;
    /**
     * screen ratio that selects the flat layout.
     */
    private final double flatLevel = 0.75;
    /**
     * use to store current EQ values.
     */
    int[] toneValues;
    /**
     * broadcast receiver for listening global event.
     */
    private BroadcastReceiver receiver = new ToneValueReceiver(this);
    /**
     * tone band view.
     */
    ToneView toneView;
    /**
     * a button used to reset the tone values.
     */
    Button resetButton;

    /**
     * binds the tone view and the reset button.
     */
    private void showOperationDoneDialog() {
        toneView = (ToneView) findViewById(R.id.tone_view);
        toneView.setProgressUpdateListener(this);
        resetButton = (Button) findViewById(R.id.btn_reset);
        // Reset starts disabled. onValueChanged re-enables it when a band moves.
        resetButton.setEnabled(false);
    }

    @Override
    protected void initLayout() {
        // Same rule as in EqActivity: only a ratio within 1e-7 of 0.75 selects the flat layout.
        if (Math.abs(InitApplication.getScreenRatio() - flatLevel) < 1e-07) {
            setContentView(R.layout.activity_tone_flat);
        } else {
            setContentView(R.layout.activity_tone);
        }
    }

    @Override
    public void onValueChanged(final int thumbId, final float value) {
        int progress = Math.round(value);
        ConsoleLogger.info(tag4, "progress value is: " + progress);
        // Bands are 0..6. As in EqActivity, a repeat of the stored rounded value sends nothing.
        if (thumbId >= 0 && thumbId < bandCount) {
            if (toneValues[thumbId] != progress) {
                int[] newValue = new int[2];
                newValue[0] = thumbId;
                newValue[1] = progress;
                toneValues[thumbId] = progress;
                SendCommandManager.send(CommandType.DSP_EQ_CHANGED, new Object[]{newValue});
                resetButton.setEnabled(true);
            }
        }
    }

    /**
     * give button click actions.
     * @param pView the current view.
     */
    public void onBtnClick(final View pView) {
        switch (pView.getId()) {
            case R.id.btn_reset:
                resetButton.setEnabled(false);
                SendCommandManager.send(CommandType.RESET_EQ_VALUE);
                break;
            case R.id.btn_home:
                finish();
                break;
            case R.id.tone_title:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Allocated before the tone view gets this listener, since onValueChanged indexes it.
        toneValues = new int[bandCount];
        showOperationDoneDialog();
        IntentFilter filter = new IntentFilter("com.intent.action.CURRENT_TONE_EQ_VALUE");
        registerReceiver(receiver, filter);
        // Sent after the receiver is registered, so the broadcast carrying the current tone values
        // is not missed.
        SendCommandManager.send(CommandType.CURRENT_MODE_TONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toneView.recycleThumb();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
