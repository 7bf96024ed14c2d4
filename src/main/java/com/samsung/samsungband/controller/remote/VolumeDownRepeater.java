package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

/**
 * Sends volume-down and posts itself again every 100 ms on the listener's handler until the
 * listener removes it on release.
 */
class VolumeDownRepeater
  implements Runnable
{
  final VolumeDownTouchListener touchListener;

  VolumeDownRepeater(VolumeDownTouchListener l)
  {
    this.touchListener = l;
  }

  @Override
  public void run()
  {
    SendCommandManager.send(CommandType.VOLUME_DOWN);
    this.touchListener.handler.postDelayed(this, 100L);
  }
}
