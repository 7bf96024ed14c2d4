/*
 * Closes the fragment's current tip dialog and, if the tips editor exists, stores false under the
 * key given at construction so that tip stays hidden on later resumes.
 */
package com.samsung.samsungband.controller.party;

import android.view.View;

class TipDismissListener implements View.OnClickListener {

    final SpeakerColorFragment fragment;

    /**
     * The same key the caller read with a default of true, so writing false turns that tip off.
     */
    private final String tipKey;

    TipDismissListener(SpeakerColorFragment fragment, String localKey) {
        this.fragment = fragment;
        tipKey = localKey;
    }

    @Override
    public void onClick(View view) {
        fragment.tipsDialog.dismiss();
        if (fragment.tipsEditor != null) {
            fragment.tipsEditor.putBoolean(tipKey, false);
            fragment.tipsEditor.commit();
        }
    }
}
