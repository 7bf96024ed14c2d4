package com.samsung.samsungband;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.samsungband.controller.KillNotificationsService;
import com.samsung.samsungband.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The start: runs the app from its launcher activity under Robolectric, with the speaker stand-in
 * as a bonded "Samsung J-Series" device whose audio (A2DP) is connected, follows each screen the app
 * opens and prints the screen it reaches. The host's part is all that is done here.
 * Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        SpeakerTestSupport.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).get().onBind(null));

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SpeakerTestSupport.inFront(intent.getComponent());
        Activity screen = null;
        for (int i = 0; i < 5 && intent != null; i++) {
            screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("screen: " + screen.getClass().getSimpleName());
            final Activity current = screen;
            SpeakerTestSupport.waitFor(() -> current instanceof MainActivity || current.isFinishing()
                    || shadowOf(current).peekNextStartedActivity() != null);
            SpeakerTestSupport.settle();
            intent = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Reached: " + screen.getClass().getSimpleName());
        assertEquals(MainActivity.class, screen.getClass());
    }
}
