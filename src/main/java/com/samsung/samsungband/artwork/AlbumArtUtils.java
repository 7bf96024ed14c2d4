/*
 * Finds a song's album art through the media store, decodes it, reshapes it and derives a single
 * colour from it. getSongAlbumArtUri runs queryAudioByPath to get the album id for a file path and
 * builds an album-art content Uri from it; decodeAlbumArt opens that Uri and decodes a Bitmap.
 * getDominantColor reads the shared static dominantColorMode on each call and dispatches to one of
 * several estimators: per-channel histograms, exact-ARGB frequency counts, coarse sampling, or
 * block grids built with extractBlockPixels or extractBlockPixelsFromArray. cropToCircle,
 * cropToCircleAndRecycle, scaleBitmap and applyBlur reshape images, and of these only
 * cropToCircleAndRecycle recycles its input.
 */
package com.samsung.samsungband.artwork;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.samsungband.log.ConsoleLogger;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class AlbumArtUtils {
    
    private static final String TAG = AlbumArtUtils.class.getSimpleName();
    
    /**
     * Shared, mutable selector read by getDominantColor on every call. The default 8 picks
     * getBlockAverageDominantColor, and changing it affects every later caller in the process.
     */
    public static int dominantColorMode = 8;
    
    /**
     * Keeps the hue but forces saturation and value into [0.45, 0.6], so dull or very bright
     * colours become mid-tone. For example, saturation 0.9 and value 0.2 become 0.6 and 0.45. The
     * single-argument HSVToColor returns an opaque colour, so any input alpha is dropped.
     */
    public static int clampColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float sat = Math.max(Math.min(hsv[1], 0.6f), 0.45f);
        float val = Math.max(Math.min(hsv[2], 0.6f), 0.45f);
        hsv[1] = sat;
        hsv[2] = val;
        return Color.HSVToColor(hsv);
    }
    
    // Picks the colour extraction strategy selected by dominantColorMode.
    public static int getDominantColor(Bitmap bm) {
        // Modes 1 and 3 count colours on an ARGB_4444 copy, which keeps 4 bits per channel so near
        // colours fall into one bucket. Modes 2 and 4 count the full-precision pixels, 5 samples
        // every 32nd pixel, and 7 and 8 split the image into a 20 by 20 grid. Any other value, 6
        // included, takes the same path as mode 1.
        int res = 0;
        if (dominantColorMode == 1) {
            res = getDominantColorHistogram(bm.copy(Bitmap.Config.ARGB_4444,
                    false));
        } else if (dominantColorMode == 2) {
            res = getDominantColorHistogram(bm);
        } else if (dominantColorMode == 3) {
            res = getDominantColorFromBitmap(bm.copy(Bitmap.Config.ARGB_4444,
                    false));
        } else if (dominantColorMode == 4) {
            res = getDominantColorFromBitmap(bm);
        } else if (dominantColorMode == 5) {
            res = getDominantColorBySampling(bm, 32);
        } else if (dominantColorMode == 7) {
            res = getDominantColorByBlocks(bm, 20, 20);
        } else if (dominantColorMode == 8) {
            res = getBlockAverageDominantColor(bm, 20, 20);
        } else {
            res = getDominantColorHistogram(bm.copy(Bitmap.Config.ARGB_4444,
                    false));
        }
        return res;
    }
    
    /**
     * Reads one pixel every sampling steps in each direction and returns, per channel, the most
     * frequent value. A 640x480 bitmap with sampling 32 gives a 20 by 15 grid of 300 pixels. A
     * side shorter than sampling yields no pixels at all; every channel then stays 0 and opaque
     * black is returned.
     */
    private static int getDominantColorBySampling(Bitmap mbm, int sampling) {
        if (mbm == null) {
            throw new NullPointerException();
        }
        int bmw = mbm.getWidth();
        int bmh = mbm.getHeight();
        
        int bmdw = bmw / sampling;
        int bmdh = bmh / sampling;
        
        int intColor[] = new int[bmdw * bmdh];
        
        int index = 0;
        // The outer loop walks columns (j is x) and the inner loop walks rows (i is y). The order
        // only changes where pixels land in intColor, not the counts.
        for (int j = 0; j < bmdw; j++) {
            for (int i = 0; i < bmdh; i++) {
                intColor[index++] = mbm.getPixel(j * sampling, i * sampling);
            }
        }
        
        // One map per channel, indexed 0, 1 and 2 for red, green and blue, from channel value
        // 0..255 to its count. Channels are counted independently, so the returned colour can be a
        // combination that appears in no single pixel.
        List<HashMap<Integer, Integer>> mainList = new ArrayList<HashMap<Integer, Integer>>();
        mainList.add(new HashMap<Integer, Integer>());
        mainList.add(new HashMap<Integer, Integer>());
        mainList.add(new HashMap<Integer, Integer>());
        
        for (int i = 0; i < intColor.length; i++) {
            int pixel = intColor[i];
            int R = Color.red(pixel);
            int G = Color.green(pixel);
            int B = Color.blue(pixel);
            
            Integer valueTempR = mainList.get(0).get(R);
            if (valueTempR == null) {
                valueTempR = 0;
            }
            mainList.get(0).put(R, valueTempR + 1);
            Integer valueTempG = mainList.get(1).get(G);
            if (valueTempG == null) {
                valueTempG = 0;
            }
            mainList.get(1).put(G, valueTempG + 1);
            Integer valueTempB = mainList.get(2).get(B);
            if (valueTempB == null) {
                valueTempB = 0;
            }
            mainList.get(2).put(B, valueTempB + 1);
            
        }
        int[] maxRGB = new int[3];
        for (int j = 0; j < 3; j++) {
            int key = 0;
            int value = 0;
            for (Iterator<Entry<Integer, Integer>> it = mainList.get(j)
                    .entrySet().iterator(); it.hasNext();) {
                Entry<Integer, Integer> entry = it.next();
                // Strict greater-than keeps the first entry met at the top count. HashMap
                // iteration order is unspecified, so ties between channel values are broken
                // arbitrarily.
                if (entry.getValue() > value) {
                    value = entry.getValue();
                    key = entry.getKey();
                }
            }
            maxRGB[j] = key;
        }
        return Color.rgb(maxRGB[0], maxRGB[1], maxRGB[2]);
    }
    
    /**
     * Returns the mean of the red, green and blue channels, each truncated toward zero by the int
     * cast; alpha is ignored and the result is opaque. For example, reds 10 and 13 average to 11.5
     * and become 11. An empty array gives 0/0, which is NaN, and the cast turns it into 0.
     */
    private static int getAverageColor(int[] intColor) {
        double R = 0;
        double G = 0;
        double B = 0;
        for (int i = 0; i < intColor.length; i++) {
            int pixel = intColor[i];
            R += Color.red(pixel);
            G += Color.green(pixel);
            B += Color.blue(pixel);
        }
        R = R / (intColor.length);
        G = G / (intColor.length);
        B = B / (intColor.length);
        int _dominantColor = Color.rgb((int) R, (int) G, (int) B);
        return _dominantColor;
    }
    
    /**
     * Cuts a square out of the bitmap and masks it to a circle with transparent corners. A
     * landscape image loses equal strips on the left and right, so 300x200 uses source x 50..250.
     * A portrait or square image keeps its top width-by-width square, so 200x300 uses rows 0..200.
     * Returns null for null input and leaves the source bitmap as it was.
     */
    public static Bitmap cropToCircle(Context context, Bitmap mbm) {
        if (mbm == null) {
            return null;
        }
        
        int width = (int) mbm.getWidth();
        int height = (int) mbm.getHeight();
        
        int newW;
        int newH;
        
        RectF rectF;
        Rect _src;
        Rect _dest;
        
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;
        
        float diameter = 0f;
        if (width <= height) {
            right = width;
            bottom = width;
            left = 0;
            // Half the square's side, used below as both corner radii so the rounded rectangle
            // becomes a full circle.
            diameter = width / 2.0f;
            newW = width;
            newH = width;
            
        } else {
            left = (width - height) / 2.0f;
            top = 0;
            right = width - left;
            bottom = height;
            diameter = height / 2.0f;
            newW = height;
            newH = height;
        }
        
        Bitmap output = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        _src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        _dest = new Rect((int) 0, 0, (int) newW, (int) newH);
        rectF = new RectF(_dest);
        paint.setAntiAlias(true);
        // Clears the new bitmap to alpha 0, so pixels outside the circle stay transparent.
        canvas.drawARGB(0, 255, 255, 255);
        
        // Only this paint's alpha matters. SRC_IN below keeps source pixels where the destination
        // is opaque, so the grey is fully replaced, and the anti-aliased rim gives a soft edge.
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, diameter, diameter, paint);
        // SRC_IN multiplies the drawn bitmap by the circle's alpha, clipping it to the circle. It
        // must be set after the circle is drawn; set earlier, the circle would be composited onto
        // the transparent canvas and leave nothing visible.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source square and the output are the same size, so the image is copied without
        // scaling.
        canvas.drawBitmap(mbm, _src, _dest, paint);
        return output;
    }
    
    /**
     * Scales to exactly dw by dh with bilinear filtering and ignores the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dw, int dh) {
        Bitmap output = Bitmap.createScaledBitmap(src, dw, dh, true);
        return output;
    }
    
    /**
     * Returns null for a null or empty path, a null context, a path with no media-store row, or
     * album art that cannot be opened.
     */
    public static Bitmap decodeAlbumArt(String audioPath, Context context) {
        Bitmap bitmap = null;
        if (audioPath == null || audioPath.equals("") || context == null) {
            return bitmap;
        }
        Uri albumArtUri = AlbumArtUtils
                .getSongAlbumArtUri(audioPath, context);
        if (albumArtUri == null) {
            return bitmap;
        }
        
        ParcelFileDescriptor pfd = null;
        
        try {
            pfd = context.getContentResolver().openFileDescriptor(albumArtUri,
                    "r");
        } catch (FileNotFoundException e) {
            // Missing art is reported only as a stack trace. pfd stays null, so null is returned.
            e.printStackTrace();
        }
        
        if (pfd != null) {
            FileDescriptor fd = pfd.getFileDescriptor();
            // Decoding must finish before the close below, because the FileDescriptor is invalid
            // once the ParcelFileDescriptor is closed. The result is also null if the data cannot
            // be decoded as an image.
            bitmap = BitmapFactory.decodeFileDescriptor(fd, null, null);
            try {
                pfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    
    /**
     * Copies block (i, j), of size w_size by h_size, into a row-major array using getPixel. Block
     * i starts at x = i*w_size and block j at y = j*h_size; with w_size 10, block i=3 covers x
     * 30..39.
     */
    private static int[] extractBlockPixels(Bitmap srcBitmap, int width,
            int height, int w_size, int h_size, int i, int j) {
        int[] returnData = new int[w_size * h_size];
        int index = 0;
        for (int y = 0; y < h_size; y++) {
            for (int x = 0; x < w_size; x++) {
                returnData[index++] = srcBitmap.getPixel(i * w_size + x, j
                        * h_size + y);
            }
        }
        return returnData;
    }
    
    /**
     * Does the same as extractBlockPixels but indexes a row-major pixel array, where pixel (x, y)
     * sits at x + y*width. For example, block (2, 1) with 10x10 blocks on a 200-wide image starts
     * at index 20 + 10*200 = 2020.
     */
    private static int[] extractBlockPixelsFromArray(int[] data, int width,
            int height, int w_size, int h_size, int i, int j) {
        int[] returnData = new int[w_size * h_size];
        int index = 0;
        for (int y = 0; y < h_size; y++) {
            for (int x = 0; x < w_size; x++) {
                returnData[index++] = data[i * w_size + x + (j * h_size + y)
                        * width];
            }
        }
        return returnData;
    }
    
    /**
     * Runs a per-channel majority vote over every pixel. For example, pixels (255,0,0), (255,0,0)
     * and (0,0,255) give red 255, green 0 and blue 0, which is opaque red.
     */
    public static int getDominantColorHistogram(Bitmap mbm) {
        if (mbm == null) {
            throw new NullPointerException();
        }
        int height = mbm.getHeight();
        int width = mbm.getWidth();
        
        int arrayColor[] = new int[(height) * (width)];
        // Reads the whole bitmap in one call with stride width, so arrayColor is row-major.
        mbm.getPixels(arrayColor, 0, width, 0, 0, width, height);
        
        List<HashMap<Integer, Integer>> mainList = new ArrayList<HashMap<Integer, Integer>>();
        mainList.add(new HashMap<Integer, Integer>());
        mainList.add(new HashMap<Integer, Integer>());
        mainList.add(new HashMap<Integer, Integer>());
        
        for (int i = 0; i < arrayColor.length; i++) {
            int pixel = arrayColor[i];
            int R = Color.red(pixel);
            int G = Color.green(pixel);
            int B = Color.blue(pixel);
            
            Integer valueTempR = mainList.get(0).get(R);
            if (valueTempR == null) {
                valueTempR = 0;
            }
            mainList.get(0).put(R, valueTempR + 1);
            Integer valueTempG = mainList.get(1).get(G);
            if (valueTempG == null) {
                valueTempG = 0;
            }
            mainList.get(1).put(G, valueTempG + 1);
            Integer valueTempB = mainList.get(2).get(B);
            if (valueTempB == null) {
                valueTempB = 0;
            }
            mainList.get(2).put(B, valueTempB + 1);
            
        }
        int[] maxRGB = new int[3];
        for (int j = 0; j < 3; j++) {
            int key = 0;
            int value = 0;
            for (Iterator<Entry<Integer, Integer>> it = mainList.get(j)
                    .entrySet().iterator(); it.hasNext();) {
                Entry<Integer, Integer> entry = it.next();
                if (entry.getValue() > value) {
                    value = entry.getValue();
                    key = entry.getKey();
                }
            }
            maxRGB[j] = key;
        }
        return Color.rgb(maxRGB[0], maxRGB[1], maxRGB[2]);
        
    }
    
    /**
     * Runs a two-level vote. It splits the bitmap into a w_size by h_size grid, takes the most
     * frequent exact ARGB value in each block, then takes the most frequent of those block
     * winners. Blocks are width/w_size by height/h_size, so leftover pixels at the right and
     * bottom are never read: a 205-wide image with 20 columns uses 10-pixel blocks and skips the
     * last 5 columns. An image narrower or shorter than the grid gives empty blocks, each voting
     * 0.
     */
    private static int getDominantColorByBlocks(Bitmap mbm, int w_size,
            int h_size) {
        if (mbm == null) {
            throw new NullPointerException();
        }
        int height = mbm.getHeight();
        int width = mbm.getWidth();
        
        int w_step = width / w_size;
        int h_step = height / h_size;
        
        int arrayColor[] = new int[(height) * (width)];
        
        int returnData[] = new int[w_size * h_size];
        int index = 0;
        mbm.getPixels(arrayColor, 0, width, 0, 0, width, height);
        for (int j = 0; j < h_size; j++) {
            for (int i = 0; i < w_size; i++) {
                int[] block = extractBlockPixelsFromArray(arrayColor, width,
                        height, w_step, h_step, i, j);
                int dominantColor = getDominantColorFromPixels(block);
                // Logs each block winner in hex with its row j and column i.
                Log.d("SAMSE",
                        String.format("[%d, %d] - %X", j, i, dominantColor));
                returnData[index] = dominantColor;
                index++;
            }
        }
        final int result = getDominantColorFromPixels(returnData);
        Log.d("SAMSE", String.format("Result of dominant color - %X", result));
        
        return result;
    }
    
    /**
     * Counts exact ARGB values, alpha included, and returns the most frequent; a tie goes to
     * whichever entry HashMap iterates first. An empty array returns 0, which is transparent
     * black.
     */
    private static int getDominantColorFromPixels(int[] block) {
        
        HashMap<Integer, Integer> mainList = new HashMap<Integer, Integer>();
        
        for (int i = 0; i < block.length; i++) {
            Integer valueTemp = block[i];
            Integer valueTemp1 = mainList.get(valueTemp);
            if (valueTemp1 == null) {
                valueTemp1 = 0;
            }
            mainList.put(valueTemp, valueTemp1 + 1);
        }
        int key = 0;
        int prevValue = 0;
        for (Iterator<Entry<Integer, Integer>> it = mainList.entrySet()
                .iterator(); it.hasNext();) {
            Entry<Integer, Integer> entry = it.next();
            if (entry.getValue() > prevValue) {
                prevValue = (int) entry.getValue();
                Log.d("SAMSE",
                        String.format("Max color : %X", entry.getKey()));
                key = entry.getKey();
            }
        }
        return key;
    }
    
    // Returns the most frequent ARGB value among all pixels of the bitmap.
    public static int getDominantColorFromBitmap(Bitmap mbm) {
        if (mbm == null) {
            throw new NullPointerException();
        }
        int height = mbm.getHeight();
        int width = mbm.getWidth();
        
        int arrayColor[] = new int[(height) * (width)];
        mbm.getPixels(arrayColor, 0, width, 0, 0, width, height);
        
        HashMap<Integer, Integer> mainList = new HashMap<Integer, Integer>();
        
        for (int i = 0; i < arrayColor.length; i++) {
            Integer valueTemp = arrayColor[i];
            Integer valueTemp1 = mainList.get(valueTemp);
            if (valueTemp1 == null) {
                valueTemp1 = 0;
            }
            mainList.put(valueTemp, valueTemp1 + 1);
        }
        int key = 0;
        int prevValue = 0;
        for (Iterator<Entry<Integer, Integer>> it = mainList.entrySet()
                .iterator(); it.hasNext();) {
            Entry<Integer, Integer> entry = it.next();
            // Logs every distinct colour with its count, so logging cost grows with the number of
            // distinct colours.
            Log.d("SAMSE", String.format("key: %X, value: %X",
                    entry.getKey(), entry.getValue()));
            if (entry.getValue() > prevValue) {
                prevValue = entry.getValue();
                key = entry.getKey();
                Log.d("SAMSE",
                        String.format("=== dominant : %X", prevValue));
            }
        }
        return key;
    }
    
    // Averages each block of the bitmap, then averages the block colours.
    private static int getBlockAverageDominantColor(Bitmap mbm, int w_size,
            int h_size) {
        if (mbm == null) {
            throw new NullPointerException();
        }
        int height = mbm.getHeight();
        int width = mbm.getWidth();
        
        // Block size in pixels. As in getDominantColorByBlocks, leftover rows and columns are
        // skipped, and a bitmap smaller than the grid yields empty blocks that getAverageColor
        // turns into opaque black.
        int w_step = width / w_size;
        int h_step = height / h_size;
        
        int returnData[] = new int[w_size * h_size];
        int index = 0;
        for (int j = 0; j < h_size; j++) {
            for (int i = 0; i < w_size; i++) {
                int[] block = extractBlockPixels(mbm, width, height, w_step,
                        h_step, i, j);
                // Each block is reduced to its mean, and the mean of the w_size*h_size block means
                // is taken below (400 for the 20 by 20 grid getDominantColor passes). Because all
                // blocks are the same size, this equals the mean over all covered pixels, apart
                // from truncation at each step.
                returnData[index] = getAverageColor(block);
                index++;
            }
        }
        final int result = getAverageColor(returnData);
        Log.d("SAMSE", String.format("Result of dominant color - %X", result));
        
        return result;
    }
    
    /**
     * Looks in the external audio table for rows whose DATA column equals path exactly, and
     * returns DATA, TITLE_KEY and ALBUM_ID sorted by TITLE_KEY. The cursor is moved to its first
     * row, and the caller must close it. Returns null for a null or empty path, a null context or
     * resolver, or a null query result.
     */
    public static Cursor queryAudioByPath(String path, Context context) {
        Cursor cursor = null;
        
        if (path == null || path.equals("") || context == null) {
            return cursor;
        }
        
        final String[] mAudioColumns = new String[] { MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.TITLE_KEY,
                MediaStore.Audio.AudioColumns.ALBUM_ID };
        // Passing path as a selection argument rather than building it into the string keeps
        // quotes in file names from changing the SQL.
        String selection = MediaStore.Audio.AudioColumns.DATA + "=?";
        String[] selectionArgs = new String[] { path };
        if (context.getContentResolver() != null) {
            cursor = context.getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            mAudioColumns, selection, selectionArgs,
                            MediaStore.Audio.AudioColumns.TITLE_KEY);
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        return cursor;
    }
    
    /**
     * Turns an audio file path into the album-art Uri for its album by appending the ALBUM_ID
     * value as a path segment; for example, album id 12 adds /12. Returns null when the path
     * matches no row, and closes the cursor it opened before returning.
     */
    public static Uri getSongAlbumArtUri(String path, Context context) {
        
        ConsoleLogger.info(TAG, "getSongAlbumArtUri: path=" + path);
        
        int albumId = -1;
        Uri albumArt = null;
        Cursor cursor = queryAudioByPath(path, context);
        String s = "content://media/external/audio/albumart";
        Uri sArtworkUri = Uri.parse(s);
        // Skips reading when the cursor does not sit on a row, as when no row matched.
        if (cursor != null
                && cursor.getPosition() < cursor.getCount()) {
            int columnCount = cursor.getColumnCount();
            int albumIdIdx = cursor
                    .getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
            // getColumnIndex returns -1 for an absent column, and this test skips the lookup in
            // that case.
            if (albumIdIdx >= 0 && albumIdIdx < columnCount) {
                albumId = cursor.getInt(albumIdIdx);
                ConsoleLogger.info(
                        TAG,
                        "getSongAlbumArtUri: album_id=" + albumId);
                albumArt = ContentUris.withAppendedId(sArtworkUri, albumId);
            }
        }
        ConsoleLogger.info(TAG, "getSongAlbumArtUri: albumArt=" + albumArt);
        if (cursor != null) {
            cursor.close();
        }
        return albumArt;
    }
    
    /**
     * Applies the same circular crop as cropToCircle, then recycles the input. The caller must not
     * use mbm afterwards and should keep only the returned bitmap. Recycling comes after
     * drawBitmap, since drawing from a recycled bitmap is not allowed.
     */
    public static Bitmap cropToCircleAndRecycle(Bitmap mbm) {
        if (mbm == null) {
            return null;
        }
        
        int width = (int) mbm.getWidth();
        int height = (int) mbm.getHeight();
        
        int newW;
        int newH;
        
        RectF rectF;
        Rect _src;
        Rect _dest;
        
        float left = 0;
        float right = 0;
        float top = 0;
        float bottom = 0;
        
        float diameter = 0f;
        if (width <= height) {
            right = width;
            bottom = width;
            left = 0;
            diameter = width / 2.0f;
            newW = width;
            newH = width;
            
        } else {
            left = (width - height) / 2.0f;
            top = 0;
            right = width - left;
            bottom = height;
            diameter = height / 2.0f;
            newW = height;
            newH = height;
        }
        
        Bitmap output = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        _src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        _dest = new Rect((int) 0, 0, (int) newW, (int) newH);
        rectF = new RectF(_dest);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 255, 255, 255);
        
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, diameter, diameter, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mbm, _src, _dest, paint);
        
        if (!mbm.isRecycled()) {
            mbm.recycle();
        }
        return output;
    }
    
    /**
     * Draws the bitmap with a 10-pixel NORMAL blur mask into a canvas 40 pixels larger in each
     * dimension, offset by 20, so the blurred edge can spread outward without being clipped. For
     * example, a 100x100 input gives a 140x140 output with the image at 20..120.
     */
    public static Bitmap applyBlur(Bitmap mbm) {
        Bitmap output = Bitmap.createBitmap(mbm.getWidth() + 40,
                mbm.getHeight() + 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BlurMaskFilter mBlur = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
        Paint paint = new Paint();
        paint.setMaskFilter(mBlur);
        canvas.drawBitmap(mbm, 20, 20, paint);
        return output;
    }
    
}
