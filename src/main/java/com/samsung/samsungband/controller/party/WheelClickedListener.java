/*
 * Makes a click on a beat-waving wheel item animate the fragment's mode wheel to that item and
 * logs the clicked index. The clicked index is used directly as the new current item.
 */
package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.view.widget.WheelClickListener;
import com.samsung.samsungband.view.widget.WheelView;

class WheelClickedListener implements WheelClickListener {

  final BeatStardustFragment beatFragment;

  WheelClickedListener(BeatStardustFragment fragment) {
    this.beatFragment = fragment;
  }

  @Override
  public void onItemClicked(WheelView wheel, int itemIndex) {
    ConsoleLogger.debug("BeatStardustFragment", "clickedListener, beatWaving index = " + itemIndex);
    beatFragment.modeWheel.setCurrentItem(itemIndex, true);
  }
};
