/*
 * Sends the mic-volume-down command on press and, after 500 ms of holding, starts
 * MicVolumeDownRepeater. Release or cancel removes it. Holding for 800 ms sends the first command
 * plus repeats at 500, 600, 700 and 800 ms.
 */
package com.samsung.samsungband.controller.remote;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.controller.io.SendCommandManager;

class MicVolumeDownTouchListener
  implements View.OnTouchListener
{
  Handler handler;
  Runnable repeater;
  final RemoteFragment activity;

  MicVolumeDownTouchListener(RemoteFragment a)
  {
    this.activity = a;
    this.repeater = new MicVolumeDownRepeater(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    int id = v.getId();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      SendCommandManager.send(ResourceIds.of(id));
      // A repeat is already armed, so nothing new is posted.
      if (this.handler != null) return true;
      this.handler = new Handler();
      this.handler.postDelayed(this.repeater, 500L);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // With no repeat pending, the release is consumed and nothing else changes.
      if (this.handler == null) return true;
      this.handler.removeCallbacks(this.repeater);
      this.handler = null;
      break;
    default:
      break;
    }
    return false;
  }
}
