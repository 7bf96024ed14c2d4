/*
 * Click handler for the open source license screen: the home button and the title both act as Back
 * through onBackPressed, and clicks from any other view do nothing.
 */
package com.samsung.samsungband.controller;

import android.view.View;

import com.samsung.samsungband.R;

class OpenSourceLicenseClickListener implements View.OnClickListener {
    final OpenSourceLicenseActivity activity;

    OpenSourceLicenseClickListener(OpenSourceLicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_home:
            case R.id.title:
                activity.onBackPressed();
            default:
                break;
        }
    }
}
