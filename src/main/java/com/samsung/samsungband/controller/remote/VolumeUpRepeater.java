package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

/**
 * Sends volume-up and posts itself again every 100 ms on the listener's handler until the listener
 * removes it on release.
 */
class VolumeUpRepeater
  implements Runnable
{
  final VolumeUpTouchListener touchListener;

  VolumeUpRepeater(VolumeUpTouchListener l)
  {
    this.touchListener = l;
  }

  @Override
  public void run()
  {
    SendCommandManager.send(CommandType.VOLUME_UP);
    this.touchListener.handler.postDelayed(this, 100L);
  }
}
