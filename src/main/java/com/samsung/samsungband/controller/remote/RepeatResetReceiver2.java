/*
 * Restores the repeat button's normal icon and text colour when the reset-repeat broadcast
 * arrives; other actions are only logged. The fragment registers it in onCreate and unregisters it
 * in onDestroy, so unlike the state receiver it also runs while the fragment is stopped.
 */
package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

class RepeatResetReceiver2 extends BroadcastReceiver {
    final SatRemoteFragment fragment;

    RepeatResetReceiver2(SatRemoteFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        ConsoleLogger.info("SATRemoteActivity", "action==" + action);
        if ("com.intent.action.RESET_REMOTE_REPEAT_BUTTON_ACTION".equals(action)) {
            fragment.repeatImage
                    .setImageResource(R.drawable.sat_btn_remote_repeat);
            fragment.repeatText.setTextColor(fragment.getResources().getColorStateList(
                    R.drawable.sat_remote_btn_text_color));
        }
    }
}
