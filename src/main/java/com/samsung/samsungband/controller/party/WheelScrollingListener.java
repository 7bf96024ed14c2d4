/*
 * Tracks scrolling of the beat-waving mode wheel; colorTipShown stays true from scroll start to
 * scroll end. When scrolling stops, the name shown at the current item is matched back to its
 * index in the fragment's mode names and sent as the selected mode. Then the adapter's cache is
 * cleared, since its item views depend on which item is current.
 */
package com.samsung.samsungband.controller.party;

import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.view.widget.WheelScrollListener;
import com.samsung.samsungband.view.widget.WheelView;

class WheelScrollingListener implements WheelScrollListener {

  final BeatStardustFragment beatFragment;

  WheelScrollingListener(BeatStardustFragment fragment) {
    this.beatFragment = fragment;
  }

  @Override
  public void onScrollingStarted(WheelView wheel) {      
    ConsoleLogger.info("BeatStardustFragment", "onScrollingStarted ");

    beatFragment.colorTipShown = true;
  }

  @Override
  public void onScrollingFinished(WheelView wheel) {
    ConsoleLogger.info("BeatStardustFragment", "onScrollingFinished ");

    beatFragment.colorTipShown = false;


    String beatWaving;
    // Falls back to an empty name when the adapter or wheel is absent or the current item has no
    // text.
    if(beatFragment.modeAdapter != null && beatFragment.modeWheel != null && beatFragment.modeAdapter.getItemText(beatFragment.modeWheel.getCurrentItem()) != null){
      beatWaving = beatFragment.modeAdapter.getItemText(beatFragment.modeWheel.getCurrentItem()).toString();
    }else{
      beatWaving = "";
    }
    int mode = -1;
    // The search returns the first match, so if two modes share a name, the lower index is sent.
    // When nothing matches, mode stays -1 and nothing is sent.
    for(int i=0; i<beatFragment.modeNames.size(); i++){
      if((beatFragment.modeNames.get(i)).equals(beatWaving)){
        mode = i;
        break;
      }
    }
    ConsoleLogger.debug("BeatStardustFragment", 
      "onScrollingFinished, beatWaving = " + beatWaving + ", index = " + mode);

    if (mode != -1) {
      SendCommandManager.send(CommandType.BEATWAVING_SELECT_MODE, mode);
    } else {
      ConsoleLogger.warning("BeatStardustFragment", "onScrollingFinished, error");
    }

    ConsoleLogger.info("BeatStardustFragment", "onChanged mAdpterWheelView.notifyDataInvalidatedEvent()");
    if(beatFragment.modeAdapter != null)
    {
      beatFragment.modeAdapter.clearCache();
    }

  }

};
