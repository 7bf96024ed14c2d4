/*
 * Click handler that closes the fragment's tips dialog. When a preferences editor exists, it also
 * stores false under the given key and writes it at once with commit.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {

  final BeatStardustFragment beatFragment;
  private final String prefKey;

  DialogDismissListener(BeatStardustFragment fragment, String prefKey) {
    this.beatFragment = fragment;
    this.prefKey = prefKey;
  }

  @Override
  public void onClick(View v) {
    beatFragment.tipsDialog.dismiss();
    if (beatFragment.prefsEditor != null) {
      beatFragment.prefsEditor.putBoolean(prefKey, false);
      beatFragment.prefsEditor.commit();
    }
  }
};
