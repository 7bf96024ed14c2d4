/*
 * Base for activities that follow source-switch broadcasts: one SourceSwitchReceiver bound to the
 * activity is built in the constructor, registered for two actions in onResume and unregistered in
 * onPause, so it listens only while the activity is resumed. Subclasses build their views in
 * initLayout, which onCreate calls after the superclass setup.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;

import com.samsung.samsungband.log.ConsoleLogger;

public abstract class BaseSourceActivity extends ConnectBaseActivity {
    /**
     * Runtime subclass name, so log lines from this class and its receiver name the concrete
     * activity.
     */
    final String tag = getClass().getSimpleName();
    private BroadcastReceiver sourceReceiver;

    public BaseSourceActivity() {
    	sourceReceiver = new SourceSwitchReceiver(this);
    }

    protected abstract void initLayout();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    	initLayout();
        ConsoleLogger.debug(tag, "onCreate() parent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(sourceReceiver);
        ConsoleLogger.debug(tag, "onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("com.intent.action.SWITCH_SOURCE_ACTION");
        filter.addAction("com.intent.action.REQUEST_UPDATE_VIEW_WITH_DATA_FROM_MINI");
        registerReceiver(sourceReceiver, filter);
        ConsoleLogger.debug(tag, "onResume()");
    }
}
