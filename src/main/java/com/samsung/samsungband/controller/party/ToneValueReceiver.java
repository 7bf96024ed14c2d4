/*
 * Applies tone equalizer band values from broadcasts to the tone activity. For each valid band, it
 * updates the activity's view first and then its cached values array.
 */
package com.samsung.samsungband.controller.party;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.log.ConsoleLogger;

/** Receives tone EQ values and shows them in the tone activity */
class ToneValueReceiver extends BroadcastReceiver {

  final ToneActivity toneActivity;

  ToneValueReceiver(ToneActivity tone) {
      this.toneActivity = tone;
   }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    ConsoleLogger.info("CURRENT_TONE_VALUE", "ToneActivity onReceive " + " action ==" + action);
    if (action.equals("com.intent.action.CURRENT_TONE_EQ_VALUE")) {
      int freqBand = intent.getIntExtra("FREQ_BAND", -1);
      int freqValue = intent.getIntExtra("FREQ_VALUE", -1);
      // A band is valid only from 0 to one less than the cached array's length. A missing band
      // extra gives -1 and is skipped.
      if (freqBand < 0 || freqBand >= toneActivity.toneValues.length) {
        ConsoleLogger.info("ToneActivity", "mToneValueReceiver ignoring band : " + freqBand);
        return;
      }
      toneActivity.toneView.setProgress(freqBand, freqValue);
      toneActivity.toneValues[freqBand] = freqValue;
      // Any nonzero value enables the reset button; nothing in this receiver disables it again.
      if(freqValue != 0)
      {
    	  toneActivity.resetButton.setEnabled(true);
      }
      ConsoleLogger.info("ToneActivity", "mToneValueReceiver setProgress : " + freqBand);
    }
  }
};
