/*
 * Broadcast receiver that logs every action it receives. For the current-frequency action it
 * stores the reported frequency and preset index in InitApplication, refreshes the notification
 * when one exists and updates the home-screen widget from the audio play manager; every other
 * action is only logged.
 */
package com.samsung.samsungband.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.audio.AudioPlayManager;
import com.samsung.samsungband.log.ConsoleLogger;
import com.samsung.samsungband.widget.SamsungbandWidget;

class FrequencyReceiver extends BroadcastReceiver {
    final InitApplication application;

    FrequencyReceiver(InitApplication application) {
        this.application = application;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        ConsoleLogger.info(InitApplication.logTag, "received broadcast, get action:" + action);
        if ("com.intent.action.CURRENT_FREQ_ACTION".equals(action)) {
            // Missing extras default to frequency 1 and preset 0.
            final int intExtra = intent.getIntExtra("CurrentFreq", 1);
            final int intExtra2 = intent.getIntExtra("PresetIndex", 0);
            ConsoleLogger.debug(InitApplication.logTag, "curFreq: " + intExtra);
            InitApplication.setCurrentFreq(intExtra);
            InitApplication.setTunerPresetIndex(intExtra2);
            // The notification is held statically and may be null, in which case the refresh is
            // skipped; the widget update below runs either way.
            if (InitApplication.notification != null) {
                InitApplication.notification.updateInfo();
            }
            // The widget update uses the application context, not the context handed to this
            // receiver.
            SamsungbandWidget.updateWidget(AppContext.getContext(), AudioPlayManager.getInstance());
        }
    }
}
