package com.samsung.samsungband.controller.remote;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SendCommandManager;

/**
 * Runs while tuner-up is held. It sends a single long-tune command, or a short step every 100 ms
 * until release removes it.
 */
class FrequencyUpRepeater
  implements Runnable
{
  final FrequencyUpTouchListener touchListener;

  FrequencyUpRepeater(FrequencyUpTouchListener l)
  {
    this.touchListener = l;
  }

  @Override
  public void run()
  {
    if (InitApplication.isLongTuneSupported())
      SendCommandManager.send(CommandType.TUNING_FREQ_UP_LONG);
    else {
      SendCommandManager.send(CommandType.TUNING_FREQ_UP_SHORT);
      // Depends on the listener's handler still being set; removeCallbacks on release ends the
      // chain.
      this.touchListener.handler.postDelayed(this, 100L);
    }
  }
}
