package com.samsung.samsungband.controller.remote;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.ResourceIds;
import com.samsung.samsungband.controller.io.SendCommandManager;

/**
 * Sends volume-up on press, shows the pressed volume artwork and, after 500 ms of holding, starts
 * VolumeUpRepeater. Holding for one second sends the first command plus repeats at 500 through
 * 1000 ms, seven in all. Release or cancel restores the artwork and stops the repeat.
 */
class VolumeUpTouchListener
  implements View.OnTouchListener
{
  Handler handler;
  Runnable repeater;
  private final ImageButton button;
  final RemoteFragment activity;

  VolumeUpTouchListener(RemoteFragment a, ImageButton b)
  {
    this.activity = a;
    this.button = b;
    this.repeater = new VolumeUpRepeater(this);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event)
  {
    int id = v.getId();
    switch (event.getAction())
    {
    case MotionEvent.ACTION_DOWN:
      SendCommandManager.send(ResourceIds.of(id));
      this.activity.volumeLayout.setBackgroundResource(R.drawable.remote_btn_volume_pre_pls);
      this.button.setBackgroundResource(R.drawable.remote_ic_volume_pls_pre);
      // A repeat is already armed; the press still sends and redraws but posts nothing new.
      if (this.handler != null) return true;
      this.handler = new Handler();
      this.handler.postDelayed(this.repeater, 500L);
      break;
    case MotionEvent.ACTION_UP:
    case MotionEvent.ACTION_CANCEL:
      // The artwork is restored before the handler check, so it resets even when no repeat is
      // pending.
      this.activity.volumeLayout.setBackgroundResource(R.drawable.remote_btn_volume_nor);
      this.button.setBackgroundResource(R.drawable.remote_ic_volume_pls_nor);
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
