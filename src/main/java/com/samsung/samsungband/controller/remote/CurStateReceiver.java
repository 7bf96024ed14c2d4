/*
 * Updates the remote screen's mute and repeat buttons from state broadcasts. The fragment
 * registers it in onStart and unregisters it in onStop, so updates only land while the screen is
 * started, and it writes straight into the fragment's package-private views and repeatManager.
 */
package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class CurStateReceiver extends BroadcastReceiver {

    final SatRemoteFragment fragment;

    CurStateReceiver(SatRemoteFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConsoleLogger.info("SATRemoteActivity", "onReceive action : " + action);
        if ("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION".equals(action)) {
            // A missing extra yields -1; only 0 (normal look) and 1 (highlighted look) change the
            // views, and any other value leaves them as they were.
            int curMuteModeType = intent.getIntExtra(
                    "CurMuteMode", -1);
            if (curMuteModeType == 0) {
                fragment.muteImage.setImageResource(R.drawable.sat_btn_remote_mute);
                fragment.muteText.setTextColor(fragment.getResources().getColorStateList(
                        R.drawable.sat_remote_btn_text_color));
            } else if (curMuteModeType == 1) {
                fragment.muteImage
                        .setImageResource(R.drawable.sound_ic_square_mute_pre);
                fragment.muteText.setTextColor(fragment.getResources().getColor(
                        R.drawable.sound_remote_text_press));
            }
        } else if ("com.samsung.samsungband.intent.action.CUR_REPEAT_TYPE_ACTION".equals(action) ||
                "com.intent.action.NOW_PLAYING_MODE_ACTION".equals(action)) {
            int curRepeatStateType = intent.getIntExtra("RepeatType", 0);

            // A missing extra yields 0. The raw number goes into repeatManager first and is read
            // back as a string, so the look follows that mapping: only "Off" restores the normal
            // button, and every other value highlights it.
            fragment.repeatManager.setRepeatType(curRepeatStateType);
            if(fragment.repeatManager.getRepeatType().equals("Off")) {
                fragment.repeatImage.setImageResource(R.drawable.sat_btn_remote_repeat);
                fragment.repeatText.setTextColor(fragment.getResources().getColorStateList(
                        R.drawable.sat_remote_btn_text_color));
            } else {
                fragment.repeatImage.setImageResource(R.drawable.sound_ic_square_repeat_pre);
                fragment.repeatText.setTextColor(fragment.getResources().getColor(
                        R.drawable.sound_remote_text_press));
            }
        }
    }
}
