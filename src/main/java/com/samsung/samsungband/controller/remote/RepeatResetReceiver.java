package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Resets the fragment's repeat button to its off appearance when the reset-repeat broadcast
 * arrives.
 */
class RepeatResetReceiver extends BroadcastReceiver
{
    final RemoteFragment activity;

    RepeatResetReceiver(RemoteFragment a)
    {
        super();
        this.activity = a;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        ConsoleLogger.info("RemoteActivity", "action==" + action);
        // Every received action is logged, but only the reset action changes the UI.
        if ("com.intent.action.RESET_REMOTE_REPEAT_BUTTON_ACTION".equals(action))
        {
            this.activity.repeatImage.setImageResource(R.drawable.btn_remote_repeat);
            this.activity.repeatText.setTextColor(this.activity.getResources().getColorStateList(R.drawable.remote_btn_text_color));
        }
    }
}
