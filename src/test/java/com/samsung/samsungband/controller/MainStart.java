package com.samsung.samsungband.controller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.samsungband.SpeakerTestSupport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from its launcher while the speaker stand-in is connected; returns the main screen. */
public final class MainStart {
    private MainStart() {
    }

    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The host delivers the service's binder to MainActivity's bind, as Android does.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).get().onBind(null));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SpeakerTestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SpeakerTestSupport.settle();
        return main;
    }
}
