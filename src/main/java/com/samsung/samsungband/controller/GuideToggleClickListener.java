/*
 * Click handler that flips the guide check box; when the box was checked it first writes guideOn
 * false to the settings preferences, and when it was unchecked no preference is written.
 */
package com.samsung.samsungband.controller;

import android.view.View;

class GuideToggleClickListener implements View.OnClickListener {
    final MainActivity activity;

    GuideToggleClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final boolean checked = activity.guideOnOffCheckBox.isChecked();
        if (checked) {
            InitApplication.getSettingsPrefs().edit().putBoolean("guideOn", false).commit();
        }
        activity.guideOnOffCheckBox.setChecked(!checked);
    }
}
