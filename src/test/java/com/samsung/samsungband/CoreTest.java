package com.samsung.samsungband;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.controller.io.SocketReceiveTask;
import com.samsung.samsungband.controller.remote.CommandType;
import com.samsung.samsungband.holder.ValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.List;

/** The application core: start, the command frames and one reply read off the link. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void applicationStartsAndItsReceiversTakeTheSpeakersSystemInfo() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof InitApplication);
        Intent info = new Intent("com.intent.action.SYSTEM_INFO_ACTION").putExtra("Product", 0)
                .putExtra("Module_ID", 241).putExtra("USB_Count", 2).putExtra("AUX_Count", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(info);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InitApplication.isSessionActive());
        assertEquals(241, InitApplication.getDeviceVersion());
        assertEquals(2, InitApplication.getUsbPortCount());
        assertEquals("Mobile", InitApplication.getConnectedSource());
    }

    @Test
    public void commandsAreFramedWithTheirParametersAndKeysMapToCommands() {
        byte[] frame = CommandType.MOVE_TO_FREQ.encode(10350, 3);
        byte id = (byte) CommandType.MOVE_TO_FREQ.commandId;
        byte sum = (byte) (5 + id + 0x6E + 0x28 + 3);
        assertArrayEquals(new byte[] {(byte) 0xAA, 0x55, 5, id, 0x6E, 0x28, 3, 0, sum}, frame);
        assertTrue(CommandType.isValid(new ValueHolder(frame)));
        frame[4]++;
        assertFalse(CommandType.isValid(new ValueHolder(frame)));
        assertEquals(CommandType.MUTE, CommandType.fromIds(new int[] {R.id.btn_rm_mute}));
        assertEquals(CommandType.UNKNOWN_COMMAND, CommandType.fromIds(new int[] {android.R.id.text1}));
    }

    @Test
    public void aReplyFrameBecomesItsBroadcastAndNoiseIsSkipped() {
        byte[] bytes = {0x12, (byte) 0xFF, 0x0B, 0x09, 0x01, 0x33, (byte) 0xFF, 0x0B, 0x02, 0x67, 0x12};
        new SocketReceiveTask(new ByteArrayInputStream(bytes), null).run();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.intent.action.SWITCH_SOURCE_ACTION", sent.get(0).getAction());
        assertEquals(18, sent.get(0).getIntExtra("sourceType", -1));
    }
}
