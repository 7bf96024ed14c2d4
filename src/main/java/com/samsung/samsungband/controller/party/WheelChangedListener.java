/*
 * Wheel-change listener for the beat-waving wheel that only logs the fragment's colorTipShown
 * flag, which is true while a scroll is in progress. It changes no state.
 */
package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.widget.WheelChangeListener;
import com.samsung.samsungband.view.widget.WheelView;

class WheelChangedListener implements WheelChangeListener {

  final BeatStardustFragment beatFragment;

  WheelChangedListener(BeatStardustFragment fragment) {
    this.beatFragment = fragment;
  }

  @Override
  public void onChanged(WheelView wheel, int oldValue, int newValue) {
    ConsoleLogger.info("BeatStardustFragment", "onChanged wheelScrolled==" + beatFragment.colorTipShown);
  }
};
