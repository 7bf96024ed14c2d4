package com.samsung.samsungband;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.samsungband.common.device.DeviceInfo;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.BluetoothAudioOperator;
import com.samsung.samsungband.controller.io.SendCommandManager;
import com.samsung.samsungband.response.BluetoothConnection;
import com.samsung.samsungband.speaker.FakeSpeaker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start example: the speaker stand-in (stubs/.../speaker/FakeSpeaker)
 * as a bonded, connectable "Samsung J-Series" device under Robolectric.
 *
 * API (use from a Robolectric test of the app, sdk 35, application InitApplication):
 * <ul>
 * <li>{@code FakeSpeaker install()} -- call first in each test, before starting an activity. Enables the
 * adapter, bonds the speaker device (name "Samsung J-Series", address {@link #ADDRESS}), gives the
 * A2DP proxy with the speaker already connected and the adapter reporting A2DP connected (so the
 * welcome screen connects it, and A2DP connects at once: message 7), clears the
 * link singletons left by an earlier test, and from then on hooks one FakeSpeaker to every SPP socket
 * the app opens (a reconnect finds the same speaker state). Returns that speaker.</li>
 * <li>{@code speaker()} -- the installed speaker: its state is in public fields, the commands it got
 * in {@code speaker().received} / {@code speaker().receivedTypes()}; {@code speaker().push(LogTags, payload...)}
 * sends an unsolicited frame, {@code pressNext()/pressPrev()/pressPower()} are its own keys.</li>
 * <li>{@code device()} -- the bonded speaker BluetoothDevice.</li>
 * <li>{@code connect()} -- without any screen: connects the link the way the connect screens do (a
 * handler on BluetoothConnection and BluetoothAudioOperator, BluetoothConnection.connect(new
 * DeviceInfo(device, 3)), and on message 4 BluetoothAudioOperator.connect()), waits for messages 4 and 7
 * and returns the handler messages seen (what of each). {@code connect(Handler)} does the SPP part only,
 * with your handler. Screens started from the launcher connect by themselves.</li>
 * <li>{@code linked()} -- true once the app's socket is hooked to the speaker and the app can send.</li>
 * <li>{@code waitFor(condition)} -- runs the main looper until the condition holds (10 s at most);
 * returns the condition.</li>
 * <li>{@code settle()} -- runs the main looper until every command has reached the speaker, every
 * reply has been read and its broadcast delivered (and nothing more is going on).</li>
 * </ul>
 */
public final class SpeakerTestSupport {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public static final String NAME = "Samsung J-Series";

    private static volatile FakeSpeaker speaker;
    private static volatile BluetoothDevice device;
    private static volatile Thread watcher;
    private static volatile BluetoothSocket hooked;

    private SpeakerTestSupport() {
    }

    public static FakeSpeaker install() {
        reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
        speaker = new FakeSpeaker();
        final FakeSpeaker mine = speaker;
        Thread t = new Thread(() -> watch(mine), "SpeakerTestSupport-watcher");
        t.setDaemon(true);
        watcher = t;
        t.start();
        return speaker;
    }

    /** The host's part: the app's task is the running one, {@code top} on top, as Android lists it. */
    public static void inFront(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    public static FakeSpeaker speaker() {
        return speaker;
    }

    public static BluetoothDevice device() {
        return device;
    }

    public static List<Integer> connect() {
        final List<Integer> messages = new CopyOnWriteArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
                if (msg.what == 4) {
                    BluetoothAudioOperator.getInstance().connect();
                }
            }
        };
        connect(handler);
        waitFor(() -> messages.contains(7));
        return messages;
    }

    public static void connect(Handler handler) {
        BluetoothConnection.getInstance().setHandler(handler);
        BluetoothAudioOperator.getInstance().setHandler(handler);
        BluetoothConnection.getInstance().connect(new DeviceInfo(device, 3));
        waitFor(SpeakerTestSupport::linked);
    }

    public static boolean linked() {
        return hooked != null && hooked == socket() && getStatic(SendCommandManager.class, "socketOperator") != null;
    }

    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** A touch at (x0, y0) moved to (x1, y1) within 20 ms and released. */
    public static void swipe(View view, int x0, int y0, int x1, int y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        settle();
    }

    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        int last = -1;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            FakeSpeaker s = speaker;
            int count = s == null ? 0 : s.received.size();
            quiet = (s == null || s.isIdle()) && count == last ? quiet + 1 : 0;
            last = count;
            sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hooks the speaker to each new socket of BluetoothConnection, until the next install. */
    private static void watch(FakeSpeaker mine) {
        long end = System.currentTimeMillis() + 300000;
        while (watcher == Thread.currentThread() && System.currentTimeMillis() < end) {
            BluetoothSocket socket = socket();
            if (socket != null && socket != hooked) {
                ShadowBluetoothSocket shadow = shadowOf(socket);
                try {
                    mine.attach(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder(), socket.getInputStream());
                    hooked = socket;
                } catch (IOException e) {
                    // not ready yet: try again
                }
            }
            sleep(10);
        }
        mine.detach();
    }

    private static BluetoothSocket socket() {
        Object connection = getStatic(BluetoothConnection.class, "instance");
        return connection == null ? null : (BluetoothSocket) get(connection, "socket");
    }

    /** Link state is static in the app: an earlier test's connection must not leak into this one. */
    private static void reset() {
        watcher = null;
        hooked = null;
        if (speaker != null) {
            speaker.detach();
        }
        Object connection = getStatic(BluetoothConnection.class, "instance");
        if (connection != null) {
            ((BluetoothConnection) connection).close();
        }
        setStatic(BluetoothConnection.class, "instance", null);
        setStatic(BluetoothAudioOperator.class, "instance", null);
        SendCommandManager.setSocketOperator(null);
        InitApplication.setDevice(null);
        InitApplication.setConnectedSource("Mobile");
    }

    private static Object getStatic(Class<?> type, String name) {
        return get(type, name, null);
    }

    public static Object get(Object target, String name) {
        return get(target.getClass(), name, target);
    }

    private static Object get(Class<?> type, String name, Object target) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
