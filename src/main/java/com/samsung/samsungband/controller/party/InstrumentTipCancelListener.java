/*
 * Closes the instruments tip dialog and commits false under the given key, so onResume stops
 * showing that tip.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

class  InstrumentTipCancelListener implements View.OnClickListener {
    final InstrumentFragment instrumentFragment;
    private final String tipKey;

    InstrumentTipCancelListener(InstrumentFragment instrumentFragment, String tipKey) {
        this.instrumentFragment = instrumentFragment;
        this.tipKey = tipKey;
    }

    @Override
    public void onClick(View v) {
        instrumentFragment.tipsDialog.dismiss();
        // prefsEditor is set in onResume on the same path that shows the dialog; without it, the
        // dialog is only closed.
        if (instrumentFragment.prefsEditor !=null) {
            instrumentFragment.prefsEditor.putBoolean(tipKey, false);
            instrumentFragment.prefsEditor.commit();
        }

    }
}
