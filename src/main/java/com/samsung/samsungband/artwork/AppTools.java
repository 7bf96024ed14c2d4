/*
 * Static helpers for the UI. They cover wheel geometry, dp and px conversion and wheel sizing on
 * short screens, loading fonts and PNG assets, path and byte-buffer string handling, fragment
 * switching, and lazily held system services for sensors, audio and vibration. Most of them reach
 * the platform through AppContext.getContext() instead of taking a Context. matchKeyword relies on
 * Korean character tables that initKoreanTables reads once from string-array resources into static
 * lists, which the private Hangul helpers then read. SensorManager and AudioManager are created on
 * first use and kept in static fields, and unregisterSensor acts only once getSensorManager has
 * created the manager.
 */
package com.samsung.samsungband.artwork;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.samsung.samsungband.R;
import com.samsung.samsungband.common.AppContext;
import com.samsung.samsungband.controller.InitApplication;
import com.samsung.samsungband.log.ConsoleLogger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

public class AppTools {

    //holds singleton reference to SensorManager
    private static SensorManager sensorManager;
    //holds singleton reference to AudioManager
    private static AudioManager audioManager;

    /**
     * Returns the angle from ray center→p1 to ray center→p2 in degrees within [0, 360). atan2 of
     * the cross and dot products gives a signed angle in (-180, 180], and adding 360 before the
     * modulo turns negatives positive. With center at the origin, p1 = (1, 0) and p2 = (0, 1) give
     * 90; swapping p1 and p2 gives -90, reported as 270.
     */
    public static double angleBetween(PointF p1, PointF center, PointF p2) {
        PointF v0 = new PointF(p1.x - center.x, p1.y - center.y);
        PointF v1 = new PointF(p2.x - center.x, p2.y - center.y);

        float n = v0.x * v1.y - v0.y * v1.x;
        float dp = v0.x * v1.x + v0.y * v1.y;

        double angle = (Math.toDegrees(Math.atan2(n, dp)) + 360) % 360;

        return angle;
    }

    /**
     * Converts rawValue from the given TypedValue unit, such as dip or sp, to pixels using the
     * display metrics of res.
     */
    public static float toDimension(Resources res, int unit, float rawValue) {
        return TypedValue.applyDimension(unit, rawValue, res.getDisplayMetrics());
    }

