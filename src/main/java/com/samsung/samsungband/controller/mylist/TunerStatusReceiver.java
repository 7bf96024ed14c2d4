/*
 * Keeps the tuner fragment in step with device broadcasts, choosing a branch by action string.
 * Each branch copies extras into the owner's fields, such as curFreq, isAm, mode, isChannelMode
 * and the preset arrays, refreshes the matching views and mirrors some values into
 * InitApplication. Some branches also send follow-up requests. Switching to the tuner asks for the
 * full status and presets until a status report has arrived, while a status report in preset mode
 * and any mode change ask for the current frequency. Actions that are not listed are only logged.
 */
package com.samsung.samsungband.controller.mylist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.artwork.AppTools;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;

import java.util.ArrayList;

/**
 * Handles the tuner status broadcasts.
 */
class TunerStatusReceiver extends BroadcastReceiver
{
    final TunerFragment owner;

    TunerStatusReceiver(TunerFragment outer)
    {
        owner = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        String action = intent.getAction();
        ConsoleLogger.info(TunerFragment.TAG, "received broadcast, get action:" + action);

        if ("com.intent.action.SWITCH_SOURCE_ACTION".equals(action))
        {
            int sourceInt = intent.getIntExtra("sourceType", -1);
            String sourceString = AppTools.getInputSourceName(sourceInt);
            // Switch reports for any source other than "Tuner" end here and leave the tuner state
            // untouched.
            if (sourceString == null || !sourceString.equals("Tuner"))
            {
                return;
            }

            boolean isAM = intent.getBooleanExtra("sourceExtra", false);
            // setAmMode runs only when the band really changes, so repeated switch reports for the
            // same band skip it; here it gets false, while the status branch passes true.
            if (owner.isAm != isAM)
            {
                owner.isAm = isAM;
                InitApplication.setDisplayWheel(owner.isAm);
                owner.setAmMode(owner.isAm, false);
            }

            // mREQuestTunerAllStatus_Received stays 0 until the first CURRENT_TUNER_STATUS broadcast sets it to 1.
            // Until then, every switch to the tuner asks again for the full status and the
            // presets.
            if (owner.mREQuestTunerAllStatus_Received == 0)
            {
                SendCommandManager.send(CommandType.REQUEST_TUNER_ALL_STATUS);
                owner.requestPreset();
                ConsoleLogger.info(TunerFragment.TAG,
                    "SWITCH_SOURCE_ACTION mREQuestTunerAllStatus_Received:" + owner.mREQuestTunerAllStatus_Received);

            }
        }
        else if ("com.intent.action.CURRENT_TUNER_STATUS".equals(action))
        {
            // Missing extras fall back to frequency 1, isAm false, mode 0 and isManual 0, which
            // maps to channel mode.
            owner.curFreq = intent.getIntExtra("CurFreq", 1);

            owner.isAm = intent.getIntExtra("isFM", 0) == 1 ? true : false;
            owner.mode = intent.getIntExtra("isMono", 0);
            int isManual = intent.getIntExtra("isManual", 0);
            owner.isChannelMode = isManual == 0 ? true : false;

            ConsoleLogger.debug(TunerFragment.TAG, "CURRENT_TUNER_STATUS_ACTION :: mCurFreq= "
                + owner.curFreq + ", mIsAm=" + owner.isAm + ", mIsST_Flag=" + owner.mode + ", mIsManual="
                + owner.isChannelMode);

            // Setting the flag here stops later source switches from requesting the full status
            // and presets again.
            owner.mREQuestTunerAllStatus_Received = 1;
            ConsoleLogger.info(TunerFragment.TAG, "CURRENT_TUNER_STATUS_ACTION mREQuestTunerAllStatus_Received:" + owner.mREQuestTunerAllStatus_Received);

            // In preset mode a request for the current frequency is also sent; the
            // CURRENT_FREQ_ACTION branch below reads both the frequency and the preset index.
            if (!owner.isChannelMode)
            {
                SendCommandManager.send(CommandType.REQ_CUR_FREQ);
            }

            // Mode values other than 0 and 1 leave the mono/stereo label as it was.
            if (owner.mode == 0)
            {
                owner.monoStereoText.setText(R.string.tuner_mono);
            }
            else if (owner.mode == 1)
            {
                owner.monoStereoText.setText(R.string.tuner_stereo);
            }

            owner.setAmMode(owner.isAm, true);
            TunerFragment.accessUpdateModeUi(owner, owner.isChannelMode);

            owner.refreshFrequencyDisplay();
            InitApplication.setDisplayWheel(owner.isAm);

            InitApplication.setCurrentFreq(owner.curFreq);
            InitApplication.setModeEnabled(owner.isChannelMode);
        }
        else if ("com.intent.action.CURRENT_FREQ_ACTION".equals(action))
        {
            owner.curFreq = intent.getIntExtra("CurrentFreq", 1);
            owner.savedPosition = intent.getIntExtra("PresetIndex", 0);

            // A PresetIndex of 0 leaves presetIndex unchanged; otherwise it is stored 0-based, so
            // 3 becomes 2, and WheelTouchListener adds 1 back when it sends MOVE_TO_FREQ in preset
            // mode.
            if (owner.savedPosition > 0)
                owner.presetIndex = owner.savedPosition - 1;

            ConsoleLogger.debug(TunerFragment.TAG, "mCurFreq: " + owner.curFreq + ", PresetIndex: "
                + owner.savedPosition);

            owner.refreshFrequencyDisplay();
            InitApplication.setDisplayWheel(owner.isAm);
            InitApplication.setCurrentFreq(owner.curFreq);
        }
        else if ("com.intent.action.CURRENT_MO_ST_ACTION".equals(action))
        {
            owner.mode = intent.getIntExtra("CurrentMOST", 1);

            // The mode is stored even when the label is null; only the text update is skipped.
            if (owner.monoStereoText != null)
            {
                ConsoleLogger.debug(TunerFragment.TAG, "CurrentMOST: " + owner.mode);

                if (owner.mode == 0)
                {
                    owner.monoStereoText.setText(R.string.tuner_mono);
                }
                else if (owner.mode == 1)
                {
                    owner.monoStereoText.setText(R.string.tuner_stereo);
                }
            }
        }
        else if ("com.intent.action.CURRENT_TUNER_MODE_MANUAL_PRESET_ACTION".equals(action))
        {
            int tunerMode = intent.getIntExtra("TunerMode", 0);
            // TunerMode 0 means channel mode and any other value means preset mode; every mode
            // change also requests the current frequency.
            owner.isChannelMode = tunerMode == 0 ? true : false;
            ConsoleLogger.debug(TunerFragment.TAG, "mIsManual mode:" + tunerMode);
            SendCommandManager.send(CommandType.REQ_CUR_FREQ);
            TunerFragment.accessUpdateModeUi(owner, owner.isChannelMode);
            InitApplication.setModeEnabled(owner.isChannelMode);
        }
        else if ("com.intent.action.PRESET_FREQ_ACTION".equals(action))
        {
            int[] receivedFreqs = intent.getIntArrayExtra("PresetFreq");
            // Without a PresetFreq array the broadcast is ignored and the old preset data stays.
            if (receivedFreqs == null)
            {
                return;
            }
            // The raw array is kept in tempFreqs, so AddPresetConfirmListener can change one slot
            // and send the whole array back.
            owner.tempFreqs = receivedFreqs;
            if (owner.presetFreqs != null)
                owner.presetFreqs.clear();
            // The old list is cleared and then replaced with a new one, so anything still holding
            // the old list sees it empty.
            owner.presetFreqs = new ArrayList<Integer>();

            ConsoleLogger.info(TunerFragment.TAG, "mFreqArray.length = " + owner.tempFreqs.length);

            for (int i = 0; i < owner.tempFreqs.length; i++)
            {
                owner.presetFreqs.add(owner.tempFreqs[i]);
            }

            if (owner.presetList != null)
                owner.presetList.clear();

            // Only as many rows as both arrays allow are labelled: if presetNames held 15 entries
            // and 20 frequencies arrived, 15 rows are built, while presetFreqs still gets all 20.
            int presetCount = Math.min(owner.tempFreqs.length, owner.presetNames.length);
            for (int i = 0; i < presetCount; i++)
            {
                owner.presetNames[i] = Integer.toString(owner.tempFreqs[i]);
            }
            for (int i = 0; i < presetCount; i++)
            {
                String freqString = "";

                // FM values are divided by 100 before formatting, so 9810 becomes 98.1f, and the
                // row is "1. " plus the formatted text and unit; AM rows use the raw integer
                // string from presetNames.
                if (!owner.isAm)
                {
                    freqString =
                        TunerFragment.freqFormat.format((float) owner.tempFreqs[i] / 100.0f);
                    freqString += owner.freqUnit;

                    String buffer = (i + 1) + ". " + freqString;

                    owner.presetList.add(owner.presetList.size(), buffer);

                }
                else
                {
                    String buffer = (i + 1) + ". " + owner.presetNames[i] + owner.freqUnit;

                    owner.presetList.add(owner.presetList.size(), buffer);
                }
            }
            // The adapter and the preset popup are refreshed only if they already exist.
            if (owner.presetListAdapter != null)
                owner.presetListAdapter.notifyDataSetChanged();
            if (owner.presetPopup != null)
                owner.notifyPresetChanged();
        }
        else if ("com.intent.action.TUNER_FREQ_TUNING_ACTION".equals(action))
        {
            int isLong = intent.getIntExtra("FreqLong", 0);
            // Only FreqLong 1 shows the scanning state; other values do nothing.
            if (isLong == 1)
            {
                owner.showScanning();
            }
        }
    }
}
