/*
 * Sends mic-volume-down and posts itself again every 100 ms on the listener's handler while the
 * press lasts.
 */
package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

class MicVolumeDownRepeater
  implements Runnable
{
  final MicVolumeDownTouchListener touchListener;

  MicVolumeDownRepeater(MicVolumeDownTouchListener l)
  {
    this.touchListener = l;
  }

  @Override
  public void run()
  {
    SendCommandManager.send(CommandType.MIC_VOLUME_DOWN);
    this.touchListener.handler.postDelayed(this, 100L);
  }
}
