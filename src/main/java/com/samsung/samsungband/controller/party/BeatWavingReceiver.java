/*
 * Listens for the current beat-waving mode reported by broadcast and turns the owning fragment's
 * mode wheel to it with animation.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

class BeatWavingReceiver extends BroadcastReceiver {

  final BeatStardustFragment beatFragment;

  BeatWavingReceiver(BeatStardustFragment fragment) {
    this.beatFragment = fragment;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    ConsoleLogger.info("BeatStardustFragment", "received broadcast action is:"+action);
    if("com.intent.action.CURRENT_BEAT_WAVING_ACTION".equals(action)){
      int beat_waving_mode = intent.getIntExtra("Beat_waving_mode", -1);
      ConsoleLogger.info("BeatStardustFragment", "beat waving mode is:" + beat_waving_mode);
      // A missing extra gives -1 and is dropped, as is any mode above 25. Tips are switched off
      // before the wheel moves.
      if (beat_waving_mode >= 0 && beat_waving_mode <=25) {

        beatFragment.showTips = false;
        beatFragment.modeWheel.setCurrentItem(beat_waving_mode, true);
      }
    }
  }
};
