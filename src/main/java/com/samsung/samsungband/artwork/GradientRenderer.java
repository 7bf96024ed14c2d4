/*
 * Paints a ServiceTheme into an oval. createGradientDrawable sets up an anti-aliased ShapeDrawable
 * whose paint carries a linear, sweep or solid fill chosen by the theme's GradientType, and
 * createGradientBitmap draws that drawable into a new bitmap. parseTheme returns DEFAULT for every
 * providerId and never reads the argument.
 */
package com.samsung.samsungband.artwork;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class GradientRenderer {

    public static Drawable createGradientDrawable(ServiceTheme theme, int width, int height) {
        ShapeDrawable gradientDrawable = new ShapeDrawable(new OvalShape());
        gradientDrawable.setIntrinsicHeight(height);
        gradientDrawable.setIntrinsicWidth(width);
        gradientDrawable.setBounds(new Rect(0, 0, width, height));

        Paint gradientPaint = gradientDrawable.getPaint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setDither(true);
        int[] colors = theme.getColors();
        switch (theme.getGradientType()) {
            case LINEAR:
                // Rotation is only tested against zero. Zero gives a vertical line from top centre
                // to bottom centre, and any other value starts at the top-left corner, so at
                // 200×100 it runs from (0,0) to (100,100).
                int xStart = theme.getRotation() == 0 ? width / 2 : 0;
                gradientPaint.setShader(new LinearGradient(xStart, 0, width / 2, height, colors, null, Shader.TileMode.CLAMP));
                break;
            case CIRCLE:
                SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
                Matrix matrix = new Matrix();
                sweepGradient.getLocalMatrix(matrix);
                // setRotate replaces the fetched matrix with a 270° turn about the centre, which
                // moves the sweep's start from the right edge to the top.
                matrix.setRotate(270, width / 2, height / 2);
                sweepGradient.setLocalMatrix(matrix);

                gradientPaint.setShader(sweepGradient);
                break;
            case PLAT:
                gradientPaint.setShader(null);
                // A flat fill uses only the first color and clears any shader.
                gradientPaint.setColor(colors[0]);
                break;
        }

        return gradientDrawable;

    }

    public static ServiceTheme parseTheme(String providerId) {
        return ServiceTheme.DEFAULT;
    }

    public static Bitmap createGradientBitmap(ServiceTheme theme, int width, int height) {
        // A fresh ARGB_8888 bitmap starts transparent, so the corners outside the oval stay clear.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        GradientRenderer.createGradientDrawable(theme, width, height).draw(canvas);
        return bitmap;
    }

}
