/*
 * Sends mic-volume-up and posts itself again every 100 ms on the listener's handler while the
 * press lasts.
 */
package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.io.SendCommandManager;

class MicVolumeUpRepeater
  implements Runnable
{
  final MicVolumeUpTouchListener touchListener;

  MicVolumeUpRepeater(MicVolumeUpTouchListener l)
  {
    this.touchListener = l;
  }

  @Override
  public void run()
  {
    SendCommandManager.send(CommandType.MIC_VOLUME_UP);
    this.touchListener.handler.postDelayed(this, 100L);
  }
}
