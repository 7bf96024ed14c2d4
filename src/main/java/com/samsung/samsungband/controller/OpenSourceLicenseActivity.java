/*
 * Shows the open-source license screen and returns to the settings screen when the user leaves.
 * Back finishes this activity and starts SettingActivity with FLAG_ACTIVITY_NO_HISTORY, so the
 * settings screen is not kept on the back stack once the user leaves it. The home button and the
 * title share one OpenSourceLicenseClickListener.
 */
package com.samsung.samsungband.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.samsung.samsungband.R;
import com.samsung.samsungband.log.ConsoleLogger;

public class OpenSourceLicenseActivity extends Activity {
    private static final String TAG = OpenSourceLicenseActivity.class.getSimpleName();
    private View.OnClickListener clickListener = new OpenSourceLicenseClickListener(this);

    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(OpenSourceLicenseActivity.this, SettingActivity.class);
        // NO_HISTORY keeps the restarted settings screen off the back stack after it is left.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ConsoleLogger.info(TAG, "onCreate() is called.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_source_license_activity);
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.open_source_license));
        ((ImageButton) findViewById(R.id.btn_home)).setOnClickListener(this.clickListener);
        ((TextView) findViewById(R.id.title)).setOnClickListener(this.clickListener);
    }
}