    /**
     * Divides by display density and rounds half up by adding 0.5 before the int cast, so 1920 px
     * at density 3 gives 640.5, stored as 640.
     */
    public static int pxToDp(Context context, float pix) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pix / scale + 0.5f);
    }

    /**
     * wheelSize is a dimension resource id, not a size. On screens shorter than 640 dp the wheel's
     * dp size is multiplied by the height left after the top and bottom home layouts and divided
     * by 333; taller screens keep the resource size. For example, a 592 dp screen, layouts
     * totalling 200 dp and a 300 dp wheel give 300 * 392 / 333 ≈ 353.2 dp, which dpToPx turns back
     * into pixels.
     */
    public static int computeWheelSize(Context context, int wheelSize) {
        float density = context.getResources().getDisplayMetrics().density;
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        int deviceDp = AppTools.pxToDp(context, deviceHeight);

        float deviceHeightDp = deviceDp;
        // getDimension returns pixels, so dividing by density gives the two layouts' combined
        // height in dp.
        float homeLayoutDp = (context.getResources().getDimension(R.dimen.home_toplayout_height) + context.getResources().getDimension(R.dimen.home_bottomlayout_height)) / density;
        float wheelAvailableDp = deviceHeightDp - homeLayoutDp;

        float wheelSizeDp = context.getResources().getDimension(wheelSize) / density;
        if (deviceDp < 640) {
            wheelSizeDp = wheelSizeDp * wheelAvailableDp / 333;
        }

        return dpToPx(context, wheelSizeDp);
    }


    /**
     * Each call builds a new Typeface from the asset; nothing is cached, and the same holds for
     * getRobotoLight.
     */
    public static Typeface getRobotoRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    /**
     * Opens the asset at filePath with ".png" appended, so callers pass the path without an
     * extension. An IOException from opening or closing is printed, and null is returned.
     * inPurgeable and inInputShareable are decoder hints that let the decoded pixel memory be
     * purged and decoded again.
     */
    public static BitmapDrawable loadPngDrawable(Context context, String filePath) {
        BitmapDrawable bd = null;
        try {
            Resources resources = context.getResources();
            AssetManager as = resources.getAssets();
            BufferedInputStream inputStream = new BufferedInputStream(as.open(filePath + ".png"));

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;

            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            bd = new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bd;
    }

    //convert mode to name
    public static String getInputSourceName(int mode) {
        // Any mode without a case returns null. Modes 1 and 10 share "D.in", and mode 0 is always
        // "AUX", while mode 19 depends on the port count.
        String nameStr = null;

        switch (mode) {
            case 6:
                nameStr = "Mobile";
                break;
            case 1:
            case 10:
                nameStr = "D.in";
                break;
            case 18:
                nameStr = "Tuner";
                break;
            case 19:
                // Mode 19 reads "AUX1" only when the device has 2 AUX ports, otherwise "AUX".
                if (InitApplication.getAuxPortCount() == 2)
                    nameStr = "AUX1";
                else
                    nameStr = "AUX";
                break;
            case 0:
                nameStr = "AUX";
                break;
            case 4:
                nameStr = "HDMI";
                break;
            case 2:
                nameStr = "CD";
                break;
            case 3:
                nameStr = "USB";
                break;
            case 49:
                nameStr = "USB1";
                break;
            case 50:
                nameStr = "USB2";
                break;
            case 7:
                nameStr = "TV SoundConnect";
                break;
            case 17:
                nameStr = "AUX2";
                break;
        }

        return nameStr;
    }

    /**
     * Inverse of pxToDp with the same round-half-up step: 100 dp at density 2.625 gives 262.5 +
     * 0.5, cast to 263 px.
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static Typeface getRobotoLight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    /**
     * Synchronized so that concurrent first calls create a single AudioManager, which is fetched
     * through AppContext's context and reused afterwards.
     */
    public static synchronized AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }


    //get file name from full path
    public static String getFileName(String path) {

        // A null path yields an empty string, and a path without "/" comes back unchanged.
        // "music/a.mp3" gives "a.mp3", and a trailing slash as in "music/" gives "".
        if (null != path) {
            int pos = path.lastIndexOf("/");
            if (pos != -1) {
                path = path.substring(pos + 1);
            }
        } else {
            path = "";
        }
        return path;

    }

    /**
     * The argument goes straight to Vibrator.vibrate, which reads it as a duration in
     * milliseconds.
     */
    public static void vibrate2(int secs) {

        Vibrator vibrate = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrate.vibrate(secs);

    }

    /**
     * Does nothing until getSensorManager, which registerSensor calls, has created the manager.
     */
    public static void unregisterSensor(SensorEventListener sensorEventListener) {

        if (null != sensorManager) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    //check whether file exist
    public static boolean fileExists(String fileName) {

        File file = new File(fileName);

        return file.exists();
    }

    //get string from bytebuffer, detecting the charset by its byte order mark
    public static String decodeString(ByteBuffer byteBuffer, int bufferLen) {
        // Reads from index 0 of the buffer's backing array and ignores its position, so the buffer
        // must be array-backed and hold at least two bytes, since get(1) is always checked.
        // bufferLen counts every byte including any mark. The mark's two or three bytes are
        // skipped and the length shrinks by the same amount, so bufferLen 10 with a two-byte mark
        // decodes 8 bytes from index 2. Without a known mark each byte becomes one ISO-8859-1
        // char. trim then strips leading and trailing chars up to space, control chars included.
        ConsoleLogger.debug("Tools", "GetStringValueFromByteBuffer start");
        String result = null;
        if (byteBuffer.get(0) == (byte) 0xff && byteBuffer.get(1) == (byte) 0xfe) {
            ConsoleLogger.debug("Tools", "GetStringValueFromByteBuffer 0");
            result = new String(byteBuffer.array(), 2, bufferLen - 2, Charset.forName("UTF-16LE"));
        } else if (byteBuffer.get(0) == (byte) 0xfe && byteBuffer.get(1) == (byte) 0xff) {
            ConsoleLogger.debug("Tools", "GetStringValueFromByteBuffer 1");
            result = new String(byteBuffer.array(), 2, bufferLen - 2, Charset.forName("UTF-16BE"));
        } else if (byteBuffer.get(0) == (byte) 0xef && byteBuffer.get(1) == (byte) 0xbb && byteBuffer.get(2) == (byte) 0xbf) {
            ConsoleLogger.debug("Tools", "GetStringValueFromByteBuffer 2");
            result = new String(byteBuffer.array(), 3, bufferLen - 3, Charset.forName("UTF-8"));
        } else {
            ConsoleLogger.debug("Tools", "GetStringValueFromByteBuffer 3");
            result = new String(byteBuffer.array(), 0, bufferLen, Charset.forName("ISO-8859-1"));
        }

        return result.trim();
    }

    //get parent folder path from path
    public static String getParentPath(String s) {
        // Cuts the path at its last "/": "a/b/c" gives "a/b" and "/c" gives "". null yields "",
        // and a path without "/" is returned unchanged.
        if (null != s) {
            int pos = s.lastIndexOf("/");
            if (pos != -1) {
                s = s.substring(0, pos);
            }

        } else {
            s = "";
        }
        return s;
    }


    /**
     * Fills the four static lists from string-array resources on the first call only, using
     * startChars as the loaded marker. The Hangul helpers below read these lists, so this must run
     * before them, which matchKeyword ensures by calling it first.
     */
    static void initKoreanTables() {
        if (null == startChars) {
            startChars = new ArrayList();
            endChars = new ArrayList();
            unitChars = new ArrayList();
            initialChars = new ArrayList();
            startChars.addAll(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.korea_unicode_start)));
            endChars.addAll(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.korea_unicode_end)));
            unitChars.addAll(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.korea_unit)));
            initialChars.addAll(Arrays.asList(AppContext.getContext().getResources().getStringArray(R.array.korea_initial)));
        }

    }

    private static ArrayList startChars = null;
    private static ArrayList endChars = null;
    private static ArrayList unitChars = null;
    private static ArrayList initialChars = null;


    /**
     * Treats ch as Hangul when it lies between the first entries of the start and end arrays,
     * inclusive.
     */
    private static boolean isHangulChar(char ch) {
        if (ch >= startChars.get(0).toString().charAt(0) && ch <= endChars.get(0).toString().charAt(0))
            return true;
        else
            return false;
    }

    /**
     * Linear scan comparing ch with the first char of each initial-consonant entry.
     */
    private static boolean isInitialConsonant(char ch) {
        for (String s : (ArrayList<String>) initialChars) {
            if (ch == s.charAt(0)) {
                return true;
            }
        }


        return false;
    }

    /**
     * Divides ch's offset from the first start char by the difference between the first two unit
     * entries, and uses the quotient as an index into the initial-consonant list. The result has
     * meaning only for chars that isHangulChar accepts.
     */
    private static char toInitialConsonant(char ch) {
        int i;
        i = (ch - startChars.get(0).toString().charAt(0)) / (unitChars.get(0).toString().charAt(0) - unitChars.get(1).toString().charAt(0));
        return (char) initialChars.get(i).toString().charAt(0);
    }

    //true when the file name starts with the keyword (a Hangul syllable matches its initial consonant)
    public static boolean matchKeyword(String strSrc, String test) {
        // i walks strSrc and j walks test. A Hangul char in strSrc set against an initial
        // consonant in test compares by the syllable's initial, and other chars compare directly.
        // A mismatch after a partial match stops the scan. A mismatch at j == 0 advances only i,
        // which leaves i ahead of j for good, so the final i == j check makes this a prefix match.
        // "abc" against "ab" ends with i = j = 2 and passes, while "xab" against "ab" ends with i
        // = 3, j = 2 and fails.
        int i = 0;
        int j = 0;

        initKoreanTables();

        // A null argument or a keyword longer than the source is rejected before any index is
        // read.
        if (null == strSrc || null == test || test.length() > strSrc.length()) {
            return false;
        }
        do {
            if (isHangulChar(strSrc.charAt(i)) && isInitialConsonant(test.charAt(j))) {
                if (test.charAt(j) != toInitialConsonant(strSrc.charAt(i))) {
                    if (j > 0)
                        break;
                    else {
                        i++;
                        continue;
                    }
                }
                i++;
                j++;
            } else {
                if (test.charAt(j) != strSrc.charAt(i)) {
                    if (j > 0)
                        break;
                    else {
                        i++;
                        continue;
                    }
                }
                i++;
                j++;
            }

        }
        while (i < strSrc.length() && j < test.length());


        ConsoleLogger.debug("Tools", "match keyword==" + test + " keyword.length==" + test.length() + "j==" + j);
        ConsoleLogger.debug("Tools", "match value==" + strSrc + " value.length==" + strSrc.length() + "i==" + i);

        // j reaching test's length means every keyword char matched, and i == j adds that the
        // match began at index 0.
        if (j == test.length() && i == j) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Writes each byte as "0x", two lowercase hex digits and ", ", keeping the trailing separator.
     * The 255 mask turns signed bytes into 0..255, so -1 prints "0xff, ", and an empty array gives
     * "".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append("0x");
            sb.append(String.format("%02x", (255 & b)));
            sb.append(", ");
        }
        return sb.toString();

    }

    //turn to fragment, detach the origin fragments and attach another fragment
    public static void turnToFragment(int contentFrameId, FragmentManager fragmentManager, Fragment[] mFragmentFroms, Fragment mFragmentTo) {
        ConsoleLogger.info("Tools", "==========turnToFragment mFragmentTo==" + mFragmentTo);
        // The detaches and the add or attach share this one transaction, committed with
        // commitAllowingStateLoss so it may run after the activity state is saved. When
        // mFragmentTo is null the transaction is never committed, so the detaches are not applied
        // either.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (mFragmentFroms != null) {
            ConsoleLogger.info("Tools", "turnToFragment mFragmentFroms.length==" + mFragmentFroms.length);
            if (mFragmentFroms.length > 0) {
                for (int i = 0; i < mFragmentFroms.length; i++) {
                    ConsoleLogger.info("Tools", "turnToFragment mFragmentFroms[" + i + "] == " + mFragmentFroms[i]);
                    transaction.detach(mFragmentFroms[i]);
                }
            }
        }

        if (mFragmentTo != null) {
            transaction.detach(mFragmentTo);

            if (!mFragmentTo.isAdded()) { // 先判断是否被add过

                ConsoleLogger.info("Tools", "turnToFragment ! mFragmentTo.isAdded()");

                transaction.add(contentFrameId, mFragmentTo).attach(mFragmentTo).commitAllowingStateLoss();
            } else {
                ConsoleLogger.info("Tools", "turnToFragment mFragmentTo.isAdded()");
                transaction.attach(mFragmentTo).commitAllowingStateLoss();

            }

        }
    }

    //Release background bitmap
    public static void recycleBackground(View v) {
        // Assumes the background is a BitmapDrawable, so any other drawable type fails the cast
        // with ClassCastException. The background is cleared before recycling so that the view no
        // longer draws the bitmap, and a bitmap that is already recycled is left alone.
        if (v == null || v.getBackground() == null)
            return;

        Bitmap bitmap = ((BitmapDrawable) v.getBackground()).getBitmap();
        v.setBackgroundDrawable(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            ConsoleLogger.warning("Tools", "recycleBitmap(), v = " + v.toString());
            bitmap.recycle();
        }
    }

    /**
     * Acts only on screens shorter than 640 dp. There the layout becomes a square whose side is
     * the screen height in dp minus the top and bottom home layouts, converted to pixels, so 592
     * dp minus 200 dp gives a 392 dp side. The view's layout params must be
     * RelativeLayout.LayoutParams.
     */
    public static void changeRelativeLayoutParameters(View wheelLayout, Context context) {
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
        int deviceDp = AppTools.pxToDp(context, deviceHeight);
        float displayDensity = context.getResources().getDisplayMetrics().density;
        ConsoleLogger.debug("Tools", "ChangeRelativeLayoutParameters(), deviceHeight:" + deviceHeight + ", deviceDp: " + deviceDp + ", displayDensity:" + displayDensity);
        if (deviceDp < 640) {
            ConsoleLogger.debug("Tools", "ChangeRelativeLayoutParameters(),deviceDp < 640, deviceDp is: " + deviceDp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) wheelLayout.getLayoutParams();
            float deviceHeightDp = deviceDp;
            float homeLayoutDp = (context.getResources().getDimension(R.dimen.home_toplayout_height) + context.getResources().getDimension(R.dimen.home_bottomlayout_height)) / displayDensity;
            ConsoleLogger.debug("Tools", "ChangeRelativeLayoutParameters(),homelayoutExceptWheel is: " + homeLayoutDp);
            float wheelAvailableDp = deviceHeightDp - homeLayoutDp;
            ConsoleLogger.debug("Tools", "ChangeRelativeLayoutParameters(),wheelAvailableDp is: " + wheelAvailableDp);
            layoutParams.width = dpToPx(context, wheelAvailableDp);
            layoutParams.height = dpToPx(context, wheelAvailableDp);
            wheelLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Both screen-size getters read the default display's size in pixels through the window
     * manager obtained from AppContext.
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Synchronized lazy creation, as in getAudioManager; registerSensor creates the manager, and
     * unregisterSensor relies on it existing.
     */
    public static synchronized SensorManager getSensorManager() {
        if (sensorManager == null) {
            sensorManager = (SensorManager) AppContext.getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        return sensorManager;
    }

    /**
     * Registers the listener for the default accelerometer at SENSOR_DELAY_GAME and returns the
     * platform's success flag.
     */
    public static boolean registerSensor(SensorEventListener sensorEventListener) {
        SensorManager sm = getSensorManager();
        return sm.registerListener(sensorEventListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
    }

    private static int baseDensity = 160;

    /**
     * Fetches the vibrator service again and cancels whatever vibration is running, such as one
     * started by vibrate2.
     */
    public static void cancelVibration() {
        Vibrator vibrate = (Vibrator) AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrate.cancel();
    }

}
