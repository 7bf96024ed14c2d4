/*
 * Click handler for two option buttons. Each one first dismisses the option popup if it is
 * showing; the settings button then opens settings and the exit button shows the exit dialog.
 * Clicks from any other view id are ignored.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.R;

class MainMenuClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainMenuClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_option_setting:
                // The null check covers a popup that was never created.
                if (activity.optionMenuPopup != null && activity.optionMenuPopup.isShowing()) {
                    activity.optionMenuPopup.dismiss();
                }
                activity.openSettings();
                break;
            case R.id.btn_option_exit:
                if (activity.optionMenuPopup != null && activity.optionMenuPopup.isShowing()) {
                    activity.optionMenuPopup.dismiss();
                }
                activity.showExitDialog();
                break;
        }
    }
}
