package com.samsung.samsungband.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.samsung.samsungband.R;

/**
 * A speaker on the beat waving screens. It keeps the colour byte sent for it. The statics describe
 * the colour ring (pallet) around a speaker: a touch between getSpeakerRadius() and
 * getPalletRadius() from the centre picks a colour by its angle, in eight equal sectors going
 * clockwise from 3 o'clock. Index 0 is the default colour, byte 0 with the _04 art.
 */
public class SpeakerButton extends ImageButton {

    public static final byte[] COLOR_BYTES = new byte[] { 0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07 };

    private static final int[] SMALL_SPEAKERS = new int[] { R.drawable.beatwave_btn_speaker_small_on_04,
            R.drawable.beatwave_btn_speaker_small_on_01, R.drawable.beatwave_btn_speaker_small_on_02,
            R.drawable.beatwave_btn_speaker_small_on_03, R.drawable.beatwave_btn_speaker_small_on_05,
            R.drawable.beatwave_btn_speaker_small_on_06, R.drawable.beatwave_btn_speaker_small_on_07,
            R.drawable.beatwave_btn_speaker_small_on_08 };

    private static final int[] BIG_SPEAKERS = new int[] { R.drawable.beatwave_btn_speaker_big_on_04,
            R.drawable.beatwave_btn_speaker_big_on_01, R.drawable.beatwave_btn_speaker_big_on_02,
            R.drawable.beatwave_btn_speaker_big_on_03, R.drawable.beatwave_btn_speaker_big_on_05,
            R.drawable.beatwave_btn_speaker_big_on_06, R.drawable.beatwave_btn_speaker_big_on_07,
            R.drawable.beatwave_btn_speaker_big_on_08 };

    /** Ring radii in dp; the pallet images are 200dp squares. */
    private static final float SPEAKER_RADIUS_DP = 40f;
    private static final float PALLET_RADIUS_DP = 100f;

    private byte colorByte = 0;

    public SpeakerButton(Context context) {
        super(context);
    }

    public SpeakerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorByte(byte value) {
        colorByte = value;
    }

    public byte getColorByte() {
        return colorByte;
    }

    public static float getDistance(PointF centre, PointF p) {
        return (float) Math.hypot(p.x - centre.x, p.y - centre.y);
    }

    /**
     * Angle of p around centre in degrees, 0 (inclusive) to 360, clockwise on screen from 3
     * o'clock.
     */
    public static float getAngle(PointF centre, PointF p) {
        float angle = (float) Math.toDegrees(Math.atan2(p.y - centre.y, p.x - centre.x));
        return angle < 0 ? angle + 360f : angle;
    }

    public static int getColorIndex(float angle) {
        return ((int) (angle / (360f / COLOR_BYTES.length))) % COLOR_BYTES.length;
    }

    public static float getSpeakerRadius() {
        return SPEAKER_RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getPalletRadius() {
        return PALLET_RADIUS_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getSmallSpeakerResource(int index) {
        return SMALL_SPEAKERS[index];
    }

    public static int getBigSpeakerResource(int index) {
        return BIG_SPEAKERS[index];
    }

    public static int getSmallSpeakerDrawable(int index) {
        return getSmallSpeakerResource(index);
    }

    public static int getBigSpeakerDrawable(int index) {
        return getBigSpeakerResource(index);
    }
}
