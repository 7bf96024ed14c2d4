package com.samsung.samsungband.controller.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

/**
 * Updates the mute and repeat buttons from device status broadcasts. Mute follows the CurMuteMode
 * extra. Repeat first stores the RepeatType extra in the fragment's source manager, then reads
 * back the mode name to pick the button look. A now-playing-mode broadcast is handled the same way
 * as a repeat-type one.
 */
class StatusBroadcastReceiver extends BroadcastReceiver
{
    final RemoteFragment activity;

    StatusBroadcastReceiver(RemoteFragment activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        ConsoleLogger.info("RemoteActivity", "onReceive action : " + action);
        if ("com.samsung.samsungband.intent.action.CUR_MUTE_MODE_ACTION".equals(action))
        {
            // A missing extra yields -1, which matches neither branch, so the mute button keeps
            // its current look.
            int status = intent.getIntExtra("CurMuteMode", -1);
            if (status == 0)
            {
                this.activity.muteImage.setImageResource(R.drawable.btn_remote_mute);
                this.activity.muteText.setTextColor(this.activity.getResources().getColorStateList(R.drawable.remote_btn_text_color));
            }
            else if (status == 1)
            {
                this.activity.muteImage.setImageResource(R.drawable.remote_ic_square_mute_pre);
                this.activity.muteText.setTextColor(this.activity.getResources().getColor(R.drawable.remote_btn_text_press));
            }
        }
        else if ("com.samsung.samsungband.intent.action.CUR_REPEAT_TYPE_ACTION".equals(action) || "com.intent.action.NOW_PLAYING_MODE_ACTION".equals(action))
        {
            // A missing RepeatType extra counts as 0.
            int type = intent.getIntExtra("RepeatType", 0);
            this.activity.sourceManager.setRepeatType(type);
            // Only the name "Off" shows the normal look; any other mode name shows the pressed
            // look.
            if (this.activity.sourceManager.getRepeatType().equals("Off"))
            {
                this.activity.repeatImage.setImageResource(R.drawable.btn_remote_repeat);
                this.activity.repeatText.setTextColor(this.activity.getResources().getColorStateList(R.drawable.remote_btn_text_color));
            }
            else
            {
                this.activity.repeatImage.setImageResource(R.drawable.remote_ic_square_repeat_pre);
                this.activity.repeatText.setTextColor(this.activity.getResources().getColor(R.drawable.remote_btn_text_press));
            }
        }
    }
}
