/*
 * Runs while a tuner frequency-down press is held. With long tuning supported, it sends one
 * long-tune command and stops; otherwise it sends a short step and posts itself again every 100 ms
 * until the listener removes it.
 */
package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;

class FrequencyDownRepeater
  implements Runnable
{
  final FrequencyDownTouchListener touchListener;

  FrequencyDownRepeater(FrequencyDownTouchListener l)
  {
    this.touchListener = l;
  }

  @Override
  public void run()
  {
    if (InitApplication.isLongTuneSupported())
      SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_LONG);
    else {
      SendCommandManager.send(CommandType.TUNING_FREQ_DOWN_SHORT);
      // It uses the listener's handler, which the listener nulls on release, so the chain ends
      // there.
      this.touchListener.handler.postDelayed(this, 100L);
    }
  }
}
