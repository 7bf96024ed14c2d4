/*
 * Handles presses on the next/frequency-up button. On phone playback it skips to the next track.
 * On the tuner it sends a short step and arms FrequencyUpRepeater after 2000 ms with long tuning
 * or 500 ms without. For any other source it sends the command mapped from the view id. Release or
 * cancel removes any pending repeat.
 */
package com.samsung.samsungband.controller.remote;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;

class FrequencyUpTouchListener
  implements View.OnTouchListener
{
  private int viewId;
  Handler handler;
  Runnable repeater;
  final RemoteFragment activity;

  FrequencyUpTouchListener(RemoteFragment a)
  {
    this.activity = a;
    this.repeater = new FrequencyUpRepeater(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    this.viewId = v.getId();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      if (InitApplication.getConnectedSource().equals("Mobile")) {
        this.activity.player.playNext();
        break;
      }
      if (InitApplication.getConnectedSource().equals("Tuner")) {
        SendCommandManager.send(CommandType.TUNING_FREQ_UP_SHORT);
        if (this.handler == null) {
          this.handler = new Handler();
          if (InitApplication.isLongTuneSupported()) {
            this.handler.postDelayed(this.repeater, 2000L);
            break;
          }
          this.handler.postDelayed(this.repeater, 500L);
          break;
        }
        // A press while a repeat is already pending sends one step and consumes the event without
        // rescheduling.
        return true;
      }
      SendCommandManager.send(ResourceIds.of(this.viewId));
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      if (this.handler == null) return false;
      // The handler is nulled on release, which ends the repeater's self-posting chain.
      this.handler.removeCallbacks(this.repeater);
      this.handler = null;
      break;
    default:
      break;
    }
    return false;
  }
}
